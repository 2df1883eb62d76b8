/*
 * Keeps the last fetched config document as one JSON string in private shared preferences and
 * parses it again on every read, so each getter sees the newest saved copy. getURLs copies the
 * three result addresses into AppController's static fields, and the other getters return single
 * fields directly. Also checks connectivity and shows a snackbar message to the user.
 */
package com.braderia.saphalam.constants;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gc.materialdesign.widgets.SnackBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the stored config document and tells the user things.
 */
public class Utils {

    private static final String PREFS = "saphalam_config";
    private static final String KEY_CONFIG = "config";
    // the keys of the config document
    private static final String KEY_SS_URL = "ss_url";
    private static final String KEY_HS_URL = "hs_url";
    private static final String KEY_VS_URL = "vs_url";
    private static final String KEY_RES_URL = "res_url";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_VERSION = "version";

    /**
     * Replaces the whole stored document; fields are never merged with an earlier copy.
     */
    public static void saveConfig(Context context, JSONObject config) {
        prefs(context).edit().putString(KEY_CONFIG, config.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * With nothing stored, "{}" parses to an empty object, and unparseable text also yields an
     * empty object, so callers never get null and every optString below then returns "".
     */
    private static JSONObject config(Context context) {
        try {
            return new JSONObject(prefs(context).getString(KEY_CONFIG, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Sets the result URLs from the stored config, "" where there is none.
     */
    public static void getURLs(Context context) {
        JSONObject config = config(context);
        AppController.SS_URL = config.optString(KEY_SS_URL);
        AppController.HS_URL = config.optString(KEY_HS_URL);
        AppController.VS_URL = config.optString(KEY_VS_URL);
    }

    public static String getResURL(Context context) {
        return config(context).optString(KEY_RES_URL);
    }

    public static String getMessage(Context context) {
        return config(context).optString(KEY_MESSAGE);
    }

    /**
     * optInt returns 0 when the key is absent or is not a number, so with no stored config the
     * version reads as 0.
     */
    public static int getVersion(Context context) {
        return config(context).optInt(KEY_VERSION);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the manager gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showMessage(Activity activity, String text) {
        new SnackBar(activity, text).show();
    }
}
