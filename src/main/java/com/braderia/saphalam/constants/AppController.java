package com.braderia.saphalam.constants;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braderia.saphalam.ILoadConfig;
import com.braderia.saphalam.R;
import com.braderia.saphalam.libbs.Callback;

import org.json.JSONObject;

import java.io.File;

/**
 * The app's Application: holds the Volley queue and loads the config document, whose address is
 * the config_url string resource, into Utils and the result URLs below.
 */
public class AppController extends Application {

    private static final String TAG_CONFIG = "tag_config";
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    public static ILoadConfig iLoadConfig;
    public static String SS_URL = "";
    public static String HS_URL = "";
    public static String VS_URL = "";
    public static String VERSION_URL = "";
    public static String APP_VERSION = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        VERSION_URL = getString(R.string.config_url);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        if (mRequestQueue == null) {
            // Volley.newRequestQueue would also link the legacy Apache HttpClient stack
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        mRequestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Fetches and stores the config and sets SS_URL, HS_URL and VS_URL from it before success is
     * called; error gets a message for the user when the config can't be fetched.
     */
    public static void loadConfig(Callback<Boolean> success, Callback<String> error, String course) {
        fetchConfig(config -> {
            Utils.getURLs(getInstance());
            success.call(true);
        }, failure -> error.call("Could not reach the result server ..\nplease retry"));
    }

    /**
     * Fetches and stores the config; with show, iLoadConfig's progress shows until it is done,
     * whether it worked or not.
     */
    public static void loadConfig(boolean show) {
        if (show) {
            iLoadConfig.showProgress();
        }
        Runnable done = () -> {
            // the screen that showed the progress may have closed since
            if (show && iLoadConfig != null) {
                iLoadConfig.hideProgress();
            }
        };
        fetchConfig(config -> done.run(), failure -> done.run());
    }

    private static void fetchConfig(Response.Listener<JSONObject> done, Response.ErrorListener failed) {
        getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, VERSION_URL, null,
                config -> {
                    Utils.saveConfig(getInstance(), config);
                    done.onResponse(config);
                }, failed), TAG_CONFIG);
    }
}
