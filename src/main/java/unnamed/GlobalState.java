package unnamed;

import com.valrivio.util.preference.DefaultBooleanValue;
import com.valrivio.util.preference.PreferenceGetter;
import com.valrivio.util.preference.PreferenceSetter;
import com.valrivio.util.preference.Preferences;

/**
 * App-wide flags kept in the global-state preference file; obtained through GlobalStates.get.
 */
@Preferences(name = "global-state")
public interface GlobalState {

    /**
     * Unset reads as false, so a fresh install imports the sample exam once.
     */
    @DefaultBooleanValue(false)
    @PreferenceGetter(name = "sample_imported")
    boolean isSampleImported();

    @PreferenceSetter(name = "sample_imported")
    void setSampleImported(boolean sampleImported);
}
