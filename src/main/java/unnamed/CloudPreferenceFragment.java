/*
 * Shows and changes the sign-in state of three cloud storage services on a preference screen. For
 * each service a pair of on/off methods writes a login flag and an e-mail into the default
 * SharedPreferences. For Dropbox and OneDrive these methods also update the row's title, summary
 * and icon. Later clicks read the stored flag to choose between signing in and asking to sign out.
 * A click on a signed-in row shows a ConfirmDialog, and its YES answer comes back through the
 * event-bus listener registered in onResume and removed in onPause. The Dropbox access token lives
 * in a separate private preferences file, and pendingDropboxLogin carries a started Dropbox
 * sign-in over to the next onResume.
 */
package unnamed;

import com.squareup.otto.Subscribe;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.DbxClientV2;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;

import java.util.Collection;
import java.util.Collections;

public class CloudPreferenceFragment extends PreferenceFragmentCompat {

	/**
	 * Looked up in onCreate; every Dropbox and OneDrive on/off method dereferences these rows, so
	 * none of them may run before onCreate.
	 */
	private Preference dropboxPreference;

	private Preference oneDrivePreference;

	private com.google.android.gms.common.api.GoogleApiClient mGoogleApiClient;

	/**
	 * Mirrors of the on/off state, written by the set*On and set*Off methods.
	 */
	boolean dropboxLoggedIn = false;
	boolean oneDriveLoggedIn = false;
	private boolean googleDriveLoggedIn = false;
	/**
	 * Static, so the account outlives this fragment instance; it is set from the sign-in result in
	 * onActivityResult and cleared on Google Drive logout.
	 */
	private static GoogleSignInAccount googleAccount = null;
	/**
	 * Built lazily by initDropboxClient and reset to null by clearDropboxToken.
	 */
	private static DbxClientV2 dropboxClient = null;

	/**
	 * Carries the delayed summary refreshes posted by setDropboxOn and setOneDriveOn.
	 */
	private final Handler handler = new Handler();
	/**
	 * Set when a click starts a Dropbox sign-in, and consumed by the next onResume.
	 */
	private boolean pendingDropboxLogin;
	private Collection<EventBusHelper.Listener> listeners;

	/**
	 * Undoes what onResume() set up: the same listener collection stored there is unregistered here.
	 * Pending delayed summary updates are dropped before super runs.
	 */
	@Override
	public void onPause() {
		EventBusHelper.setFragment(this);
		Stream.of(listeners).forEach((Consumer<EventBusHelper.Listener>) EventBusHelper::unregister);
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBusHelper.setFragment((Fragment) this);
		// A fresh collection is built on each call and kept in the field, because onPause() must
		// unregister exactly the instances registered here.
		listeners = createListeners();
		Stream.of(listeners).forEach((Consumer<EventBusHelper.Listener>) EventBusHelper::register);
		if (pendingDropboxLogin) {
			pendingDropboxLogin = false;
			// initDropboxClient stores a token when the authentication flow produced one, and the
			// token read right after decides which state the row shows.
			initDropboxClient(getActivity());
			String accessToken = getDropboxAccessToken(getActivity());
			if (accessToken == null) {
				setDropboxOff();
			} else {
				setDropboxOn();
			}
		}
	}

	/**
	 * Creates all listeners that are registered and unregistered depending on the fragment's lifecycle. Subclasses
	 * can override this method to provide their own specific listeners.
	 *
	 * @return the listeners to register
	 */
	protected Collection<EventBusHelper.Listener> createListeners() {
		// A singleton collection, so by default only the confirmation-dialog listener is
		// registered.
		return Collections.singleton(new ConfirmationResultListener());
	}

	/**
	 * Acts only on YES answers and picks the service by dialog id; ids 9 and 15 are the ones
	 * passed to ConfirmDialog.newInstance by updateDropboxLogin and updateOneDriveLogin.
	 */
	private class ConfirmationResultListener implements EventBusHelper.Listener {
		@Subscribe
		public void onConfirmationDialogResultReceived(final ConfirmationResult result) {
			// 10: Google Drive logout
			if (result.getDialogId() == 10 && result.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
				if (mGoogleApiClient != null) {
					mGoogleApiClient.disconnect();
				}
				SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(getContext());

				SharedPreferences.Editor e = mPrefsPrivate.edit();
				e.putBoolean(getString(R.string.preferenceKey_Cloud_googledriveLogin), false);
				e.putString(getString(R.string.preferenceKey_Cloud_googledriveLogin_email), "");
				e.commit();
				googleAccount = null;
				setGoogleDriveOff();
			}
			// 15: OneDrive logout
			if (result.getDialogId() == 15 && result.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
				ExamTestingEngineApplication app = (ExamTestingEngineApplication) getActivity().getApplication();
				// The application object ends the OneDrive session before the stored flag and
				// e-mail are cleared.
				app.signOut();
				SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(getContext());

				SharedPreferences.Editor e = mPrefsPrivate.edit();
				e.putBoolean(getString(R.string.preferenceKey_Cloud_oneDriveLogin), false);
				e.putString(getString(R.string.preferenceKey_Cloud_oneDriveLogin_email), "");
				e.commit();
				setOneDriveOff();
			}

			// 9: Dropbox logout
			if (result.getDialogId() == 9 && result.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
				// Clearing runs in the background, and LogoutTask.onPostExecute then switches the
				// row off on the main thread.
				new LogoutTask().execute();
			}
		}
	}

	public static CloudPreferenceFragment newInstance() {
		CloudPreferenceFragment csf = new CloudPreferenceFragment();
		return csf;
	}

	/**
	 * Left empty; the preferences are inflated in onCreate instead.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before the findPreference calls, which look up rows from this resource.
		addPreferencesFromResource(R.xml.cloud_preferences);

		dropboxPreference = findPreference(getString(R.string.preferenceKey_Cloud_dropboxLogin));

		oneDrivePreference = findPreference(getString(R.string.preferenceKey_Cloud_oneDriveLogin));

		// At this point Dropbox state follows the stored token, and OneDrive state follows whether
		// the application holds a client, whatever the stored flags say.
		if (getDropboxAccessToken(getActivity()) == null) {
			dropboxLoggedIn = false;
			setDropboxOff();
		} else {
			dropboxLoggedIn = true;
			setDropboxOn();
		}
		ExamTestingEngineApplication app = (ExamTestingEngineApplication) getActivity().getApplication();
		if (app.getOneDriveClient() == null) {
			oneDriveLoggedIn = false;
			setOneDriveOff();
		} else {
			oneDriveLoggedIn = true;
			setOneDriveOn();
		}
		dropboxPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(final Preference preference) {
				// Returning false reports the click as not consumed.
				updateDropboxLogin(true);
				return false;
			}
		});

		// Reads back the flag that the on/off call above just wrote, so it applies the same state
		// to the row again.
		updateDropboxLogin(false);

		oneDrivePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(final Preference preference) {
				updateOneDriveLogin(true);
				return false;
			}
		});

		updateOneDriveLogin(false);

		updateGoogleDriveLogin(false);

	}

	/**
	 * The stored flag and the click give four cases. Signed out and clicked starts authentication,
	 * and signed out without a click shows the row off. Signed in and clicked asks to log out with
	 * dialog id 9, and signed in without a click shows the row on.
	 */
	private void updateDropboxLogin(final boolean clicked) {

		SharedPreferences sharedPref = dropboxPreference.getSharedPreferences();
		if (sharedPref.getBoolean(getString(R.string.preferenceKey_Cloud_dropboxLogin), false) == false) {
			if (clicked) {
				Auth.startOAuth2Authentication(getActivity(), getString(R.string.dropbox_app_key));
				// Completion is handled in onResume() when the fragment comes back from the
				// authentication screen.
				pendingDropboxLogin = true;
			} else {
				setDropboxOff();
			}
		} else {
			if (clicked) {
				ConfirmDialog d = ConfirmDialog.newInstance(9, ConfirmDialog.ButtonSet.YES_CANCEL,
						R.string.dialog_logout_title, R.string.dialog_logout_dropbox_text);
				d.show(getFragmentManager(), null);

			} else setDropboxOn();
		}

	}

	private void updateGoogleDriveLogin(final boolean clicked) {

	}

	private void updateOneDriveLogin(final boolean clicked) {
		ExamTestingEngineApplication app = (ExamTestingEngineApplication) getActivity().getApplication();
		CSF4OneDriveCallback listener = new CSF4OneDriveCallback(this, getActivity());

		SharedPreferences sharedPref = dropboxPreference.getSharedPreferences();
		if (sharedPref.getBoolean(getString(R.string.preferenceKey_Cloud_oneDriveLogin), false) == false) {
			if (clicked) {
				// Sign-in is skipped when the application already holds a client, even though the
				// stored flag says signed out.
				if (app.getOneDriveClient() == null) {
					app.signIn(getActivity(), listener);
				}
			} else {
				setOneDriveOff();
			}
		} else {
			if (clicked) {
				ConfirmDialog d = ConfirmDialog.newInstance(15, ConfirmDialog.ButtonSet.YES_CANCEL,
						R.string.dialog_logout_title, R.string.dialog_logout_one_drive_text);
				d.show(getFragmentManager(), null);

			} else setOneDriveOn();
		}

	}

	/**
	 * Does its token work only when no token is stored yet. It takes the token from the
	 * authentication flow, builds the shared client if needed, starts an account fetch, and stores
	 * the token and the login flag. The user-id check below runs on every call.
	 */
	public static void initDropboxClient(Context context) {
		DbxRequestConfig config = null;
		SharedPreferences sharedPref = context.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
		String accessToken = sharedPref.getString("access-token", null);
		if (accessToken == null) {
			accessToken = Auth.getOAuth2Token();
			try {
				// The client is static, so it is built on the first call after start or after
				// clearDropboxToken, and reused by later calls.
				if (dropboxClient == null) {
					config = com.valvaren.examtestingengine.dropbox.DropboxApiConfig.create("examples-v2-demo", null);
					dropboxClient = new DbxClientV2(config, accessToken);
					dropboxClient.auth();
				}
				if (dropboxClient != null) {
					new FetchAccountTask(dropboxClient, new DropboxEmailSaver(context)).execute();
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

			// When no token was obtained, nothing is stored, and onResume() then shows the row as off.
			if (accessToken != null) {
				sharedPref.edit().putString("access-token", accessToken).commit();
				SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(context);

				SharedPreferences.Editor e = mPrefsPrivate.edit();
				e.putBoolean(context.getString(R.string.preferenceKey_Cloud_dropboxLogin), true);
				e.commit();
			}

		}

		String uid = Auth.getUid();
		String storedUid = sharedPref.getString("user-id", null);
		// A new or changed user id is saved and the login flag is set to true; an unchanged or
		// null id writes nothing.
		if (uid != null && !uid.equals(storedUid)) {
			sharedPref.edit().putString("user-id", uid).commit();
			SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(context);

			SharedPreferences.Editor e = mPrefsPrivate.edit();
			e.putBoolean(context.getString(R.string.preferenceKey_Cloud_dropboxLogin), true);
			e.commit();
		}

	}

	/**
	 * Returns null when no token was ever saved, or after clearDropboxToken.
	 */
	public static String getDropboxAccessToken(Context context) {
		String accessToken = null;
		SharedPreferences sharedPref = context.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
		accessToken = sharedPref.getString("access-token", null);
		return accessToken;
	}

	/**
	 * Background logout: resets AuthActivity.result and the stored token, then updates the row on
	 * the main thread.
	 */
	class LogoutTask extends AsyncTask<String, Void, Boolean> {
		private Exception lastException;

		@Override
		protected Boolean doInBackground(String... params) {

			try {

				AuthActivity.result = null;
				CloudPreferenceFragment.clearDropboxToken(getActivity());

			} catch (Exception e) {
				try {
					e.printStackTrace();

				} catch (Exception e1) {
					lastException = e1;
					return false;
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs whatever doInBackground returned, so the row is switched off even when clearing
			// failed.
			setDropboxOff();
		}

	}

	/**
	 * Also blanks the stored e-mail, so a later setDropboxOn starts with an empty summary and
	 * schedules the delayed refresh.
	 */
	private void setDropboxOff() {

		dropboxLoggedIn = false;
		dropboxPreference.setTitle(getString(R.string.preferenceTitle_cloud_dropbox_Off));
		dropboxPreference.setSummary("");
		dropboxPreference.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_file_menu_dropbox, null));

		SharedPreferences.Editor e;
		SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(getActivity());

		e = mPrefsPrivate.edit();
		e.putBoolean(getString(R.string.preferenceKey_Cloud_dropboxLogin), false);
		e.putString(getString(R.string.preferenceKey_Cloud_dropboxLogin_email), "");
		e.commit();

	}

	final void setDropboxOn() {

		dropboxLoggedIn = true;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String userEmail = null;

		dropboxPreference.setTitle(getString(R.string.preferenceTitle_cloud_dropbox_On));
		userEmail = sharedPref.getString(getString(R.string.preferenceKey_Cloud_dropboxLogin_email), "");
		// The delayed read happens once, 1000 ms later; if the e-mail is still empty then, the
		// summary stays empty.
		if (userEmail.equals("")) {
			// the e-mail may still be loading; show it a little later
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dropboxPreference
							.setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(
									getString(R.string.preferenceKey_Cloud_dropboxLogin_email),
									""));
				}
			}, 1000);
		} else {
			dropboxPreference.setSummary(sharedPref.getString(getString(R.string.preferenceKey_Cloud_dropboxLogin_email), ""));
		}

		dropboxPreference.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_file_menu_dropbox_green, null));

		SharedPreferences.Editor e;
		SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(getActivity());

		e = mPrefsPrivate.edit();
		// Only the flag is written; the e-mail is left as stored.
		e.putBoolean(getString(R.string.preferenceKey_Cloud_dropboxLogin), true);
		e.commit();

	}

	/**
	 * Changes stored state only; no Google Drive row is updated here.
	 */
	private void setGoogleDriveOff() {

		googleDriveLoggedIn = false;

		SharedPreferences.Editor e;
		SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(getActivity());

		e = mPrefsPrivate.edit();
		e.putBoolean(getString(R.string.preferenceKey_Cloud_googledriveLogin), false);
		e.putString(getString(R.string.preferenceKey_Cloud_googledriveLogin_email), "");
		e.commit();

	}

	/**
	 * Stores getEmail() as the e-mail when it is non-null, otherwise getDisplayName(). With no account, only the flag
	 * is written.
	 */
	private void setGoogleDriveOn() {

		googleDriveLoggedIn = true;

		SharedPreferences.Editor e;
		SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(getActivity());

		e = mPrefsPrivate.edit();
		e.putBoolean(getString(R.string.preferenceKey_Cloud_googledriveLogin), true);
		if (googleAccount != null) {
			if (googleAccount.getEmail() != null) {
				e.putString(getString(R.string.preferenceKey_Cloud_googledriveLogin_email), googleAccount.getEmail());
			} else {
				e.putString(getString(R.string.preferenceKey_Cloud_googledriveLogin_email), googleAccount.getDisplayName());
			}
		}
		e.commit();

		PreferenceManager.getDefaultSharedPreferences(getActivity());

	}

	/**
	 * Follows the same pattern as setDropboxOff, applied to the OneDrive row and its keys.
	 */
	private void setOneDriveOff() {

		oneDriveLoggedIn = false;
		oneDrivePreference.setTitle(getString(R.string.preferenceTitle_cloud_oneDrive_Off));
		oneDrivePreference.setSummary("");
		oneDrivePreference.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_microsoft, null));

		SharedPreferences.Editor e;
		SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(getActivity());

		e = mPrefsPrivate.edit();
		e.putBoolean(getString(R.string.preferenceKey_Cloud_oneDriveLogin), false);
		e.putString(getString(R.string.preferenceKey_Cloud_oneDriveLogin_email), "");
		e.commit();

	}

	/**
	 * Works like setDropboxOn, including the single delayed e-mail read after 1000 ms.
	 */
	final void setOneDriveOn() {

		oneDriveLoggedIn = true;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String userEmail = null;
		oneDrivePreference.setTitle(getString(R.string.preferenceTitle_cloud_oneDrive_On));
		userEmail = sharedPref.getString(getString(R.string.preferenceKey_Cloud_oneDriveLogin_email), "");
		if (userEmail.equals("")) {
			// the e-mail may still be loading; show it a little later
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					oneDrivePreference
							.setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity())
									.getString(getString(R.string.preferenceKey_Cloud_oneDriveLogin_email),
											""));
				}
			}, 1000);
		} else {
			oneDrivePreference
					.setSummary(sharedPref.getString(getString(R.string.preferenceKey_Cloud_oneDriveLogin_email), ""));
		}

		oneDrivePreference.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_microsoft_green, null));

		SharedPreferences.Editor e;
		SharedPreferences mPrefsPrivate = PreferenceManager.getDefaultSharedPreferences(getActivity());

		e = mPrefsPrivate.edit();
		e.putBoolean(getString(R.string.preferenceKey_Cloud_oneDriveLogin), true);
		e.commit();

	}

	public static void clearDropboxToken(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
		// On Android, putting null removes the key, so getDropboxAccessToken returns null
		// afterwards. Dropping the static client makes the next initDropboxClient build a new one.
		sharedPref.edit().putString("access-token", null).commit();
		dropboxClient = null;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1 and 4 turn Google Drive on when the result is RESULT_OK, and only code 1
		// also takes the account from the returned intent. Code 2 and any failed result change
		// nothing.
		switch (requestCode) {

			// Google sign-in result
			case 1: {
				Activity m = getActivity();
				if (resultCode == android.app.Activity.RESULT_OK) {
					googleAccount = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data).getSignInAccount();
					setGoogleDriveOn();
				} else {
					m = getActivity();

				}
				break;
			}
			case 2: {
				Activity m = getActivity();
				break;
			}
			case 4: {

				Activity m = getActivity();
				if (resultCode == android.app.Activity.RESULT_OK) {
					setGoogleDriveOn();
				} else {
					m = getActivity();
				}
			}
		}

	}

}
