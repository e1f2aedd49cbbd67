/*
 * Decides for each navigation whether the WebView loads the URL itself or passes it to another app
 * through ACTION_VIEW. isForOtherApps sends out any scheme other than http or https. For http and
 * https it sends out only hosts equal to, or under, an entry of the domain list read from
 * PrefsStore on every check.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.food_magic_delivery.util.Constant;

import org.json.JSONArray;
import org.json.JSONException;

import app.startup.PrefsStore;

/**
 * Keeps the web app's own links in the WebView and hands links of the stored intent domains
 * (Constant.INTENT_DOMAINS, a JSON array) and of non-web schemes to other apps.
 */
public class AppWebViewClient extends WebViewClient {
    public final Context context;

    public AppWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (!isForOtherApps(uri)) {
            return false;
        }
        try {
            // NEW_TASK lets the activity start from a Context that may not be an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.e("AppWebViewClient", "No app for " + uri);
        }
        // Returning true stops the WebView from loading the URL, even when no app could open it.
        return true;
    }

    public boolean isForOtherApps(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return true;
        }
        // A URL without a host becomes an empty host instead of null, so the comparisons below
        // cannot throw.
        String host = uri.getHost() == null ? "" : uri.getHost();
        try {
            // A stored value that is not a JSON array falls into the catch, leaving only the
            // scheme rule in force.
            JSONArray domains = new JSONArray(PrefsStore.getString(Constant.INTENT_DOMAINS));
            for (int i = 0; i < domains.length(); i++) {
                String domain = domains.getString(i);
                // The dot prefix keeps look-alike hosts out: with domain example.com,
                // pay.example.com matches but badexample.com does not.
                if (host.equalsIgnoreCase(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Log.d("AppWebViewClient", "No intent domains stored");
        }
        return false;
    }
}
