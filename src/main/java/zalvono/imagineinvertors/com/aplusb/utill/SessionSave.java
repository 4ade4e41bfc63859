package zalvono.imagineinvertors.com.aplusb.utill;

import android.content.Context;

/**
 * Keeps the signed-in user's values (session "id", "mobilenumber") in the app's preferences.
 */
public class SessionSave {

    private static final String PREFS = "aplusb_session";

    public static void saveSession(String key, String value, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // "" when the key was never saved
    public static String getSession(String key, Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
