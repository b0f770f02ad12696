/*
 * Stores and reads string values in the app's default shared preferences, keyed by the constants
 * declared here. Every method resolves the same preferences file through the application context,
 * so a value saved from one activity can be read from any context. Saving and clearing write
 * synchronously with commit.
 */
package sgc.oilboy.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {
    public final static String ACTIVITY_NAME="activity_name";
    public final static String USER_ID="user_id";
    public final static String TERMINAM_ID="terminal_id";
	public final static String REGISTER_ID="register_id";
	public final static String FLOOR_ID="floor_id";
	public final static String Customer_Name="customer_Name";
    public final static String Cell_Number="cell_Number";
    public final static String Printer_MAC_ADDRESS="mac";
    public final static String Asset_List="asset_List";
    public final static String PORT="port";
    public final static String IP="ip";
    public final static String Vehicle_Number="vehicle_Number";
    public final static String Meter_Reading="meter_Reading";
    /**
     * Overwrites any earlier value for the key; commit blocks the calling thread until the write
     * to disk finishes.
     */
    public static void savePreferences(Activity activity, String key,
                                       String preferenceValue) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, preferenceValue);
        editor.commit();
    }

    /**
     * Returns the default when the key was never saved or was removed.
     */
    public static String readPreferences(Context context, String key,
                                         String dafultValue) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        return settings.getString(key, dafultValue);
    }

    /**
     * Clears only the first five keys. Values under Customer_Name, Cell_Number,
     * Printer_MAC_ADDRESS, Asset_List, PORT, IP, Vehicle_Number and Meter_Reading stay saved.
     */
    public static void removePreferences(Activity activity) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(ACTIVITY_NAME);
        editor.remove(USER_ID);
        editor.remove(TERMINAM_ID);
        editor.remove(REGISTER_ID);
        editor.remove(FLOOR_ID);
        editor.commit();
    }

}
