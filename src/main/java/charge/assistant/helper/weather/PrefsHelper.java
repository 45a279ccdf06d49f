/*
 * Reads and writes string values in one private SharedPreferences file whose name the caller
 * picks.
 */
package charge.assistant.helper.weather;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one named SharedPreferences file.
 */
public class PrefsHelper {

    private final SharedPreferences preferences;

    public PrefsHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getValue already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
