/*
 * Base for the app's screens. onCreate runs a fixed sequence of hooks, so subclasses find their
 * injected views ready in setupViews. Event bus registration lasts from onResume to onPause, and
 * the keep-screen-on flag and orientation follow stored preferences. The database helper is
 * fetched lazily and released in onDestroy.
 */
package com.valvaren.examtestingengine.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.valrivio.util.viewinjector.ViewInjector;
import com.welritix.utilsdk.view.MyToolbar;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

import unnamed.CommandBus;
import unnamed.FeatureKey;
import unnamed.Maybe;
import unnamed.PreferenceHelper;

public abstract class BaseActivity
extends AppCompatActivity {
    private MyToolbar toolbar;
    private final Handler handler = new Handler();
    private Runnable pendingRunnable;

    private DatabaseHelper databaseHelper;

    /**
     * Posts the event to the screens registered on the app's event bus.
     */
    protected void registerLifecycleObject(Object object) {
        CommandBus.post(object);
    }

    public ActionBar requireActionBar() {
        ActionBar a2 = this.getSupportActionBar();
        if (a2 == null) {
            throw new IllegalStateException("This activity doesn't contain assigned ActionBar.");
        }
        return a2;
    }

    protected abstract void configureActionBar(ActionBar var1);

    protected abstract void afterViewsSetup();

    protected void onPreCreate(Maybe<Bundle> maybe) {
    }

    protected abstract int getLayoutId();

    protected abstract Object getInjectionTarget();

    protected void onStateLoaded(Maybe<Bundle> maybe) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        onPreCreate(Maybe.ofNullable(bundle));
        setContentView(getLayoutId());
        setupToolbar();
        Object target = getInjectionTarget();
        if (target != null) {
            ViewInjector.inject(this, target);
        }
        if (getSupportActionBar() != null) {
            configureActionBar(requireActionBar());
        }
        setupViews();
        afterViewsSetup();
        onStateLoaded(Maybe.ofNullable(bundle));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper only if getDatabaseHelper fetched one. Pending handler tasks are
        // removed so that none run after destroy.
        if (databaseHelper != null) {
            DatabaseManager.releaseHelper();
            databaseHelper = null;
        }

        handler.removeCallbacksAndMessages(null);
    }

    private void updateScreenWakeLock() {
        // 128 is FLAG_KEEP_SCREEN_ON. The preference is rechecked on resume, on pause and on each
        // user interaction, so a change applies by the next touch.
        if (PreferenceHelper.getBooleanPreference(this, FeatureKey.PREVENT_SLEEP_MODE)) {
            getWindow().addFlags(128);
        } else {
            getWindow().clearFlags(128);
        }
    }

    @Override
    protected void onPause() {
        updateScreenWakeLock();
        // Unregistered before super.onPause, so bus events stop once the screen leaves the
        // foreground.
        CommandBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyOrientation();
        updateScreenWakeLock();
        CommandBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        updateScreenWakeLock();
    }

    protected abstract void setupViews();

    public void onTextInput(String s, String s1, String s2) {
    }

    protected DatabaseHelper getDatabaseHelper() {
        // Fetched once per activity from DatabaseManager and kept until onDestroy releases it.
        if (databaseHelper == null) {
            databaseHelper = DatabaseManager.getHelper(this);
        }

        System.out.println("!!! getHelper baseActivity " + databaseHelper);
        return databaseHelper;
    }

    protected void setupToolbar() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected void applyOrientation() {
        // "auto" follows the user's rotation and "portrait" locks portrait. Any other value, null
        // included, locks landscape.
        String orientation = PreferenceHelper.getStringPreference(this, FeatureKey.SCREEN_ORIENTATION);
        setRequestedOrientation("auto".equals(orientation)
                ? ActivityInfo.SCREEN_ORIENTATION_USER
                : "portrait".equals(orientation)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void postDelayedTask(Runnable runnable, long delay) {
        // The task goes on this activity's handler, whose queue onDestroy clears.
        pendingRunnable = runnable;
        handler.postDelayed(runnable, delay);
    }
}
