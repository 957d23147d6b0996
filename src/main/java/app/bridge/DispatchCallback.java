/*
 * Routes many single-method callback interfaces through one class, where the constructor's kind
 * picks a branch and target is cast to whatever that branch expects. A file chooser result either
 * starts a coroutine that processes the first image or hands the URIs to the upload handler's
 * callback. A notification permission result may store a blocked flag, then informs a native
 * callback and a pending JavaScript callback. Other methods complete or cancel tasks, post a gzip
 * JSON request over HTTP and map the reply to a status, clean event tables in one database
 * transaction, and apply or record window insets.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import app.core.ActivityHost;
import app.core.AppConfig;
import app.messaging.FcmActionCallback;
import app.messaging.MessagingManager;
import app.photo.capture.UriBitmapCoroutine;
import app.web.FileChooserResult;
import app.web.FileUploadHandler;
import app.core.JsCallbackRunnable;
import json.JsonMapper;
import app.web.MenuMarkerHandlerReference;
import app.web.WindowInsetsHandler;

import app.bridge.a0_2;
import app.bridge.l0;
import app.bridge.n0_2;
import app.bridge.s_2;

import b6.b1_2;
import b6.r0_2;

import co.vellador.android.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.CheckableImageButton;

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
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import m.e3_2;

import org.json.JSONObject;

import r0.c1_2;
import r0.d1_2;
import r0.e1_2;
import r0.f1_2;
import r0.g1_2;
import r0.h1_2;
import r0.i1_2;
import r0.j1_2;
import r0.t1_2;
import r0.x1_2;

/**
 * Shared callback implementation; {@code kind} selects the behaviour and {@code target} holds the captured object.
 */
public final class DispatchCallback
        implements OnCompleteListener, s3.a_2, s0.o_2, e3_2, OnSuccessListener, v3.p, r0.r_2, d.a_2, k4.e_2, y2.b_2 {
    /**
     * The captured object each branch casts to its own expected type, so a kind paired with the
     * wrong target fails with ClassCastException only when the callback fires.
     */
    public final Object target;
    /**
     * Read only by a, onComplete, b, onSuccess and g to choose a branch; the other callback
     * methods ignore it.
     */
    public final int kind;

    /**
     * Both fields are final, so an instance takes the same branch on every call.
     */
    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 10 treats obj as a file chooser result, and every other kind treats it as a Boolean
     * permission answer for a MessagingManager; any Throwable is rethrown unwrapped through
     * sneakyThrow.
     */
    @Override
    public void a(Object obj) {
        try {
            switch (this.kind) {
                case 10: {
                    FileUploadHandler uploadHandler = (FileUploadHandler) this.target;
                    FileChooserResult result = (FileChooserResult) obj;
                    boolean success = result.success;
                    Uri[] uris = result.uris;
                    if (success) {
                        if (result.processImage) {
                            // The processing path uses only uris[0]; requireNonNull throws
                            // NullPointerException when the result carries no array.
                            Objects.requireNonNull(uris);
                            Uri uri = uris[0];
                            MainActivity activity = uploadHandler.mainActivity;
                            b0.a_2 onProcessed = new b0.a_2(11, uploadHandler);
                            i6.d_2 baseContext = i6.d_2.i;
                            // An r0_2 element is added to the base context only when it has no
                            // element for key b6.t_2.h.
                            j5.g_2 scopeContext = baseContext.l(b6.t_2.h) == null ? baseContext.b(new r0_2()) : baseContext;
                            UriBitmapCoroutine block = new UriBitmapCoroutine(activity, uri, onProcessed, null, 1);
                            // Launch the processing coroutine, adding the dispatcher when the context has none.
                            j5.g_2 combinedContext = b6.x_2.a(scopeContext, j5.h.g, true);
                            i6.e_2 dispatcher = b6.d0_2.a;
                            j5.g_2 launchContext = combinedContext != dispatcher && combinedContext.l(j5.d_2.g) == null
                                    ? combinedContext.b(dispatcher)
                                    : combinedContext;
                            b6.a_2 coroutine = new b1_2(launchContext, true);
                            // Starts the coroutine in DEFAULT mode; the block gets onProcessed,
                            // which wraps the same upload handler.
                            coroutine.V(b6.v_2.DEFAULT, coroutine, block);
                        } else {
                            // The field is cleared after one delivery so a later result cannot
                            // reach the same callback again.
                            ValueCallback callback = uploadHandler.filePathCallback;
                            if (callback != null) {
                                callback.onReceiveValue(uris);
                                uploadHandler.filePathCallback = null;
                            }
                        }
                    } else {
                        // A failed or cancelled choice still answers the waiting callback, with
                        // null instead of URIs.
                        ValueCallback callback = uploadHandler.filePathCallback;
                        if (callback != null) {
                            callback.onReceiveValue(null);
                            uploadHandler.filePathCallback = null;
                        }
                    }
                    return;
                }
                default: {
                    MessagingManager manager = (MessagingManager) this.target;
                    // Unboxing throws NullPointerException if obj is null.
                    boolean granted = (Boolean) obj;
                    Activity activity = manager.activity;
                    // The blocked flag is written only for a denial while an activity is attached
                    // and no rationale is due for POST_NOTIFICATIONS.
                    if (!granted && activity != null
                            && !app.compat.ColorStateListCompat.shouldShowRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
                        SharedPreferences sharedPreferences = manager.context.getApplicationContext()
                                .getSharedPreferences("median_firebase_messaging", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("permission_blocked", true);
                        // commit writes the flag synchronously before the callbacks below run.
                        editor.commit();
                    }
                    app.callbacks.PermissionCallback permissionCallback = manager.permissionCallback;
                    if (permissionCallback != null) {
                        // The field is cleared before the call, so a new callback set from inside
                        // invoke() is not wiped out afterwards.
                        manager.permissionCallback = null;
                        permissionCallback.invoke(granted);
                    }
                    // The pending name is cleared even when no activity is attached, in which case
                    // no script is sent; an empty name also sends nothing.
                    String callbackName = manager.pendingPermission;
                    if (callbackName != null) {
                        manager.pendingPermission = null;
                        if (activity != null) {
                            JSONObject object = new JSONObject().put("success", true).put("granted", granted)
                                    .put("status", manager.getPermissionStatus(activity, granted));
                            if (callbackName.length() != 0) {
                                String js = app.resources.DrawableResources.buildCallbackScript(callbackName, object);
                                // The script is queued on the UI thread and only when the activity
                                // is an ActivityHost.
                                if (activity instanceof ActivityHost) {
                                    activity.runOnUiThread(new JsCallbackRunnable(activity, js, 1));
                                }
                            }
                        }
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the method's flow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the captured target whatever the container or kind.
     */
    @Override
    public final Object e(s_2 container) {
        return this.target;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The click is reported as consumed exactly when handleUrl returns true for the URL mapped
        // to this item.
        MenuMarkerHandlerReference handler = (MenuMarkerHandlerReference) this.target;
        return handler.handleUrl(handler.itemUrls.get(menuItem));
    }

    @Override
    public void onComplete(Task task) {
        // The task's result is ignored: kind 0 passes the target Intent to l0.b, kind 1 completes
        // n0_2's task source with null, and every other kind cancels the ScheduledFuture without
        // interrupting it.
        switch (this.kind) {
            case 0:
                l0.b((Intent) this.target);
                return;
            case 1:
                ((n0_2) this.target).b.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    /**
     * Posts request.i as gzip-compressed JSON to the URL in request.h and maps the outcome to
     * o2.b_2 holding a status, an optional redirect URL and a next-request delay in milliseconds.
     * Errors while opening or writing become status 500 or 400; errors after the body is sent
     * propagate as IOException.
     */
    public o2.b_2 f(androidx.lifecycle.j_2 request) throws IOException {
        o2.c_2 backend = (o2.c_2) this.target;
        URL url = (URL) request.h;
        String logTag = "TRuntime." + "CctTransportBackend";
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Making request to: %s", url));
        }

        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from backend.g.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; 301, 302 and 307 are returned to the caller with their
        // Location.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.j;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();

            try {
                // The nested blocks close the gzip stream and then the raw stream, attaching any
                // close failure as suppressed to the first error.
                OutputStream gzipOutputStream = new GZIPOutputStream(outputStream);

                try {
                    b0.a_2 dataEncoder = backend.a;
                    p2.i_2 requestBody = (p2.i_2) request.i;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                    q4.d_2 encoderConfig = (q4.d_2) dataEncoder.h;
                    q4.e_2 jsonWriter = new q4.e_2(bufferedWriter, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
                    jsonWriter.f(requestBody);
                    jsonWriter.h();
                    // The BufferedWriter itself is never closed, so this flush is what moves its
                    // buffered text into the gzip stream before that stream is closed.
                    jsonWriter.b.flush();
                } catch (Throwable writeError) {
                    try {
                        gzipOutputStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                    throw writeError;
                }
                gzipOutputStream.close();
            } catch (Throwable streamError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }
                throw streamError;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            h4.b_2.n("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new o2.b_2(500, null, 0L);
        } catch (o4.b_2 | IOException e) {
            h4.b_2.n("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new o2.b_2(400, null, 0L);
        }

        // From here on, an IOException is no longer mapped to a status and leaves the method.
        int responseCode = httpURLConnection.getResponseCode();
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        h4.b_2.m("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        h4.b_2.m("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));

        // For example, a 307 with Location set yields o2.b_2(307, that URL, 0); a missing Location
        // makes new URL throw MalformedURLException.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = httpURLConnection.getHeaderField("Location");
            return new o2.b_2(responseCode, new URL(location), 0L);
        }
        // Any other non-200 code is returned without reading the body, with a delay of 0.
        if (responseCode != 200) {
            return new o2.b_2(responseCode, null, 0L);
        }

        InputStream inputStream = httpURLConnection.getInputStream();
        o2.b_2 response;
        try {
            // The body is decompressed only when the response declares gzip encoding.
            InputStream bodyStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;

            try {
                // The delay is field a of the body parsed by p2.n_2.a.
                long nextRequestMillis = p2.n_2.a(new BufferedReader(new InputStreamReader(bodyStream))).a;
                response = new o2.b_2(responseCode, null, nextRequestMillis);
            } catch (Throwable readError) {
                if (bodyStream != null) {
                    try {
                        bodyStream.close();
                    } catch (Throwable closeError) {
                        readError.addSuppressed(closeError);
                    }
                }
                throw readError;
            }

            if (bodyStream != null) {
                bodyStream.close();
            }
        } catch (Throwable streamError) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable closeError) {
                    streamError.addSuppressed(closeError);
                }
            }
            throw streamError;
        }
        // The raw stream is closed after the wrapping body stream, in the same order as on the
        // write side.
        if (inputStream != null) {
            inputStream.close();
        }
        return response;
    }

    /**
     * Kind 19 clears dropped-event records and stamps the upload time; every other kind passes
     * each event returned by the store query to A with 1 and false.
     */
    @Override
    public Object b() {
        switch (this.kind) {
            case 19: {
                x2.f_2 eventStore = ((w2.j_2) this.target).i;
                SQLiteDatabase database = eventStore.a();
                // Both statements commit together or not at all: endTransaction in finally rolls
                // back unless setTransactionSuccessful was reached.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The timestamp from eventStore.h.f() is concatenated into the SQL text.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.h.f())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                a0_2 initializer = (a0_2) this.target;
                for (q2.i_2 event : (Iterable<q2.i_2>) ((x2.f_2) initializer.h).c(new k4.p(19))) {
                    ((androidx.lifecycle.j_2) initializer.i).A(event, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Acts only when l(view) holds and h(view) is not 2, then calls c(view, true) and reports the
     * event as handled; otherwise returns false.
     */
    @Override
    public boolean c(View view) {
        f1.g_2 drawerLayout = (f1.g_2) this.target;
        if (f1.g_2.l(view) && drawerLayout.h(view) != 2) {
            drawerLayout.c(view, true);
            return true;
        }
        return false;
    }

    /**
     * Passes the icon button and its current content description to g2.j0_2.U.
     */
    @Override
    public void d() {
        e4.a0_2 iconLayout = (e4.a0_2) this.target;
        CheckableImageButton iconButton = iconLayout.j;
        g2.j0_2.U(iconButton, iconButton.getContentDescription());
    }

    /**
     * Kind 7 forwards the value to a JsonMapper; kind 11 and every other kind forward it to an
     * FcmActionCallback in the same way.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 7:
                ((JsonMapper) this.target).invoke(obj);
                return;
            case 11:
                ((FcmActionCallback) this.target).invoke(obj);
                return;
            default:
                ((FcmActionCallback) this.target).invoke(obj);
                return;
        }
    }

    /**
     * Kind 9 applies system bar insets as padding and returns cleared insets; every other kind
     * records the current insets in shared state and returns them unchanged.
     */
    @Override
    public x1_2 g(View view, x1_2 insets) {
        switch (this.kind) {
            case 9: {
                WindowInsetsHandler insetsHandler = (WindowInsetsHandler) this.target;

                AppConfig appConfig = AppConfig.getInstance(insetsHandler.context);

                // Fields b, a, c and d of these insets are used as top, left, right and bottom
                // below.
                h0.c_2 systemBars = insets.a.h(519);

                int top = systemBars.b;
                int left = systemBars.a;
                int right = systemBars.c;
                int bottom = systemBars.d;

                // Zeroing only affects padding; for example, a top inset of 24 with
                // extendUnderStatusBar gives mainLayout a top padding of 0, while the status bar
                // background still gets height 24 from systemBars.b.
                if (appConfig.extendUnderStatusBar) {
                    top = 0;
                }
                if (appConfig.extendUnderNavigationBar) {
                    bottom = 0;
                }

                // With backgrounds shown, the side insets pad the view, the vertical insets pad
                // mainLayout, and the background views are sized to the raw bar heights.
                if (insetsHandler.showSystemBarBackgrounds) {
                    view.setPadding(left, 0, right, 0);

                    View mainLayout = insetsHandler.mainLayout;
                    mainLayout.setPadding(0, top, 0, bottom);

                    View statusBarBackground = insetsHandler.statusBarBackgroundView;

                    ViewGroup.LayoutParams statusBarParams = statusBarBackground.getLayoutParams();
                    statusBarParams.height = systemBars.b;
                    insetsHandler.statusBarBackgroundView.setLayoutParams(statusBarParams);

                    View navBarBackground = insetsHandler.systemNavBarBackgroundView;

                    ViewGroup.LayoutParams navBarParams = navBarBackground.getLayoutParams();
                    navBarParams.height = systemBars.d;
                    insetsHandler.systemNavBarBackgroundView.setLayoutParams(navBarParams);
                } else {
                    // Without backgrounds, the view takes all four insets itself.
                    view.setPadding(left, top, right, bottom);
                }

                // Builders are checked from the highest SDK threshold down, so each one covers the
                // levels from its threshold up to the next.
                int sdk = Build.VERSION.SDK_INT;
                j1_2 builder;

                if (sdk >= 36) {
                    builder = new i1_2(insets);
                } else if (sdk >= 35) {
                    builder = new h1_2(insets);
                } else if (sdk >= 34) {
                    builder = new g1_2(insets);
                } else if (sdk >= 31) {
                    builder = new f1_2(insets);
                } else if (sdk >= 30) {
                    builder = new e1_2(insets);
                } else if (sdk >= 29) {
                    builder = new d1_2(insets);
                } else {
                    builder = new c1_2(insets);
                }

                // The insets are consumed here, so they are cleared before passing them on.
                builder.d(519, h0.c_2.e);
                // The caller receives the rebuilt insets, not the ones passed in.
                return builder.b();
            }
            default: {
                // Stores insets for masks 519 and 64 combined, both as currently visible and
                // ignoring visibility, in insetsState.c and insetsState.d.
                u0.e_2 insetsState = (u0.e_2) this.target;
                ArrayList listenerGroups = insetsState.b;

                t1_2 impl = insets.a;
                h0.c_2 insetsNow = h0.c_2.b(impl.h(519), impl.h(64));
                h0.c_2 ignoringVisibility = h0.c_2.b(impl.i(519), impl.i(64));

                int lastIndex = listenerGroups.size() - 1;
                // Unchanged values leave the stored state as it was.
                if (!insetsNow.equals(insetsState.c) || !ignoringVisibility.equals(insetsState.d)) {
                    insetsState.c = insetsNow;
                    insetsState.d = ignoringVisibility;

                    ArrayList listeners;
                    int index = lastIndex;
                    while (index >= 0) {
                        listeners = ((u0.a_2) listenerGroups.get(index)).a;
                        int lastListener = listeners.size() - 1;
                        if (lastListener >= 0) {
                            throw androidx.datastore.preferences.protobuf.o_2.k(lastListener, listeners);
                        }
                        index--;
                    }
                }
                // This branch hands back the same insets object it received.
                return insets;
            }
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, leaves unchanged; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
