/*
 * Exercises three kinds of MultiTaskCallback: kind 2 posts a transport request through
 * CctTransportBackend and maps the HTTP outcome, kind 7 runs store statements on a database,
 * clearing dropped-event rows and stamping the upload time from the store's clock, and kind 5
 * groups cursor rows into sets keyed by their first column.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;

import datatransport.CctTransportBackend;
import datatransport.SQLiteEventStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskCallbackTest {

    /**
     * Each call builds a fresh backend and sends an empty log batch with API key key-1 to the
     * given URL.
     */
    private static CctTransportBackend.HttpResponse send(URL url) {
        CctTransportBackend client = new CctTransportBackend(BatchedLogRequest.createDataEncoder(), 5000);
        return (CctTransportBackend.HttpResponse) new MultiTaskCallback(client, 2).apply(
                new CctTransportBackend.HttpRequest(url, BatchedLogRequest.create(Collections.emptyList()), "key-1"));
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void kind2PostsGzippedJsonAndAnswersOkRedirectOrFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first reply is gzipped and sets nextRequestWaitMillis to 1500, which the backend
        // must decompress and report.
        server.enqueue(new MockResponse().setHeader("Content-Encoding", "gzip")
                .setBody(new Buffer().write(gzip("{\"nextRequestWaitMillis\":1500}"))));
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "http://127.0.0.1/next"));
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        CctTransportBackend.HttpResponse ok = send(server.url("/log").url());
        assertEquals(200, ok.code);
        assertEquals(1500L, ok.nextRequestMillis);
        RecordedRequest request = server.takeRequest();
        assertEquals("key-1", request.getHeader("X-Goog-Api-Key"));
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        // The request body arrives gzipped; an empty batch encodes as a logRequest array with no
        // entries.
        byte[] body = new GZIPInputStream(request.getBody().inputStream()).readAllBytes();
        assertEquals("{\"logRequest\":[]}", new String(body, StandardCharsets.UTF_8));

        CctTransportBackend.HttpResponse moved = send(server.url("/log").url());
        assertEquals(302, moved.code);
        assertEquals("http://127.0.0.1/next", moved.redirectUrl.toString());
        server.shutdown();

        // Nothing listens on port 1, so the connection fails and the backend reports code 500.
        assertEquals(500, send(new URL("http://127.0.0.1:1/log")).code);
    }

    @Test
    public void storeStatementsClearDropsStampTheUploadAndGroupRowsByTarget() {
        // A null path gives an in-memory database that lasts only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE log_event_dropped (reason INTEGER)");
        db.execSQL("INSERT INTO log_event_dropped VALUES (1)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (0)");
        // The store's clock always returns 4242, which the stamped upload time must equal.
        SQLiteEventStore store = new SQLiteEventStore(() -> 4242L);
        new MultiTaskCallback(store, 7).apply(db);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
        assertEquals(4242L, DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null));

        db.execSQL("CREATE TABLE targets (id INTEGER, name TEXT, value TEXT)");
        // Id 1 has three rows but (a, x) twice, so its set keeps two metadata entries, (a, x) and
        // (a, z); id 2 keeps one.
        db.execSQL("INSERT INTO targets VALUES (1, 'a', 'x'), (2, 'b', 'y'), (1, 'a', 'z'), (1, 'a', 'x')");
        Map<Long, Set<Object>> grouped = new HashMap<>();
        try (Cursor cursor = db.rawQuery("SELECT id, name, value FROM targets", null)) {
            new MultiTaskCallback(grouped, 5).apply(cursor);
        }
        assertEquals(2, grouped.get(1L).size());
        assertTrue(grouped.get(1L).contains(new SQLiteEventStore.Metadata("a", "z", null)));
        assertEquals(Collections.singleton(new SQLiteEventStore.Metadata("b", "y", null)), grouped.get(2L));
    }
}
