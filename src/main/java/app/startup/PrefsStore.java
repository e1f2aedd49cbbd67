package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: the constructor opens the store once for the application, and the
 * static accessors read and write it. Absent strings read as "", absent booleans as false.
 */
public class PrefsStore<T> {
    public static final String NAME = "food_magic_delivery";
    public static Context appContext;
    public static SharedPreferences preferences;

    public PrefsStore(Context context) {
        // Falls back to the given context when it has no application context.
        Context application = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Reopens only on first use or for a different application context; later constructions
        // change nothing.
        if (preferences == null || appContext != application) {
            appContext = application;
            preferences = application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * A PrefsStore must have been constructed first; until then preferences is null.
     */
    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putBoolean2(String key, Boolean value) {
        // apply writes to disk in the background; reads straight after already see the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putString2(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void remove2(String key) {
        preferences.edit().remove(key).apply();
    }
}
