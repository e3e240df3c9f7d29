package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings, all in the "comun" SharedPreferences. A missing text reads
 * as "error" and a missing number as 0.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("comun", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        // The "error" default means a missing text never reads as null, and a comparison with "si"
        // or "no" fails.
        return prefs(context).getString(key, "error");
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putString(Context context, String key, String value) {
        // commit writes before returning, so a read that follows sees the value.
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Same as putString.
     */
    public void guardar(Context context, String key, String value) {
        putString(context, key, value);
    }

    public void guardar(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Adds value to the stored number and returns the new total. The balance "saldo" starts at
     * 100 coins, as the screens read it when it was never stored.
     */
    public int addInt(Context context, String key, int value) {
        // Example: with no "saldo" stored, adding 10 gives 110; with 5 stored, adding 10 gives 15.
        int total = prefs(context).getInt(key, key.equals("saldo") ? 100 : 0) + value;
        guardar(context, key, total);
        return total;
    }
}
