/*
 * Drives DispatchCallback role 0 over o2.c_2 backends against a local HttpServer whose request
 * path picks the reply status and whether the body is gzipped, while each request's key header,
 * content type and unzipped body are logged. The tests check the reply code, redirect URL and
 * next-request time read back, and that a refused connection reads as 500 and an unencodable body
 * as 400. They then check the event store: a metrics reset that empties the dropped-event rows and
 * stamps the upload time, and alarm scheduling per transport context, where an unforced reschedule
 * keeps the pending alarm.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.j_2;

import app.context.ContextProvider;
import app.shape.IntFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The upload against a local server, and the event store. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    /**
     * The encoder turns a p2.i_2 body into a map with a single logRequest key; the first test
     * expects this to reach the wire as the JSON object holding the events.
     */
    private final o2.c_2 backend = new o2.c_2(new b0.a_2(0, new q4.d_2(
            Map.of(p2.i_2.class, body -> Map.of("logRequest", ((p2.i_2) body).a)), Map.of(), null, true)), 5000);

    @Before
    public void startServer() throws Exception {
        // The path names the reply: its status code, and "gz" for a gzipped body.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Logs the key header, content type and gunzipped body of each request, so the tests can
        // check that the client gzips what it sends; a missing header shows as null.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(exchange.getRequestHeaders().getFirst("X-Goog-Api-Key") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8));
            // Takes the three characters after the slash as the status, so /301 gives 301 and
            // /200gz gives 200.
            int code = Integer.parseInt(path.substring(1, 4));
            // Every reply carries a Location header, so whether a redirect URL is reported depends
            // only on how the client treats the status code.
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1/moved");
            byte[] body = "{\"nextRequestMillis\": 1500}".getBytes(StandardCharsets.UTF_8);
            if (path.endsWith("gz")) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
            }
            // Only 200 replies carry a body; a length of -1 tells the server that no body follows.
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            if (code == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // The server was bound to port 0, so each test gets a free port, and stop(0) closes it at
        // once before the next test starts its own.
        server.stop(0);
    }

    private static long latestAlarm(AlarmManager alarmManager) {
        // Returns the latest trigger time among all alarms Robolectric recorded; getAsLong throws
        // when none are scheduled.
        return shadowOf(alarmManager).getScheduledAlarms().stream().mapToLong(alarm -> alarm.triggerAtTime).max().getAsLong();
    }

    private o2.b_2 send(o2.c_2 backend, String url, String apiKey) throws Exception {
        // Sends one request holding the single event e1 to the given URL through role 0; apiKey
        // may be null.
        return new DispatchCallback(0, backend).f(new j_2(new URL(url), new p2.i_2(List.of("e1")), apiKey));
    }

    private o2.b_2 send(String path, String apiKey) throws Exception {
        return send(backend, "http://127.0.0.1:" + server.getAddress().getPort() + path, apiKey);
    }

    @Test
    public void okRepliesGiveTheNextRequestTime() throws Exception {
        // A gzipped and a plain reply must both yield the next-request time 1500, and a null key
        // must arrive at the server as a missing header.
        o2.b_2 zipped = send("/200gz", "key");
        o2.b_2 plain = send("/200", null);
        assertEquals(200, zipped.a);
        assertEquals(1500, zipped.c);
        // A 200 reply yields no redirect URL.
        assertNull(zipped.b);
        assertEquals(1500, plain.c);
        assertEquals(List.of("key application/json {\"logRequest\":[\"e1\"]}",
                "null application/json {\"logRequest\":[\"e1\"]}"), received);
    }

    @Test
    public void redirectsGiveTheLocationOtherCodesNoUrl() throws Exception {
        // Each redirect code is reported as its own status, with the Location header parsed into a
        // URL.
        for (String code : new String[] {"301", "302", "307"}) {
            o2.b_2 reply = send("/" + code, null);
            assertEquals(Integer.parseInt(code), reply.a);
            assertEquals(new URL("http://127.0.0.1/moved"), reply.b);
        }
        o2.b_2 missing = send("/404", null);
        assertEquals(404, missing.a);
        assertNull(missing.b);
        // An error reply has no body, so the next-request time stays 0.
        assertEquals(0, missing.c);
    }

    @Test
    public void refusedConnectionIs500EncodingFailureIs400() throws Exception {
        int closedPort;
        // Binds a socket and closes it at once, leaving a loopback port with no listener for the
        // refused-connection case.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(500, send(backend, "http://127.0.0.1:" + closedPort + "/200", null).a);
        // With no encoders registered the body cannot be encoded, and the send must report 400
        // rather than reach the server.
        o2.c_2 noEncoders = new o2.c_2(new b0.a_2(0, new q4.d_2(Map.of(), Map.of(), null, true)), 5000);
        assertEquals(400, send(noEncoders, "http://127.0.0.1:" + server.getAddress().getPort() + "/200", null).a);
    }

    @Test
    public void storeResetsMetricsAndSchedulesEachContext() {
        Context app = RuntimeEnvironment.getApplication();
        x2.f_2 store = new x2.f_2(app, "events.db", new IntFactory(17));
        SQLiteDatabase db = store.a();
        // One dropped-events row, so the reset has something to clear.
        db.execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?)", new Object[] {"source", 1, 3});
        // Taken before the reset, so the stored upload time must be at least this value.
        long start = System.currentTimeMillis();
        new DispatchCallback(19, new w2.j_2(store)).b();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
        assertEquals(true, DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null) >= start);

        // Two contexts: role 0 around a0_2 must schedule one alarm for each, both as attempt 1.
        db.execSQL("INSERT INTO transport_contexts VALUES (?)", new Object[] {"first"});
        db.execSQL("INSERT INTO transport_contexts VALUES (?)", new Object[] {"second"});
        j_2 scheduler = new j_2(new ContextProvider(app), null, new IntFactory(17), 18, false);
        new DispatchCallback(0, new a0_2(store, scheduler)).b();
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        List<String> scheduled = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("backendName") + " "
                    + shadowOf(alarm.operation).getSavedIntent().getIntExtra("attemptNumber", 0));
        }
        // The order of the scheduled alarms is not part of the check, so the descriptions are
        // sorted before comparing.
        scheduled.sort(null);
        assertEquals(List.of("first 1", "second 1"), scheduled);

        // A pending upload is kept unless forced.
        scheduler.A(new q2.i_2("first"), 3, false);
        // Unforced, the alarm already pending for first stays, so no alarm reaches 90000 ms past
        // start.
        assertEquals(false, latestAlarm(alarmManager) >= start + 90000);
        scheduler.A(new q2.i_2("first"), 3, true);
        // Forced, the alarm is rescheduled at least 90000 ms after start, yet the count stays at
        // 2, one per context, so it replaces the earlier alarm rather than adding one.
        assertEquals(true, latestAlarm(alarmManager) >= start + 90000);
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
