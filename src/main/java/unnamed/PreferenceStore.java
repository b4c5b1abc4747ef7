package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Encapsulates store provider logic.
 */
public class PreferenceStore
{
    private final SharedPreferences preferences;
    private final Obfuscator obfuscator;

    /**
     * Holds the open editor between putString2 and commit. It stays empty when no writes are
     * pending.
     */
    private Maybe<SharedPreferences.Editor> pendingEditor = Maybe.empty();

    public PreferenceStore(SharedPreferences preferences, Obfuscator obfuscator)
    {
        this.preferences = preferences;
        this.obfuscator = obfuscator;
    }

    public String getString(String key, String defValue)
    {
        try
        {
            String value = preferences.getString(key, null);

            return value != null ? obfuscator.unobfuscate(value, key) : defValue;
        }
        catch (ValidationException e)
        {
            // A value that fails validation is logged by key only and treated as missing,
            // returning defValue.
            Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);

            return defValue;
        }
    }

    @SuppressLint("CommitPrefEdits")
    public void putString2(String key, String value)
    {
        // The editor is created lazily, so several puts share one editor and are committed
        // together.
        if (!pendingEditor.isPresent())
        {
            pendingEditor = Maybe.of(preferences.edit());
        }

        String obfuscated = obfuscator.obfuscate(value, key);

        // Nothing reaches storage here; the value is written only when commit runs.
        pendingEditor.get().putString(key, obfuscated);
    }

    public void commit()
    {
        // The callback commits synchronously and then clears the editor, so the next putString2
        // opens a fresh one.
        pendingEditor.subscribe((SharedPreferences.Editor editor) -> {
            editor.commit();

            pendingEditor = Maybe.empty();
        });
    }
}
