package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrivio.util.viewinjector.ViewInjector;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

/**
 * Base page: the state is restored in onCreate; the view is inflated from getLayoutId, injected
 * into the view holder, then set up (views before listeners). Like BaseActivity it owns a lazily
 * obtained database helper and is registered on the event bus while resumed.
 */
public abstract class BaseFragment extends Fragment {

    private DatabaseHelper databaseHelper;

    protected abstract int getLayoutId();

    protected Object getViewHolder() {
        return null;
    }

    protected void restoreState(Maybe<Bundle> savedInstanceState) {
    }

    protected void setupViews() {
    }

    protected void setupListeners() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(Maybe.ofNullable(savedInstanceState));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Object holder = getViewHolder();
        if (holder != null) {
            ViewInjector.inject(view, holder);
        }
        setupViews();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommandBus.register(this);
    }

    @Override
    public void onPause() {
        CommandBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if this page obtained a helper, keeping acquire and release paired.
        if (databaseHelper != null) {
            DatabaseManager.releaseHelper();
            databaseHelper = null;
        }
    }

    protected DatabaseHelper getDatabaseHelper() {
        // Obtained on first use and reused until onDestroy releases it.
        if (databaseHelper == null) {
            databaseHelper = DatabaseManager.getHelper(getActivity());
        }
        return databaseHelper;
    }

    protected ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    protected ActionMode startActionMode(ActionMode.Callback callback) {
        return ((AppCompatActivity) getActivity()).startSupportActionMode(callback);
    }

    protected void postEvent(Object event) {
        CommandBus.post(event);
    }
}
