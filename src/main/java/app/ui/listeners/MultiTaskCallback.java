/*
 * Callback that serves several Firebase, transport and Play callback interfaces with one class,
 * taking its behaviour from kind and target. execute and apply switch on kind: execute cleans up
 * an event store, resets client metrics or schedules active transport contexts, and apply posts a
 * batch of logs over HTTP, clears dropped event records or groups cursor rows into a map.
 * onSuccess, onEvent, onComplete and beginTransaction ignore kind and cast target to the type they
 * need, so each instance must be built with the target its call site expects.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.startup.PermissionHelper;
import app.startup.PrefsStore;

import com.app.food_magic_delivery.ui.Activity.MainActivity;
import com.app.food_magic_delivery.util.Constant;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;

import datatransport.CctTransportBackend;
import datatransport.SQLiteEventStore;
import datatransport.Uploader;
import datatransport.WorkInitializer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import analytics.AnalyticsConnectorReceiver;
import analytics.AnalyticsEventListener;

// Callback shared by several call sites; {@code kind} selects which behaviour runs.
public final class MultiTaskCallback implements
        OnSuccessListener,
        OnCompleteListener,
        SynchronizationGuard.CriticalSection,
        SQLiteEventStore.Producer,
        SQLiteEventStore.Function,
        AnalyticsEventListener {
    public final int kind;
    /**
     * Cast to a different type in each branch; a target of the wrong type for the branch that runs
     * fails with ClassCastException.
     */
    public final Object target;

    public MultiTaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object execute() {
        // Any kind other than 3 and 4 falls to the default branch, which needs a WorkInitializer
        // target.
        switch (kind) {
            case 3: {
                EventStore store = (EventStore) target;
                return store.cleanUp();
            }

            case 4: {
                Uploader task = (Uploader) target;
                task.clientHealthMetricsStore.resetClientMetrics();
                return null;
            }

            default: {
                WorkInitializer task = (WorkInitializer) target;
                for (TransportContext context : task.store.loadActiveContexts()) {
                    // Every context the store reports as active is handed to the scheduler with
                    // the value 1, one call per context.
                    task.scheduler.schedule(context, 1);
                }
                return null;
            }
        }
    }

    @Override
    public Object apply(Object input) {
        // Every throwable from the branches, checked or not, reaches the catch at the end and is
        // rethrown unchanged.
        try {
            switch (kind) {
                case 2: {
                    CctTransportBackend client = (CctTransportBackend) target;
                    CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) input;
                    Objects.requireNonNull(client);
                    Logging.i("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection urlConnection = (HttpURLConnection) request.url.openConnection();
                    // The connection waits up to 30000 ms, that is 30 seconds, to connect, and the
                    // read timeout comes from the backend; redirects are not followed, so the 3xx
                    // branch below can report them.
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(client.readTimeout);
                    urlConnection.setDoOutput(true);
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    urlConnection.setRequestProperty("Content-Encoding", "gzip");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Opening the output stream is what connects, so connection failures are
                    // caught here; the body is gzip compressed to match the Content-Encoding
                    // header set above.
                    try (OutputStream outputStream = urlConnection.getOutputStream();
                         OutputStream gzip = new GZIPOutputStream(outputStream)) {
                        DataEncoder encoder = client.dataEncoder;
                        BatchedLogRequest body = request.requestBody;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzip));
                        encoder.encode(body, writer);
                    } catch (ConnectException | UnknownHostException e) {
                        Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctTransportBackend.HttpResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctTransportBackend.HttpResponse(400, null, 0L);
                    }
                    int responseCode = urlConnection.getResponseCode();
                    Logging.i("CctTransportBackend", "Status Code: %d", responseCode);
                    Logging.d("CctTransportBackend", "Content-Type: %s", urlConnection.getHeaderField("Content-Type"));
                    Logging.d("CctTransportBackend", "Content-Encoding: %s", urlConnection.getHeaderField("Content-Encoding"));
                    // A 301, 302 or 307 is returned with the Location header parsed as the new
                    // URL; any other code except 200 comes back without a URL; both carry a wait
                    // of 0 ms.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String headerField = urlConnection.getHeaderField("Location");
                        return new CctTransportBackend.HttpResponse(responseCode, new URL(headerField), 0L);
                    } else if (responseCode != 200) {
                        return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
                    } else {
                        // The body is unzipped only when the server marks it gzip, otherwise it is
                        // read as it is, and the wait before the next request is taken from the
                        // parsed JSON.
                        try (InputStream inputStream = urlConnection.getInputStream();
                             InputStream stream = "gzip".equals(urlConnection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream)
                                     : inputStream) {
                            long nextRequestMillis = LogResponse.fromJson(new BufferedReader(new InputStreamReader(stream))).getNextRequestWaitMillis();
                            return new CctTransportBackend.HttpResponse(responseCode, null, nextRequestMillis);
                        }
                    }
                }

                case 7: {
                    SQLiteEventStore store = (SQLiteEventStore) target;
                    SQLiteDatabase db = (SQLiteDatabase) input;
                    Objects.requireNonNull(store);
                    // Empties the dropped event table, then stamps the global state row with the
                    // store clock's current time; both statements run on the database passed in.
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                            .execute();
                    return null;
                }

                default: {
                    // Groups rows by the id in column 0: the first row for an id creates its set,
                    // and each row adds metadata built from columns 1 and 2. For rows (5,a,b),
                    // (5,c,d) and (7,e,f), id 5 gets one set filled from both rows and id 7 a set
                    // from its one row.
                    Map targetsMasterList = (Map) target;
                    Cursor cursor = (Cursor) input;
                    while (cursor.moveToNext()) {
                        // targetId is boxed to a Long when it is used as a key, so the map must be
                        // keyed by Long for the lookups to hit.
                        long targetId = cursor.getLong(0);
                        Set dst = (Set) targetsMasterList.get(targetId);
                        if (dst == null) {
                            dst = new HashSet();
                            targetsMasterList.put(targetId, dst);
                        }
                        dst.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw only gives the compiler a way for the method to
            // end.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onSuccess(Object result) {
        MainActivity activity = (MainActivity) target;
        AppUpdateInfo info = (AppUpdateInfo) result;
        // Only an update already in progress is resumed, as an immediate flow with the app's
        // update request code; any other availability does nothing, and a send failure is printed
        // before returning.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, Constant.APP_UPDATE_REQUEST_CODE);
                return;
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        AnalyticsConnectorReceiver receiver = (AnalyticsConnectorReceiver) target;
        // Forwards each analytics event unchanged to the receiver's listener.
        receiver.listener.onEvent(name, params);
    }

    @Override
    public void onComplete(Task completedTask) {
        PermissionHelper permissionHelper = (PermissionHelper) target;
        Task<?> task = completedTask;
        try {
            // getResult with ApiException.class throws that exception when the task failed with
            // it; a successful task passes with nothing done.
            task.getResult(ApiException.class);
        } catch (ApiException resolvable) {
            // Only RESOLUTION_REQUIRED is handled; other status codes are dropped without any
            // action.
            if (resolvable.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    ResolvableApiException resolvableApiException = (ResolvableApiException) resolvable;
                    // When the has_socket preference is true, GPS_PROVIDED is cleared before the
                    // resolution is launched.
                    if (PrefsStore.getBoolean("has_socket")) {
                        Constant.GPS_PROVIDED = Boolean.FALSE;
                    }
                    // The helper's context must be an Activity, because the resolution is launched
                    // for a result under REQUEST_FOR_GPS; a missing PendingIntent skips the
                    // launch.
                    Activity act = (Activity) permissionHelper.context;
                    PendingIntent resolution = resolvableApiException.getResolution();
                    if (resolution != null) {
                        act.startIntentSenderForResult(resolution.getIntentSender(), Constant.REQUEST_FOR_GPS, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts a transaction on the target database and returns null; nothing here ends the
     * transaction, so ending it is left to the caller.
     */
    public Object beginTransaction() {
        SQLiteDatabase db = (SQLiteDatabase) target;
        db.beginTransaction();
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
