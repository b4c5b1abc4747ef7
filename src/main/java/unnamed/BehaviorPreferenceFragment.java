/*
 * Preference fragment whose screen is built from the behavior_preferences XML resource, which it
 * hands to its base class through getPreferencesResId.
 */
package unnamed;

import android.os.Bundle;

import com.valvaren.examtestingengine.R;

/**
 * Preference fragment showing the behavior preferences.
 */
public class BehaviorPreferenceFragment extends ResourcePreferenceFragment {
  
  @Override
  protected int getPreferencesResId() {
    return R.xml.behavior_preferences;
  }
  
  /**
   * Takes no arguments; each call returns a new fragment.
   */
  public static BehaviorPreferenceFragment newInstance() { return new BehaviorPreferenceFragment(); }
  
  // region Overrides
  
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {}
  
  // endregion
  
}
