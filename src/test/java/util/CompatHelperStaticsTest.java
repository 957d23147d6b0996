/*
 * Calls the static helpers of util.CompatHelper directly, in groups: vector path parsing and float
 * copies, Bundle building by value type, theme attribute resolution, device and platform checks,
 * clamping and parsing, int ranges, coroutine-context keys, suppressed exceptions, quiet closing,
 * reflective ViewModel creation, and editor and layout setters. Each test builds its inputs and
 * asserts the helper's output; an Activity built per test instance supplies context, theme and
 * window. Font scale and trace state are changed globally through RuntimeEnvironment and
 * ShadowTrace inside single tests.
 */
package util;

import static org.junit.Assert.*;
import static util.CompatHelper.*;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EdgeEffect;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.j_2;
import app.threading.UncaughtExceptionForwarder;
import async.ExceptionHandlerKey;
import coroutines.ContextKey;
import coroutines.EmptyContext;
import graphics.PathSegment;
import java.io.Closeable;
import java.io.IOException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;
import ranges.IntRange;
import tuples.KeyValue;
import types.TypeHolder;

@RunWith(RobolectricTestRunner.class)
public class CompatHelperStaticsTest {
    /**
     * The three models cover a public no-arg constructor, a constructor that needs an argument,
     * and a no-arg constructor that is not public.
     */
    public static class PublicModel extends ViewModel {}
    public static class ArgModel extends ViewModel { public ArgModel(int x) {} }
    public static class HiddenModel extends ViewModel { HiddenModel() {} }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void parsesPathData() {
        // A minus sign or a second decimal point starts a new number, so "1-2.5.5" yields 1, -2.5
        // and 0.5, and "3e-2" reads as 0.03.
        PathSegment[] s = parsePathData("M1-2.5.5L3e-2,4Z");
        assertEquals("MLZ", "" + s[0].type + s[1].type + s[2].type);
        assertArrayEquals(new float[]{1f, -2.5f, 0.5f}, s[0].params, 0f);
        assertArrayEquals(new float[]{0.03f, 4f}, s[1].params, 0f);
        assertEquals(0, s[2].params.length);
        assertEquals(0, parsePathData("").length);
        // A trailing minus with no digits is rejected with a message that quotes the whole input.
        assertEquals("error in parsing \"M1-\"",
                assertThrows(RuntimeException.class, () -> parsePathData("M1-")).getMessage());
        // Copying to a longer length pads with zeros, so {1, 2} at length 4 becomes {1, 2, 0, 0};
        // a negative length throws.
        assertArrayEquals(new float[]{1, 2, 0, 0}, copyOfFloats(new float[]{1, 2}, 4), 0f);
        assertThrows(IllegalArgumentException.class, () -> copyOfFloats(new float[0], -1));
    }

    @Test
    public void createsBundleByValueType() {
        Uri uri = Uri.parse("x:y");
        // One pair per value type, including null, a Uri, typed arrays, Integer[] for the
        // Serializable case and a Size, so a type mapped to the wrong put method would fail the
        // round trip.
        KeyValue[] pairs = {new KeyValue("n", null), new KeyValue("z", true), new KeyValue("b", (byte) 1),
                new KeyValue("c", 'c'), new KeyValue("d", 1.5), new KeyValue("f", 2.5f), new KeyValue("i", 3),
                new KeyValue("l", 4L), new KeyValue("s", (short) 5), new KeyValue("bundle", new Bundle()),
                new KeyValue("cs", "text"), new KeyValue("p", uri), new KeyValue("ia", new int[]{1}),
                new KeyValue("pa", new Uri[]{uri}), new KeyValue("sa", new String[]{"a"}),
                new KeyValue("csa", new CharSequence[]{"a"}), new KeyValue("ser", new Integer[]{1}),
                new KeyValue("size", new Size(1, 2))};
        Bundle b = createBundle(pairs);
        // The null value is stored as well, so the Bundle has exactly as many keys as there are
        // pairs.
        assertEquals(pairs.length, b.size());
        for (KeyValue kv : pairs) {
            // assertEquals compares arrays by reference, so array values pass only if the Bundle
            // returns the same instances.
            assertEquals(kv.value, b.get((String) kv.key));
        }
        // Unsupported array types and plain Objects throw IllegalArgumentException, naming the
        // type and the key.
        assertEquals("Illegal value array type java.lang.Thread for key \"t\"", assertThrows(
                IllegalArgumentException.class, () -> createBundle(new KeyValue("t", new Thread[0]))).getMessage());
        assertEquals("Illegal value type java.lang.Object for key \"o\"", assertThrows(
                IllegalArgumentException.class, () -> createBundle(new KeyValue("o", new Object()))).getMessage());
    }

    @Test
    public void readsThemeAttributes() {
        Resources res = activity.getResources();
        int[] attrs = {android.R.attr.textColor, android.R.attr.background, android.R.attr.layout_width};
        // refs holds references (a color, a drawable, a theme attribute); plain holds literal
        // values, so each helper is checked along both the reference path and the literal path.
        TypedArray refs = res.obtainAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@android:color/white")
                .addAttribute(android.R.attr.background, "@android:drawable/btn_default")
                .addAttribute(android.R.attr.layout_width, "?android:attr/actionBarSize").build(), attrs);
        TypedArray plain = res.obtainAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ffff0000")
                .addAttribute(android.R.attr.layout_width, "12px").build(), attrs);
        TypedValue bar = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, bar, true);
        // Index 2 holds ?android:attr/actionBarSize, so the helper must resolve it through the
        // activity theme and give the same pixels as a direct resolveAttribute.
        assertEquals(TypedValue.complexToDimensionPixelSize(bar.data, res.getDisplayMetrics()),
                getDimensionPixelSizeResolved(activity, refs, 2, 7));
        assertEquals(12, getDimensionPixelSizeResolved(activity, plain, 2, 7));
        assertNotNull(getDrawableFromAttr(activity, refs, 1));
        assertEquals(Color.WHITE, getColorStateListFromAttr(activity, refs, 0).getDefaultColor());
        assertEquals(Color.RED, getColorStateListFromAttr(activity, plain, 0).getDefaultColor());
        // Wrapping the same typed arrays in j_2 must give the same colors as reading them
        // directly.
        assertEquals(Color.WHITE, getColorStateListFromWrapper(activity, new j_2(refs), 0).getDefaultColor());
        assertEquals(Color.RED, getColorStateListFromWrapper(activity, new j_2(plain), 0).getDefaultColor());
        RuntimeEnvironment.setFontScale(2f);
        // 14sp scaled by density alone
        assertEquals(Math.round(14 * res.getDisplayMetrics().density),
                getTextAppearanceTextSize(activity, android.R.style.TextAppearance_Small));
        // A style id of 0 gives a size of 0 instead of a resource error.
        assertEquals(0, getTextAppearanceTextSize(activity, 0));
    }

    @Test
    public void checksDeviceAndPlatform() {
        assertTrue(hasRequestedPermission(activity, "android.permission.POST_NOTIFICATIONS"));
        // A name not requested in the manifest as spelled gives false.
        assertFalse(hasRequestedPermission(activity, "android.permission.internet"));
        EditText text = new EditText(activity);
        text.setInputType(0);
        assertFalse(hasInputType(text));
        RuntimeEnvironment.setFontScale(1.3f);
        // Font scale 1.3 counts as large and 1.15 does not, so the threshold lies between the two.
        assertTrue(isLargeFontScale(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setFontScale(1.15f);
        assertFalse(isLargeFontScale(RuntimeEnvironment.getApplication()));
        // 0xC3 (binary 11000011) is a UTF-8 lead byte, while 0xBF (10111111) has the 10 prefix of
        // a continuation byte.
        assertTrue(isNotUtf8Continuation((byte) 0xC3));
        assertFalse(isNotUtf8Continuation((byte) 0xBF));
        ShadowTrace.setEnabled(false);
        // isTagEnabled follows the platform trace state, turned off and then on through
        // ShadowTrace.
        assertFalse(isTagEnabled());
        ShadowTrace.setEnabled(true);
        assertTrue(isTagEnabled());
        beginTraceSection(new String(new char[200]).replace('\0', 's'));
        // A 200-character section name is cut to 127 characters before it reaches Trace.
        assertEquals(127, ShadowTrace.getCurrentSections().peek().length());
        // from API 31 the platform says what a pull consumes (none under Robolectric), not the whole distance
        EdgeEffect edge = new EdgeEffect(activity);
        assertEquals(0f, onPullDistance(edge, 0.5f, 0.5f), 0f);
        // getEdgeDistance returns the platform value of EdgeEffect.getDistance.
        assertEquals(edge.getDistance(), getEdgeDistance(edge), 0f);
        View decor = activity.getWindow().getDecorView();
        int[] styles = {android.R.style.Theme_DeviceDefault_Settings, android.R.style.Theme_Material_Light_LightStatusBar};
        int[] appearances = new int[2];
        for (int i = 0; i < 2; i++) {
            Resources.Theme theme = activity.getResources().newTheme();
            theme.applyStyle(styles[i], true);
            applyLightSystemBars(theme, decor, new TypedValue());
            // 24 masks light status bars (8) and light navigation bars (16); the settings theme
            // sets both, giving 24, and the light-status-bar theme sets only the status bars,
            // giving 8.
            appearances[i] = decor.getWindowInsetsController().getSystemBarsAppearance() & 24;
        }
        assertArrayEquals(new int[]{24, 8}, appearances);
    }

    @Test
    public void clampsParsesAndRanges() throws Exception {
        assertEquals(10, clampInt(5, 10, 0));
        assertEquals(1f, clampFloat(2f, 0f, 1f), 0f);
        JSONObject json = new JSONObject("{\"a\":null,\"b\":1}");
        // An explicit JSON null gives null, not the string "null", and the number 1 comes back as
        // "1".
        assertNull(optStringOrNull("a", json));
        assertEquals("1", optStringOrNull("b", json));
        assertEquals(Integer.valueOf(Color.RED), parseColorOrNull("#ff0000"));
        // Unparseable or null color strings give null instead of throwing.
        assertNull(parseColorOrNull("nope"));
        assertNull(parseColorOrNull(null));
        StringBuilder walked = new StringBuilder();
        // The end is exclusive, so 0 to 3 walks 0, 1, 2.
        for (int i : createIntRange(0, 3)) {
            walked.append(i);
        }
        assertEquals("012", walked.toString());
        // An end of Integer.MIN_VALUE, which has no int below it, returns the shared EMPTY range
        // itself, checked by identity.
        assertSame(IntRange.EMPTY, createIntRange(0, Integer.MIN_VALUE));
        assertFalse(IntRange.EMPTY.iterator().hasNext);
        // A primitive class maps to its wrapper; any other class comes back unchanged.
        assertSame(Integer.class, getWrapperClass(new TypeHolder(int.class)));
        assertSame(String.class, getWrapperClass(new TypeHolder(String.class)));
    }

    @Test
    public void handlesContextsExceptionsAndViews() {
        UncaughtExceptionForwarder element = new UncaughtExceptionForwarder();
        ContextKey other = new ContextKey() {};
        // Removing the element's own key leaves EmptyContext.INSTANCE, while an unrelated key
        // leaves the element as it was.
        assertSame(EmptyContext.INSTANCE, removeKey(element, ExceptionHandlerKey.INSTANCE));
        assertSame(element, removeKey(element, other));
        assertSame(element, getElementForKey(element, ExceptionHandlerKey.INSTANCE));
        assertNull(getElementForKey(element, other));
        Exception ex = new Exception();
        Exception cause = new Exception();
        addSuppressedCompat(ex, cause);
        // Suppressing an exception into itself is skipped instead of throwing, so only cause is
        // recorded.
        addSuppressedCompat(ex, ex);
        assertArrayEquals(new Throwable[]{cause}, ex.getSuppressed());
        // null and an IOException from close are swallowed, but a runtime exception from close
        // still propagates.
        closeQuietly(null);
        closeQuietly(() -> { throw new IOException(); });
        Closeable failing = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, () -> closeQuietly(failing));
        assertTrue(createInstance(PublicModel.class) instanceof PublicModel);
        // A class without a no-arg constructor gives null, while a no-arg constructor that is not
        // public throws.
        assertNull(createInstance(ArgModel.class));
        assertThrows(RuntimeException.class, () -> createInstance(HiddenModel.class));
        EditorInfo info = new EditorInfo();
        // The text and selection go into the EditorInfoCompat extras keys; the end index 3 is
        // checked.
        setSurroundingText(info, "hello", 1, 3);
        String key = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_";
        assertEquals("hello", info.extras.getCharSequence(key + "SURROUNDING_TEXT").toString());
        assertEquals(3, info.extras.getInt(key + "SELECTION_END"));
        LinearLayout layout = new LinearLayout(activity);
        setSuppressLayout(layout, true);
        assertTrue(layout.isLayoutSuppressed());
    }
}
