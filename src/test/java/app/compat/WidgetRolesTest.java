/*
 * Tests the widget roles that DispatchCallback and CompatHelper take on, chosen by the int passed
 * with the target, along with the insets and deferred-view helpers. The roles are built around
 * real views or logging proxies, and their fields are set directly. The cases cover drawer closing
 * and icon tooltips, inset handling for an app bar and a navigation view, delayed submenu opening,
 * and how menu selection and menu close are passed on. They also cover a calendar style, content
 * info, a text filter, pending actions, dimension negation, bottom sheet settling, typeface
 * setting and the keyboard insets animation.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.q0_2;

import app.actionbar.WindowHelper;
import app.actions.PendingAction;
import app.bridge.DispatchCallback;
import app.insets.DeferredViewAction;
import app.insets.ViewTranslationListener;
import app.menu.MenuBuilder;
import app.menu.MenuItemImpl;
import app.menu.MenuPopupHost;
import app.menu.MenuPresenterCallback;
import app.menu.PopupEntry;
import app.navigation.NavigationMenuPresenter;
import app.shape.OffsetDimension;
import app.shape.RelativeDimension;
import app.shape.ResolvedDimension;
import app.shape.ShapeModel;
import app.text.SpanMarker;
import app.view.InsetsAnimation;
import app.view.WindowInsetsSnapshot;
import app.viewcompat.WindowInsetsCompat;
import app.window.ActionModeRequest;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget roles of DispatchCallback and CompatHelper, and the insets helpers. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRolesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds compat insets with only the system window insets set, in left, top, right, bottom
     * order.
     */
    private static WindowInsetsCompat insets(int left, int top, int right, int bottom) {
        return new WindowInsetsCompat(new WindowInsets.Builder()
                .setSystemWindowInsets(android.graphics.Insets.of(left, top, right, bottom)).build());
    }

    /** An interface whose calls are logged as "name.method"; booleans answer true. */
    private static <T> T logged(Class<T> type, String name, List<String> calls) {
        // equals, hashCode and toString are answered by identity and name without logging, so
        // using the proxy in lists or messages adds nothing to the log; int methods answer 0 and
        // all others null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return name;
            }
            calls.add(name + "." + method.getName());
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        }));
    }

    @Test
    public void drawerClosesUnlockedDrawersAndIconGetsItsTooltip() {
        f1.g_2 drawer = new f1.g_2(context);
        View start = new View(context);
        View end = new View(context);
        View content = new View(context);
        drawer.addView(start, new FrameLayout.LayoutParams(10, 10, Gravity.START));
        drawer.addView(end, new FrameLayout.LayoutParams(10, 10, Gravity.END));
        drawer.addView(content, new FrameLayout.LayoutParams(10, 10));
        // With lockModeRight at 2 the end drawer is not closed and stays visible, while the start
        // drawer is closed and hidden; content has no gravity, so closing it also returns false.
        drawer.lockModeRight = 2;
        DispatchCallback close = new DispatchCallback(0, drawer);
        assertTrue(close.c(start));
        assertEquals(View.INVISIBLE, start.getVisibility());
        assertFalse(close.c(end));
        assertFalse(close.c(content));
        assertEquals(View.VISIBLE, end.getVisibility());

        e4.a0_2 iconLayout = new e4.a0_2(context);
        iconLayout.j.setContentDescription("Show password");
        // d() must copy the content description of iconLayout.j into its tooltip text.
        new DispatchCallback(0, iconLayout).d();
        assertEquals("Show password", iconLayout.j.getTooltipText());
    }

    @Test
    public void appBarKeepsInsetsWhileFittingAndNavigationViewPadsItsMenu() {
        AppBarLayout appBar = new AppBarLayout(context);
        appBar.setFitsSystemWindows(true);
        appBar.D = new ColorDrawable();
        appBar.layout(0, 0, 10, 10);
        // Role 7: while the bar fits system windows, new insets are kept in m and a layout is
        // requested; equal insets a second time request none; once fitting is off, m is cleared
        // and the bar stops drawing.
        CompatHelper appBarRole = new CompatHelper(7, appBar);
        WindowInsetsCompat first = insets(0, 40, 0, 0);
        assertSame(first, appBarRole.onApplyWindowInsets(appBar, first));
        assertSame(first, appBar.m);
        assertTrue(appBar.isLayoutRequested());
        assertFalse(appBar.willNotDraw());
        // Laying out clears the pending request, so the next check sees only what equal insets
        // trigger.
        appBar.layout(0, 0, 10, 10);
        appBarRole.onApplyWindowInsets(appBar, insets(0, 40, 0, 0));
        assertFalse(appBar.isLayoutRequested());
        appBar.setFitsSystemWindows(false);
        appBarRole.onApplyWindowInsets(appBar, first);
        assertNull(appBar.m);
        assertTrue(appBar.willNotDraw());

        NavigationView navigation = new NavigationView(context);
        FrameLayout header = new FrameLayout(context);
        List<WindowInsets> seen = new ArrayList<>();
        header.setOnApplyWindowInsetsListener((v, i) -> {
            seen.add(i);
            return i;
        });
        View menuView = new View(context);
        navigation.o = new NavigationMenuPresenter(header, menuView);
        CompatHelper navigationRole = new CompatHelper(8, navigation);
        // Role 8 records the insets as a Rect, pads the menu view by the top and bottom insets,
        // passes the full insets on to the still empty header, and returns insets with the top
        // consumed.
        WindowInsetsCompat consumed = navigationRole.onApplyWindowInsets(navigation, insets(1, 24, 3, 48));
        assertEquals(new Rect(1, 24, 3, 48), navigation.h);
        assertEquals(24, menuView.getPaddingTop());
        assertEquals(48, menuView.getPaddingBottom());
        assertEquals(24, seen.get(0).getSystemWindowInsetTop());
        assertEquals(0, consumed.getInsetTop());
        assertTrue(navigation.willNotDraw());
        // A header child takes the top inset itself; the menu keeps the bottom one.
        header.addView(new View(context));
        // With navigation.g set, willNotDraw must end up false after the insets apply.
        navigation.g = new ColorDrawable();
        navigationRole.onApplyWindowInsets(navigation, insets(0, 30, 0, 10));
        assertEquals(0, menuView.getPaddingTop());
        assertEquals(10, menuView.getPaddingBottom());
        assertFalse(navigation.willNotDraw());
    }

    @Test
    public void popupMenusOpenTheHoveredSubmenuLaterAndSelectionAndCloseAreHandedOn() {
        List<String> calls = new ArrayList<>();
        MenuBuilder outer = logged(MenuBuilder.class, "outer", calls);
        MenuBuilder inner = logged(MenuBuilder.class, "inner", calls);
        MenuItemImpl item = logged(MenuItemImpl.class, "item", calls);
        // The host posts to the main looper, so the test advances time with idleFor.
        MenuPopupHost host = new MenuPopupHost(new Handler(Looper.getMainLooper()));
        host.entries.add(new PopupEntry(outer));
        host.entries.add(new PopupEntry(inner));
        CompatHelper popup = new CompatHelper(9, host);
        // This earlier callback must be dropped when the submenu open is scheduled, since stale
        // never shows up in the log.
        host.handler.postDelayed(() -> calls.add("stale"), 100);
        // The hover action is delayed by 200 ms: at 199 ms nothing has run, and one more ms closes
        // the later entry and then acts on the item through outer.
        popup.onMenuChanged(outer, item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(List.of(), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("inner.close", "item.isEnabled", "item.hasSubMenu", "item.getItemId",
                "outer.performIdentifierAction"), calls);
        calls.clear();
        // Removing the item before the delay cancels the scheduled open, so nothing runs even 300
        // ms later.
        popup.onMenuChanged(inner, item);
        popup.onMenuItemRemoved(inner, item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of(), calls);

        Toolbar toolbar = new Toolbar(context);
        ActionMenuView menuView = new ActionMenuView(context);
        CompatHelper menuRole = new CompatHelper(10, menuView);
        // Role 10 with no listener set in G declines the selection.
        assertFalse(menuRole.onMenuItemSelected(outer, item));
        // Role 12 offers the item to the toolbar's menu providers in list order and then to O; the
        // first true ends the search, which is why the provider at index 1 is offered the item
        // only twice.
        menuView.G = new CompatHelper(12, toolbar);
        List<MenuItem> offered = new ArrayList<>();
        toolbar.M.menuProviders.add(new q0_2(i -> {
            offered.add(i);
            return false;
        }));
        assertFalse(menuRole.onMenuItemSelected(outer, item));
        toolbar.O = i -> true;
        assertTrue(menuRole.onMenuItemSelected(outer, item));
        toolbar.O = null;
        toolbar.M.menuProviders.add(0, new q0_2(i -> true));
        assertTrue(menuRole.onMenuItemSelected(outer, item));
        assertEquals(List.of(item, item), offered);
        // Role 11 with a null target declines.
        assertFalse(new CompatHelper(11, null).onMenuItemSelected(outer, item));

        menuView.B = logged(MenuPresenterCallback.class, "presenter", calls);
        // Closing in role 10 is passed on to the presenter callback in B.
        menuRole.onMenuClosed(outer);
        CompatHelper actionBar = new CompatHelper(11, new WindowHelper(toolbar, logged(Window.Callback.class, "window", calls)));
        // With the overflow menu not showing, role 11 prepares the window panel and, because the
        // proxy answers true, opens it; once the menu is showing it reports the panel closed
        // instead.
        actionBar.onMenuClosed(outer);
        toolbar.overflowMenuShowing = true;
        actionBar.onMenuClosed(outer);
        assertEquals(List.of("presenter.onMenuClosed", "window.onPreparePanel", "window.onMenuOpened",
                "window.onPanelClosed"), calls);
    }

    @Test
    public void calendarStyleContentInfoTextFilterPendingActionsAndNegate() {
        // A style resource id of 0 is refused with this exact message.
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> CompatHelper.createCalendarItemStyle(context, 0));
        assertEquals("Cannot create a CalendarItemStyle with a styleResId of 0", refused.getMessage());
        CompatHelper style = CompatHelper.createCalendarItemStyle(context, android.R.style.Widget_Material_CalendarView);
        assertEquals(5, style.kind);
        assertTrue(style.impl instanceof ShapeModel);
        // A rect with a negative top is refused.
        assertThrows(IllegalArgumentException.class, () -> new CompatHelper(null, null, null, 0, null, new Rect(0, -1, 0, 0)));

        ClipData clip = ClipData.newPlainText("label", "text");
        // The built content info must keep the very clip object and carry the flags, link URI and
        // extras as set.
        CompatHelper builder = new CompatHelper(clip, ContentInfo.SOURCE_CLIPBOARD);
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        builder.setExtras(extras);
        builder.setContentUri(Uri.parse("https://example.com/a"));
        builder.setSourceFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        ContentInfo info = (ContentInfo) builder.build().holder.value;
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertEquals(Uri.parse("https://example.com/a"), info.getLinkUri());
        assertEquals("v", info.getExtras().getString("k"));

        CompatHelper filter = new CompatHelper(0, "ab");
        SpanMarker marker = new SpanMarker();
        marker.flags = 0b1011;
        // In xaby, the range 1 to 3 is ab, the filter's own text, and that call returns false and
        // rewrites the flags from 0b1011 to 0b111; the range 0 to 2 is xa and returns true.
        assertFalse(filter.filterText("xaby", 1, 3, marker));
        assertEquals(0b111, marker.flags);
        assertTrue(filter.filterText("xaby", 0, 2, marker));

        CompatHelper pending = new CompatHelper(18);
        ArrayList actions = (ArrayList) pending.impl;
        List<String> log = new ArrayList<>();
        PendingAction late = action("late", log, null);
        actions.add(action("first", log, () -> actions.add(late)));
        // An action added during a run, such as late, waits for a later pass; runPendingCallbacks
        // then cancels every queued action in order, late included.
        pending.runPendingActions();
        assertEquals(List.of("run first"), log);
        pending.runPendingCallbacks();
        assertEquals(List.of("run first", "cancel first", "cancel late"), log);

        // Negating with a relative offset of 3: an already resolved dimension comes back
        // unchanged, while a relative one is wrapped with offset -3 around the original.
        CompatHelper inset = new CompatHelper(0, new RelativeDimension(3f));
        ResolvedDimension pixels = new ResolvedDimension();
        assertSame(pixels, inset.negate(pixels));
        RelativeDimension half = new RelativeDimension(0.5f);
        OffsetDimension moved = (OffsetDimension) inset.negate(half);
        assertEquals(-3f, moved.offset, 0f);
        assertSame(half, moved.other);
    }

    /**
     * The action logs run and cancel under its name and calls onRun, when given, after logging the
     * run.
     */
    private static PendingAction action(String name, List<String> log, Runnable onRun) {
        return new PendingAction() {
            @Override
            public void run() {
                log.add("run " + name);
                if (onRun != null) {
                    onRun.run();
                }
            }

            @Override
            public void cancel() {
                log.add("cancel " + name);
            }
        };
    }

    @Test
    public void deferredActionsSettleTheSheetAndSetTypefaceAndKeyboardAnimationEasesBack() {
        FrameLayout parent = new FrameLayout(context);
        View sheet = new View(context);
        parent.addView(sheet);
        parent.layout(0, 0, 100, 1000);
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        // With a 1000 px parent and a peek height of 200, settling into state 4 puts the sheet top
        // at 1000 - 200 = 800.
        behavior.peekHeight = 200;
        new DeferredViewAction(behavior, sheet, 4).run();
        assertEquals(800, sheet.getTop());
        assertEquals(4, behavior.state);

        TextView text = new TextView(context);
        // Applies the bold style to the monospace face.
        new DeferredViewAction(text, Typeface.MONOSPACE, Typeface.BOLD).run();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());

        // Screen positions need a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        // The view is recorded at top 1200 in onPrepare and then moved to 900, so onStart
        // translates it back by 1200 - 900 = 300.
        view.layout(0, 1200, 100, 1300);
        ViewTranslationListener listener = new ViewTranslationListener(view);
        WindowInsetsAnimation keyboard = new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 200);
        InsetsAnimation animation = new InsetsAnimation(keyboard);
        listener.onPrepare(animation);
        view.layout(0, 900, 100, 1000);
        ActionModeRequest bounds = new ActionModeRequest();
        assertSame(bounds, listener.onStart(animation, bounds));
        assertEquals(300f, view.getTranslationY(), 0f);
        // At keyboard fraction 0.5 the translation eases to 300 × (1 - 0.5) = 150; the finished
        // status-bar animation in the list leaves it unchanged.
        keyboard.setFraction(0.5f);
        WindowInsetsAnimation barsAnimation = new WindowInsetsAnimation(WindowInsets.Type.statusBars(), null, 200);
        barsAnimation.setFraction(1f);
        InsetsAnimation bars = new InsetsAnimation(barsAnimation);
        WindowInsetsSnapshot snapshot = new WindowInsetsSnapshot();
        assertSame(snapshot, listener.onProgress(snapshot, List.of(bars, animation)));
        assertEquals(150f, view.getTranslationY(), 0f);
        // Ending the keyboard animation resets the translation to 0.
        listener.onEnd(animation);
        assertEquals(0f, view.getTranslationY(), 0f);
    }
}
