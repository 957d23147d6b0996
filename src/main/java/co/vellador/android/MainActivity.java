/*
 * Sets up the page in onCreate: insets handling on the root view, a WebChromeClient that forwards
 * file chooser and camera or microphone requests, and messaging with its permission launcher. It
 * then loads a notification's target URL or the configured start page. Activity callbacks send
 * results back: permission answers go to both the web request and the messaging launcher, and the
 * chooser's answer goes to DispatchCallback kind 10. PermissionLauncher and FileUploadHandler both
 * use code 1001, but one arrives through onRequestPermissionsResult and the other through
 * onActivityResult.
 */
package co.vellador.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.bridge.DispatchCallback;
import app.compat.CompatHelper;
import app.core.ActivityHost;
import app.core.AppConfig;
import app.firebase.FirebaseAppRegistry;
import app.messaging.MessagingManager;
import app.result.PermissionLauncher;
import app.web.FileChooserResult;
import app.web.FileUploadHandler;
import app.web.MenuMarkerHandlerReference;
import app.web.WindowInsetsHandler;

import java.util.ArrayList;

/** Shows the configured page and joins the messaging plugin, file chooser, insets, menu and splash to it. */
public final class MainActivity extends Activity implements ActivityHost {
    public CompatHelper splashHelper;
    public WebView webView;
    public MessagingManager messagingManager;
    public FileUploadHandler uploadHandler;
    public MenuMarkerHandlerReference menuHandler;
    /** The page's camera and microphone request, granted from the runtime permissions' answer. */
    public CompatHelper webPermissionRequest;
    public static final int WEB_PERMISSION_REQUEST_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashHelper = new CompatHelper(this);
        setContentView(R.layout.activity_main);
        AppConfig config = AppConfig.getInstance(this);

        // The views are looked up from the layout, so this has to come after setContentView,
        // before which findViewById finds nothing.
        WindowInsetsHandler insetsHandler = new WindowInsetsHandler(this, true, findViewById(R.id.main_layout),
                findViewById(R.id.status_bar_background), findViewById(R.id.nav_bar_background));
        r0.r_2.set(findViewById(R.id.root), new DispatchCallback(9, insetsHandler));

        uploadHandler = new FileUploadHandler(this);
        menuHandler = new MenuMarkerHandlerReference(this);
        webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return uploadHandler.showFileChooser(callback, params);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Kept so that onRequestPermissionsResult can grant it; a later page request
                // replaces one still pending.
                webPermissionRequest = new CompatHelper(0, request);
                ArrayList<String> permissions = new ArrayList<>();
                // Each web resource maps to its runtime permission and any other resource adds
                // nothing. For example, a request for video and audio asks for CAMERA and
                // RECORD_AUDIO in one dialog.
                for (String resource : request.getResources()) {
                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) permissions.add(Manifest.permission.CAMERA);
                    if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) permissions.add(Manifest.permission.RECORD_AUDIO);
                }
                // When nothing maps, the page is denied at once and no system dialog is shown.
                if (permissions.isEmpty()) request.deny();
                else requestPermissions(permissions.toArray(new String[0]), WEB_PERMISSION_REQUEST_CODE);
            }
        });

        FirebaseAppRegistry.initializeDefault(this);
        androidx.lifecycle.j0_2.init(this);
        messagingManager = new MessagingManager(this, config.firebaseMessaging);
        messagingManager.activity = this;
        messagingManager.permissionLauncher = new PermissionLauncher(this, new DispatchCallback(0, messagingManager));
        messagingManager.handleIntent(getIntent());
        // A tapped notification's page (handleIntent fills targetUrl from its payload), else the start page.
        String targetUrl = getIntent().getStringExtra("targetUrl");
        // An empty extra counts as absent: a targetUrl of "" loads config.initialUrl.
        loadUrl(targetUrl == null || targetUrl.isEmpty() ? config.initialUrl : targetUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        messagingManager.handleIntent(intent);
        // Unlike onCreate, a missing or empty targetUrl leaves the current page in place instead
        // of going back to the start page.
        String targetUrl = intent.getStringExtra("targetUrl");
        if (targetUrl != null && !targetUrl.isEmpty()) loadUrl(targetUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // foreground stays true from onStart until onStop and is set before the pending events are
        // dispatched.
        messagingManager.foreground = true;
        messagingManager.dispatchPendingEvents();
    }

    @Override
    protected void onStop() {
        super.onStop();
        messagingManager.foreground = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestPermissions with 1002 is only called right after webPermissionRequest is set, so
        // it is never null here. Every result is also offered to the messaging launcher, which
        // ignores any code but its own.
        if (requestCode == WEB_PERMISSION_REQUEST_CODE) webPermissionRequest.grantPermissions(permissions, grantResults);
        messagingManager.permissionLauncher.onResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FileUploadHandler.REQUEST_CODE) {
            // A cancelled pick with no data still arrives here and gives a result whose success is
            // false. The processImage flag comes from the time the chooser was opened.
            new DispatchCallback(10, uploadHandler).a(new FileChooserResult(resultCode, data, uploadHandler.processImage));
        }
    }

    /** The menu's item opens the start page. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each call adds a new item and a map entry. The map links the item to its URL so that
        // menuHandler can find it on click.
        menuHandler.itemUrls.put(menu.add(R.string.menu_home)
                .setOnMenuItemClickListener(new DispatchCallback(0, menuHandler)), AppConfig.getInstance(this).initialUrl);
        return true;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void runJavascript(String script) {
        // The null callback means the script's result is discarded.
        webView.evaluateJavascript(script, null);
    }
}
