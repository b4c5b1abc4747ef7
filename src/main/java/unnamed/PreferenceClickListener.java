/*
 * Handles a preference click by calling onDeleteAccountPreferenceClick(true) on the owning
 * fragment. It returns true, reporting the click as handled.
 */
package unnamed;

import android.support.v7.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {

		final CloudPreferenceFragment settingsOwner;

		PreferenceClickListener(CloudPreferenceFragment settingsOwner) {
			this.settingsOwner = settingsOwner;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			settingsOwner.onDeleteAccountPreferenceClick(true);
			return true;
		}
	}
