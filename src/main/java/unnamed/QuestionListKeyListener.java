/*
 * Refreshes the pager adapter on every key event, then passes the event on to the adapter's own
 * keyListener.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class QuestionListKeyListener implements View.OnKeyListener {
    final PreferencesPagerAdapter adapter;

    QuestionListKeyListener(PreferencesPagerAdapter adapter) { 
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        this.adapter.refresh();
        System.out.println("!!! notifyDataSetChanged ");
        adapter.keyListener.onKey(view, keyCode, event);
        // Returning false leaves the event unconsumed, so the view's normal key handling still
        // runs.
        return false;
    }
};
