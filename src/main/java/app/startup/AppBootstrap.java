package app.startup;

import android.app.Activity;
import android.util.Log;

import com.app.food_magic_delivery.util.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The licence check. Asks the licence server about this app and records its answer in ANLIVER and
 * that the check ran in ANLIVER_CHECKED; a licensed answer also records the store it serves. The
 * callback runs on the UI thread only for a licensed app. No answer records nothing, so the next
 * launch asks again.
 */
public final class AppBootstrap {
    public static final int STATE_IDLE = 0;
    /**
     * System property that points the check at another licence server (tests and tries use the
     * stand-in); Constant.BASE_URL_LICENSE otherwise.
     */
    public static final String LICENSE_URL_PROPERTY = "license.url";

    public static void bootstrap(Activity activity, Runnable callback) {
        // Opens the preferences store before the OkHttp thread writes to it.
        new PrefsStore<>(activity);
        // HttpUrl.get throws on a malformed base before any request is made. A base ending in "/"
        // yields base + "license/check?package=<package name>".
        HttpUrl url = HttpUrl.get(System.getProperty(LICENSE_URL_PROPERTY, Constant.BASE_URL_LICENSE)).newBuilder()
                .addPathSegments("license/check")
                .addQueryParameter("package", activity.getPackageName())
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AppBootstrap", "No answer from the licence server: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    // An error status records nothing, as with no answer, so the next launch asks
                    // again.
                    if (!response.isSuccessful()) {
                        Log.e("AppBootstrap", "Licence server error: " + response.code());
                        return;
                    }
                    JSONObject answer = new JSONObject(body.string());
                    boolean licensed = answer.optBoolean("licensed", false);
                    // A licensed answer without base_url or delivery_url throws JSONException
                    // here. In that case neither ANLIVER nor ANLIVER_CHECKED is recorded.
                    if (licensed) {
                        PrefsStore.putString2(Constant.ANLIVER_BASE_URL, withSlash(answer.getString("base_url")));
                        PrefsStore.putString2(Constant.ANLIVER_BASE_URL_WITH_DELIVERY, withSlash(answer.getString("delivery_url")));
                        PrefsStore.putBoolean2(Constant.HAS_SOCKET, answer.optBoolean("has_socket", false));
                    }
                    // Written after the store details, so a stored true always comes with them.
                    PrefsStore.putBoolean2(Constant.ANLIVER, licensed);
                    PrefsStore.putBoolean2(Constant.ANLIVER_CHECKED, true);
                    if (licensed) {
                        // OkHttp answers on a background thread, and the callback may touch views.
                        activity.runOnUiThread(callback);
                    }
                } catch (JSONException e) {
                    Log.e("AppBootstrap", "Unreadable licence answer: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Example: "…/api" becomes "…/api/" and "…/api/" stays as it is, so appending "socket" gives
     * "…/api/socket".
     */
    public static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
