package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Called when the text-size dialog of the appearance page closes: rebinds the page's rows, so the
 * font size summary shows the stored value, then passes the event on to the pager's listener.
 */
class TextSizeListener implements View.OnKeyListener {
    final AppearancePreferenceFragment fragment;

    TextSizeListener(AppearancePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        fragment.getListView().getAdapter().notifyDataSetChanged();
        AppearancePreferenceFragment.keyListener.onKey(view, keyCode, event);
        return false;
    }
}
