/*
 * Wraps one private SharedPreferences file that holds strings and longs under keys chosen by the
 * caller. The constructor opens the file and a single editor that every setter reuses. Each setter
 * calls commit, which writes to disk synchronously before returning.
 */
package fenmebex.com.lad.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "Asbaaq_api";
    private static final String KEY_IMAGES = "images";
    private static String TAG = "SessionManager";
    /**
     * getUniqueID reads the stored device id under this key on Android 10 and later.
     */
    public static final String KEY_IMEI = "imei_number";


    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public String getKeyImages(String keyImages) {
        return pref.getString(keyImages, "");
    }

    /**
     * Takes the value first and the key second, the reverse order of setKeyClasses.
     */
    public void setKeyImages(String value, String key) {
        editor.putString(key, value);
        editor.commit();
    }

    //for Classes
    public String getKeyClasses(String keyClasses) {
        return pref.getString(keyClasses, "");
    }

    public void setKeyClasses(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void setKeySave(String keySave, Long isSave) {
        editor.putLong(keySave, isSave);
        editor.commit();
    }

    public Long getKeySave(String keySave) {
        // Returns 0 when nothing was saved under the key.
        return pref.getLong(keySave, 0);
    }

    public void removeKeImages(String key) {
        editor.remove(key).commit();
    }

    //for android 10
    public void setIMEIFORANDROID10(String key, String imeinumer) {
        editor.putString(key,imeinumer);
        editor.commit();
    }

    public String getIMEIFORANDROID10(String key) {
        return pref.getString(key, "");
    }
}
