/*
 * Tests call CompatHelper and DispatchCallback directly, each with a role number and a target
 * object, and check each role's effect on real WebView settings, views, input state and insets
 * objects.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import app.bridge.DispatchCallback;
import app.compat.CompatHelper;

import json.JsonMapper;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r0.x1_2;
import webview.WebViewProvider;

/** The web-shell roles that their callers reach directly (default insets role, web settings, focus and keyboard, the success role). */
@RunWith(RobolectricTestRunner.class)
public class WebShellCompatTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void webSettingsAreSetThroughTheBoundaryInterface() {
        WebView webView = new WebView(context);
        WebSettingsBoundaryInterface boundary = WebViewProvider.convertSettings(webView.getSettings());
        // Role 0 over the WebView's boundary interface sets force-dark on the settings, sets a
        // force-dark behaviour that the boundary reads back as 1, and enables payment requests.
        CompatHelper settings = new CompatHelper(0, boundary);
        settings.setForceDark(WebSettings.FORCE_DARK_ON);
        settings.setForceDarkBehaviorAuto();
        settings.enablePaymentRequest();
        assertEquals(WebSettings.FORCE_DARK_ON, webView.getSettings().getForceDark());
        assertEquals(1, boundary.getForceDarkBehavior());
        assertTrue(boundary.getPaymentRequestEnabled());
    }

    @Test
    public void focusInitialViewShowsTheKeyboardAndHideSoftInputHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        EditText editor = new EditText(activity);
        activity.setContentView(editor);
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        new CompatHelper(0, editor).focusInitialView();
        // The main looper is idled so anything focusInitialView posted has run before focus and
        // keyboard visibility are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFocused());
        assertTrue(shadowOf(input).isSoftInputVisible());

        new CompatHelper(0, editor).hideSoftInput();
        assertFalse(shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void defaultInsetsRoleRecordsNewInsetsAndReturnsThemUnchanged() {
        u0.e_2 state = new u0.e_2();
        state.b.add(new u0.a_2());
        // System bars give top 60 and bottom 30, and tappable elements give bottom 45; the
        // recorded value takes top 60 from the bars and bottom 45 from the tappable elements.
        x1_2 insets = new x1_2(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 60, 0, 30))
                .setInsets(WindowInsets.Type.tappableElement(), Insets.of(0, 0, 0, 45)).build());

        // Role 0 returns the very insets object it was given, unchanged.
        assertSame(insets, new DispatchCallback(0, state).g(new View(context), insets));
        assertEquals(new h0.c_2(0, 60, 0, 45), state.c);
    }

    @Test
    public void successRole7HandsTheValueToTheMapper() throws Exception {
        // Role 7 wraps a JsonMapper built with 2 and an object holding k, and onSuccess hands each
        // value on to that mapper.
        DispatchCallback callback = new DispatchCallback(7, new JsonMapper(2, new JSONObject().put("k", "v")));
        callback.onSuccess("k");
        // The mapper reads the value as a key, so a value that is not one fails in it.
        assertThrows(ClassCastException.class, () -> callback.onSuccess(42));
    }
}
