/*
 * Reads and writes typed values, keyed by name, in the private KSPrefs preferences file. Each
 * getter returns the given default when the key is absent, and each setter commits synchronously
 * before returning.
 */
package VelleLor;

import android.content.Context;
import android.content.SharedPreferences;

public class KSFeature {
	/**
	 * Matches KSDialog.PREFS_NAME, so values here share keys with the dialog's suppression flags
	 * and with its own getFeature and setFeature methods.
	 */
	static final String PREFS_NAME = "KSPrefs";
	
    /**
     * Stored types must match: a key written with setFeature(int) and read through this long
     * getter throws ClassCastException, as SharedPreferences does for any mismatched type.
     */
    public static long getFeature(Context context, String key, long defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    public static int getFeature(Context context, String key, int defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }
    
    public static String getFeature(Context context, String key, String defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }
    
    public static boolean getFeature(Context context, String key, boolean defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public static void setFeature(Context context, String key, String value) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // In SharedPreferences, putting a null string is the same as removing the key, so a later
        // getFeature returns its default.
        editor.putString(key, value);
        editor.commit();
    }
    
    public static void setFeature(Context context, String key, int value) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static void setFeature(Context context, String key, long value) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    public static void setFeature(Context context, String key, boolean value) {
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // commit() blocks until the write finishes, so a call on the UI thread waits for the disk.
        editor.putBoolean(key, value);
        editor.commit();
    }

}
