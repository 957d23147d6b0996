/*
 * Tests build a Robolectric MainActivity before each test and drive its web shell through the
 * WebView's chrome client, the options menu, inset dispatch and permission results. File-chooser
 * answers are collected in two lists, the value given and the thread it came on, so tests can
 * check both when and where results arrive. One test swaps the AppConfig singleton by reflection
 * and restores it afterwards.
 */
package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.activity.ActivityHelperApi31;
import app.compat.CompatHelper;
import app.core.AppConfig;
import app.viewcompat.WindowCompatApi35;

import co.vellador.android.MainActivity;
import co.vellador.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowActivity;

/** The web shell as MainActivity joins it: file upload, menu URLs, insets, camera and microphone, splash and window controller. */
@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
    private MainActivity activity;
    private WebView webView;
    /**
     * Values handed to the file-chooser callback, and the thread each arrived on, in call order.
     */
    private final List<Object> received = new ArrayList<>();
    private final List<Thread> receivedOn = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.web_view);
    }

    /** The page asks for a file; the chooser answers with resultCode and data. */
    private void choose(boolean capture, int resultCode, Intent data) {
        // Fake chooser parameters asking for one image, with capture set per call.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> {
            received.add(value);
            receivedOn.add(Thread.currentThread());
        }, params);
        // The activity the shell started for a result is answered at once with resultCode and
        // data, which is what leads to the callback.
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void chooserGivesThePickedUrisOnceOrNullOnFailure() {
        Uri picked = Uri.parse("content://files/1");
        // A picked Uri comes back as a one-element array, and a cancelled chooser with no data
        // gives null; each chooser call delivers exactly one value.
        choose(false, Activity.RESULT_OK, new Intent().setData(picked));
        choose(false, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertArrayEquals(new Uri[] {picked}, (Uri[]) received.get(0));
        assertNull(received.get(1));
    }

    @Test
    public void processImageReadsThePickedImageOffTheMainThreadAndGivesTheResult() throws Exception {
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4 by 3 PNG is written to the cache so the capture path has a real image to read.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        choose(true, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // With capture on, nothing is delivered during choose. The loop waits up to 10 seconds,
        // idling the main looper every 20 ms so a posted callback can run.
        assertTrue(received.isEmpty());
        for (long end = System.currentTimeMillis() + 10000; received.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The callback runs on the main thread, and the Uri it gets points to a file that decodes
        // to the same 4 by 3 size.
        assertSame(Looper.getMainLooper().getThread(), receivedOn.get(0));
        Uri processed = ((Uri[]) received.get(0))[0];
        Bitmap image = BitmapFactory.decodeFile(processed.getPath());
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
    }

    @Test
    public void clickedMenuItemLoadsItsUrl() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Another URL is loaded first, so the menu click is seen loading the configured
        // initialUrl.
        webView.loadUrl("https://example.com/other");
        ((RoboMenuItem) menu.getItem(0)).click();
        assertEquals(AppConfig.getInstance(activity).initialUrl, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void systemBarInsetsPadTheContentSizeTheBarBackgroundsAndAreConsumed() throws Exception {
        View root = activity.findViewById(R.id.root);
        View main = activity.findViewById(R.id.main_layout);
        // Insets of 10, 63, 20 and 48 are split between views. Left and right pad root, top and
        // bottom pad main_layout, and top and bottom also set the status and navigation background
        // heights. The system bars come back consumed.
        WindowInsets bars = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(10, 63, 20, 48)).build();

        WindowInsets rest = root.dispatchApplyWindowInsets(bars);
        assertEquals(Insets.NONE, rest.getInsets(WindowInsets.Type.systemBars()));
        assertEquals(10, root.getPaddingLeft());
        assertEquals(20, root.getPaddingRight());
        assertEquals(63, main.getPaddingTop());
        assertEquals(48, main.getPaddingBottom());
        assertEquals(63, activity.findViewById(R.id.status_bar_background).getLayoutParams().height);
        assertEquals(48, activity.findViewById(R.id.nav_bar_background).getLayoutParams().height);

        // With the page extended under both bars, no vertical padding; the backgrounds keep the bar heights.
        Field instance = AppConfig.class.getDeclaredField("instance");
        // AppConfig's private static instance is swapped by reflection for one with both extend
        // flags, then restored in finally so later tests see the shipped config.
        instance.setAccessible(true);
        Object shipped = instance.get(null);
        Constructor<AppConfig> make = AppConfig.class.getDeclaredConstructor(JSONObject.class);
        make.setAccessible(true);
        instance.set(null, make.newInstance(new JSONObject("{initialUrl:'https://example.com/', extendUnderStatusBar:true,"
                + " extendUnderNavigationBar:true, firebaseMessaging:{foregroundNotifications:true, autoInitEnabled:true}}")));
        try {
            root.dispatchApplyWindowInsets(bars);
        } finally {
            instance.set(null, shipped);
        }
        assertEquals(0, main.getPaddingTop());
        assertEquals(0, main.getPaddingBottom());
        assertEquals(63, activity.findViewById(R.id.status_bar_background).getLayoutParams().height);
    }

    /**
     * Fake page request for video and audio that records what grant or deny received.
     */
    static final class Request extends PermissionRequest {
        String[] granted;
        boolean denied;

        @Override public Uri getOrigin() { return Uri.parse("https://example.com/"); }
        @Override public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }

    /** The page asks for video and audio; the runtime permissions' answer grants what was granted, else denies. */
    @Test
    public void pageCaptureRequestIsGrantedFromTheRuntimePermissions() {
        Request request = new Request();
        // The page's two resources become CAMERA and RECORD_AUDIO runtime permissions. Results 0
        // (PERMISSION_GRANTED) and -1 (PERMISSION_DENIED) grant only video capture.
        shadowOf(webView).getWebChromeClient().onPermissionRequest(request);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, -1});
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}, request.granted);

        // With both refused, the request is denied and grant is never called; the earlier request
        // code is reused for the answer.
        Request refused = new Request();
        shadowOf(webView).getWebChromeClient().onPermissionRequest(refused);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1});
        assertTrue(refused.denied);
        assertNull(refused.granted);
    }

    @Test
    public void splashHelperAndWindowControllerFitTheSdk() {
        // On this SDK the splash helper's impl is ActivityHelperApi31, and the window helper's
        // impl holds the window's own insets controller.
        assertTrue(activity.splashHelper.impl instanceof ActivityHelperApi31);
        CompatHelper window = new CompatHelper(activity.getWindow(), webView);
        assertSame(activity.getWindow().getInsetsController(), ((WindowCompatApi35) window.impl).controller);
    }
}
