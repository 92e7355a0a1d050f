/*
 * Keeps a start counter in private preferences. countStart must run first, because it sets the
 * field that getCountStart reads.
 */
package speed.game.booster.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the starts of the main screen in the app's preferences.
 */
public class SharedPreferencesFile {
    private static final String COUNT_START = "count_start";
    private static SharedPreferences sharedPreferences;

    public static void countStart(Context context) {
        sharedPreferences = context.getSharedPreferences("speed.game.booster", Context.MODE_PRIVATE);
        // apply updates memory at once, so the next getCountStart already sees the new count.
        sharedPreferences.edit().putInt(COUNT_START, getCountStart() + 1).apply();
    }

    public static int getCountStart() {
        return sharedPreferences.getInt(COUNT_START, 0);
    }
}
