/*
 * Wraps one object in the impl field and exposes several unrelated behaviours over it:
 * notification-parameter reads from a Bundle, WebView settings and permission grants, ContentInfo
 * building, window-inset and menu callbacks, pending-action lists, and the wiring of a provider
 * graph. Each constructor stores its own type of object in impl, and most constructors set kind to
 * a fixed number. Each method casts impl to the type it needs, so a method works only on an
 * instance built with a matching object; otherwise the cast throws ClassCastException. Callbacks
 * shared by several roles (onApplyWindowInsets, onMenuItemSelected and onMenuClosed) switch on
 * kind to pick their branch. The notification getters build on getStringParam, which resolves
 * keys; the int, long, boolean, JSON, localized, light and vibration readers then parse its
 * result, logging and returning null on bad input.
 */
package app.compat;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.q0_2;

import app.actionbar.WindowHelper;
import app.actions.PendingAction;
import app.activity.ActivityHelperApi31;
import app.bridge.BridgeFactory;
import app.bridge.NotificationPayload;
import app.callbacks.ActionModeCallback;
import app.checks.Preconditions;
import app.colors.ColorResources;
import app.components.ComponentProvider;
import app.config.ConfigProvider;
import app.container.ContainerBuilder;
import app.context.ContextProvider;
import app.di.Providers;
import app.futures.BaseFuture;
import app.futures.FailureResult;
import app.graphics.Insets;
import app.holder.Holder;
import app.inject.Provider;
import app.menu.MenuBuilder;
import app.menu.MenuItemImpl;
import app.menu.MenuPopupHost;
import app.menu.MenuPresenterCallback;
import app.menu.PopupEntry;
import app.menu.PopupRunnable;
import app.menuwidget.MenuChangeListener;
import app.menuwidget.MenuItemClickListener;
import app.menuwidget.MenuItemSelectionListener;
import app.navigation.NavigationMenuPresenter;
import app.resources.ResourceProvider;
import app.runtime.DefaultModule;
import app.runtime.QueryConfig;
import app.shape.Dimension;
import app.shape.IntFactory;
import app.shape.OffsetDimension;
import app.shape.RelativeDimension;
import app.shape.ResolvedDimension;
import app.shape.ShapeModel;
import app.styleable.StyleableAttrs;
import app.tasks.TaskHolder;
import app.text.SpanMarker;
import app.text.WindowInsetsListener;
import app.textview.TextViewHelper;
import app.viewcompat.ContentInfoBuilder;
import app.viewcompat.ContentInfoCompat;
import app.viewcompat.InsetsHolder;
import app.viewcompat.InsetsUtils;
import app.viewcompat.SelfProvider;
import app.viewcompat.ViewRunnable;
import app.viewcompat.WindowCompatApi30;
import app.viewcompat.WindowCompatApi35;
import app.viewcompat.WindowCompatBase;
import app.viewcompat.WindowInsetsCompat;

import co.vellador.android.MainActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;

public class CompatHelper implements ContentInfoBuilder, MenuPresenterCallback, ActionModeCallback, WindowInsetsListener, MenuItemSelectionListener, MenuChangeListener, SelfProvider {
  /**
   * Shared static slot; volatile so a write on one thread is seen by reads on other threads.
   */
  public static volatile CompatHelper instance;
  /**
   * Wrapped object whose runtime type depends on how this instance was built; every instance
   * method casts it to the type it expects.
   */
  public Object impl;
  /**
   * Selects the branch in the switch-based callbacks: 7 takes the AppBarLayout path in
   * onApplyWindowInsets, 11 takes the WindowHelper or no-op paths in the menu callbacks, and any
   * other value takes the default branch.
   */
  public final int kind;

  /**
   * Picks the API 31 helper on Android 12 and later and the base ComponentProvider below that,
   * then calls initialize before storing it, so impl holds an already initialized helper.
   */
  public CompatHelper(MainActivity activity) {
    this.kind = 23;
    ComponentProvider impl;
    if (Build.VERSION.SDK_INT >= 31) {
      impl = new ActivityHelperApi31(activity);
    } else {
      impl = new ComponentProvider(activity);
    }
    impl.initialize();
    this.impl = impl;
  }

  /**
   * Chooses a window-insets implementation by SDK level: 35 and up, 30 to 34, or the base class
   * below 30. All three receive the same Holder wrapping the view.
   */
  public CompatHelper(Window window, View view) {
    this.kind = 27;
    Holder holder = new Holder(view);
    if(Build.VERSION.SDK_INT >= 35) {
      this.impl = new WindowCompatApi35(window, holder);
    } else if(Build.VERSION.SDK_INT >= 30) {
      this.impl = new WindowCompatApi30(window, holder);
    } else {
      this.impl = new WindowCompatBase(window, holder);
    }
  }

  /**
   * impl must be an ArrayList of PendingAction, as created for kind 18. The size is read once
   * before the loop, so actions appended during a run are not run in this pass. Because the method
   * is synchronized, it cannot interleave with other synchronized calls on this helper.
   */
  public synchronized void runPendingActions() {
    ArrayList actions = (ArrayList)this.impl;
    int size = actions.size();
    int i = 0;
    while(i < size) {
      Object action = actions.get(i);
      i++;
      ((PendingAction)action).run();
    }
  }

  /**
   * Walks the list the same way as runPendingActions but calls cancel on each entry. The list
   * itself is left unchanged.
   */
  public synchronized void runPendingCallbacks() {

    ArrayList actions = (ArrayList)this.impl;
    int size = actions.size();
    int i = 0;
    while(i < size) {
      Object action = actions.get(i);
      i++;
      ((PendingAction)action).cancel();
    }

  }

  /**
   * A null bundle is reported through q_2.l, and then throw null raises a NullPointerException.
   * Otherwise the Bundle is copied, so the getters below read this copy rather than the caller's
   * bundle.
   */
  public CompatHelper(Bundle data) {
    this.kind = 4;

    if(data == null) {
      androidx.fragment.app.q_2.l("data");
      throw null;
    }
    this.impl = new Bundle(data);

  }

  /**
   * Returns a new Bundle holding only the keys that start with "google.c.a." or equal "from". For
   * example, {from, google.c.a.e, gcm.n.title} yields {from, google.c.a.e}. Keys are iterated on
   * the stored bundle while removals happen on the copy, so the key set being walked is never
   * modified.
   */
  public Bundle copyFilteredBundle() {
    Bundle original = (Bundle)this.impl;
    Bundle filteredBundle = new Bundle(original);

    for(String key : original.keySet()) {

      if(key.startsWith("google.c.a.") || key.equals("from")) {
        continue;
      }

      filteredBundle.remove(key);
    }

    return filteredBundle;
  }

  /**
   * Rejects any negative inset through Preconditions, then stores only the shape model in impl.
   */
  public CompatHelper(ColorStateList backgroundColor, ColorStateList holeColor, ColorStateList todayFillColor, int todayCornerRadius, ShapeModel shapeModel, Rect insets) {
    this.kind = 5;
    Preconditions.checkNonNegative(insets.left);
    Preconditions.checkNonNegative(insets.top);
    Preconditions.checkNonNegative(insets.right);
    Preconditions.checkNonNegative(insets.bottom);
    this.impl = shapeModel;

  }

  /**
   * A zero styleResId fails the precondition before any attribute is read. Indexes 0, 2, 1 and 3
   * give the left, top, right and bottom insets; 4, 9 and 7 give the three colors; 8 gives the
   * corner radius; and 5 and 6 give the two shape resource ids. The TypedArray is recycled after
   * the last read and before the constructor runs.
   */
  public static CompatHelper createCalendarItemStyle(Context context, int styleResId) {
    Preconditions.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
    TypedArray attributes = context.obtainStyledAttributes(styleResId, StyleableAttrs.calendarItem);
    int left = attributes.getDimensionPixelOffset(0, 0);
    int top = attributes.getDimensionPixelOffset(2, 0);
    int right = attributes.getDimensionPixelOffset(1, 0);
    int bottom = attributes.getDimensionPixelOffset(3, 0);
    Rect insets = new Rect(left, top, right, bottom);
    ColorStateList backgroundColor = ColorResources.getColorStateList(context, attributes, 4);
    ColorStateList holeColor = ColorResources.getColorStateList(context, attributes, 9);
    ColorStateList todayFillColor = ColorResources.getColorStateList(context, attributes, 7);
    int todayCornerRadius = attributes.getDimensionPixelSize(8, 0);
    ShapeModel shapeModel = ShapeModel.builder(context, attributes.getResourceId(5, 0), attributes.getResourceId(6, 0)).build();
    attributes.recycle();
    return new CompatHelper(backgroundColor, holeColor, todayFillColor, todayCornerRadius, shapeModel, insets);
  }

  public CompatHelper(boolean isGooglePlayAvailable) {
    this.kind = 6;
    // An AtomicBoolean lets the flag be read and changed from different threads.
    this.impl = new AtomicBoolean(isGooglePlayAvailable);
  }

  // Removes the "gcm.n." prefix from a notification key for log output.
  public static String stripNotificationPrefix(String key) {
    // For example, "gcm.n.title" becomes "title"; keys without the prefix are returned unchanged.
    return key.startsWith("gcm.n.") ? key.substring(6) : key;
  }

  // Looks up a key, falling back to its "gcm.notification." form.
  public String getStringParam(String key) {
    BaseBundle data = (Bundle)this.impl;
    // Only a "gcm.n." key that is missing from the bundle is rewritten, for example "gcm.n.title"
    // to "gcm.notification.title". The rewritten key is used only if it is present, so a key
    // absent in both forms returns null from getString.
    if(!data.containsKey(key) && key.startsWith("gcm.n.")) {
      String alternateKey;
      if(!key.startsWith("gcm.n.")) {
        alternateKey = key;
      } else {
        alternateKey = key.replace("gcm.n.", "gcm.notification.");
      }
      if(data.containsKey(alternateKey)) {
        key = alternateKey;
      }
    }
    return data.getString(key);
  }

  /**
   * An empty or missing value gives null without logging. A non-numeric value such as "abc" is
   * logged and also gives null, so callers cannot tell the two cases apart.
   */
  public Integer getIntParam(String key) {

    String value = this.getStringParam(key);

    if(!TextUtils.isEmpty(value)) {

      try {
        return Integer.parseInt(value);
      } catch(NumberFormatException e) {
        Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + value + ") into an int");
        return null;
      }
    }

    return null;
  }

  /**
   * Parses gcm.n.event_time, or its gcm.notification. form, as a long. It follows the same rules
   * as getIntParam: null when empty, and logged then null when parsing fails.
   */
  public Long getEventTime() {

    String value = this.getStringParam("gcm.n.event_time");
    if(!TextUtils.isEmpty(value)) {

      try {
        return Long.parseLong(value);
      } catch(NumberFormatException e) {
        Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix("gcm.n.event_time") + "(" + value + ") into a long");
        return null;
      }
    }

    return null;
  }

  /**
   * For example, "gcm.n.title" looks up "gcm.n.title_loc_key", which getStringParam may resolve as
   * "gcm.notification.title_loc_key".
   */
  public String getLocalizedKey(String key) {

    String locKey = key.concat("_loc_key");
    return this.getStringParam(locKey);

  }

  /**
   * Shared reader for the array-valued parameters. Malformed text is logged and returned as null,
   * just like a missing value.
   */
  public JSONArray getJsonArrayParam(String key) {

    String value = this.getStringParam(key);
    if(!TextUtils.isEmpty(value)) {

      try {
        return new JSONArray(value);
      } catch(JSONException e) {
        Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + value + ", falling back to default");
        return null;
      }
    }

    return null;
  }

  public void setForceDark(int forceDark) {
    // impl must be a WebSettingsBoundaryInterface; each of the three settings methods forwards a
    // single call to it.
    WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface)this.impl;
    settings.setForceDark(forceDark);
  }

  public void setForceDarkBehaviorAuto() {
    ((WebSettingsBoundaryInterface)this.impl).setForceDarkBehavior(WebSettingsBoundaryInterface.ForceDarkBehavior.MEDIA_QUERY_ONLY);
  }

  public void enablePaymentRequest() {
    ((WebSettingsBoundaryInterface)this.impl).setPaymentRequestEnabled(true);
  }

  public CompatHelper(int kind, boolean forceVariableWeightList) {
    this.kind = kind;

  }

  public CompatHelper(int kind) {
    this.kind = kind;
    // Kind 18 gets the ArrayList that runPendingActions and runPendingCallbacks walk; every other
    // kind gets a HashSet.
    switch(kind) {
      case 18:
        this.impl = new ArrayList<>();
        break;
      default:
        this.impl = new HashSet<>();
    }
  }

  /**
   * A view in edit mode, or one that reports being a text editor, takes focus itself. Otherwise
   * the currently focused view under the root is used, and if nothing is focused, the root's
   * android.R.id.content view. The ViewRunnable is posted to that view's queue only when the view
   * has window focus.
   */
  public void focusInitialView() {
    View view = (View)this.impl;
    if(view != null) {
      View focusedView;
      if(!view.isInEditMode() && !view.onCheckIsTextEditor()) {
        focusedView = view.getRootView().findFocus();
      } else {
        view.requestFocus();
        focusedView = view;
      }

      if(focusedView == null) {
        focusedView = view.getRootView().findViewById(android.R.id.content);
      }

      if(focusedView != null && focusedView.hasWindowFocus()) {
        focusedView.post(new ViewRunnable(focusedView, 0));
      }
    }

  }

  public CompatHelper(TextView textView) {
    this.kind = 17;
    this.impl = new TextViewHelper(textView);
  }

  /**
   * Stores any object as impl. focusInitialView and hideSoftInput cast it to View,
   * grantPermissions to PermissionRequest, createNotificationConfig to Context and filterText to
   * String.
   */
  public CompatHelper(int kind, Object impl) {
    this.kind = kind;
    this.impl = impl;
  }

  /**
   * Completes the task with a FailureResult only if its value is still null. When the task already
   * holds a value, the compare-and-set fails and complete is not called.
   */
  public void completeExceptionally(Exception exception) {
    TaskHolder task = (TaskHolder)this.impl;
    FailureResult failure = new FailureResult(exception);
    if(BaseFuture.atomicHelper.compareAndSetValue(task, null, failure)) {
      BaseFuture.complete(task);
    }

  }

  /**
   * A ResolvedDimension is returned unchanged. Any other input is wrapped in an OffsetDimension
   * using the negated value of impl, so a value of 8 gives an offset of -8 over the input.
   */
  public Dimension negate(Dimension input) {
    return input instanceof ResolvedDimension ? input : new OffsetDimension(-((RelativeDimension)this.impl).getValue(), input);
  }

  /**
   * Reads key + "_loc_args" as a JSON array and converts each entry with optString, so numbers
   * become their text; for example, ["a", 3] gives {"a", "3"}. Returns null when the array is
   * missing or malformed.
   */
  public Object[] getLocalizedArgs(String key) {

    String argsKey = key.concat("_loc_args");
    JSONArray args = this.getJsonArrayParam(argsKey);
    if(args == null) {
      return null;
    }

    int numberOfArgs = args.length();
    String[] argStrings = new String[numberOfArgs];
    for(int i = 0; i < numberOfArgs; ++i) {
      argStrings[i] = args.optString(i);
    }

    return argStrings;
  }

  /**
   * Static so it can test a raw bundle. It is true only when gcm.n.e or gcm.notification.e holds
   * exactly "1"; any other value, including "true", gives false.
   */
  public static boolean hasNotificationFlag(Bundle data) {
    return "1".equals(data.getString("gcm.n.e")) || "1".equals(data.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
  }

  /**
   * Expects three entries: a color string and two ints. For example, ["#FF0000", 100, 200] gives
   * {0xFFFF0000, 100, 200}.
   */
  public int[] getLightSettings() {
    JSONArray lightSettings = this.getJsonArrayParam("gcm.n.light_settings");
    if(lightSettings == null) {
      return null;
    } else {

      int[] lightSettingsArr = new int[3];

      try {

        // A wrong length throws JSONException. An unparsable color makes Color.parseColor throw
        // IllegalArgumentException, and a color equal to Color.BLACK is rejected the same way.
        // Each case is logged with the raw array and ends in null.
        if(lightSettings.length() != 3) {
          throw new JSONException("lightSettings don\'t have all three fields");
        }

        int colorInt;
        if((colorInt = Color.parseColor(lightSettings.optString(0))) == Color.BLACK) {
          throw new IllegalArgumentException("Transparent color is invalid");
        }

        lightSettingsArr[0] = colorInt;
        lightSettingsArr[1] = lightSettings.optInt(1);
        lightSettingsArr[2] = lightSettings.optInt(2);
        return lightSettingsArr;
      } catch(JSONException e) {
        Log.w("NotificationParams", "LightSettings is invalid: " + lightSettings + ". Skipping setting LightSettings");
      } catch(IllegalArgumentException e) {
        Log.w("NotificationParams", "LightSettings is invalid: " + lightSettings + ". " + e.getMessage() + ". Skipping setting LightSettings");
      }

      return null;
    }
  }

  @Override
  public Object getSelf() {
    return this;
  }

  /**
   * A literal value for key wins. Otherwise key_loc_key names a string resource looked up in
   * packageName, formatted with the _loc_args array when that array exists. A missing resource or
   * a format failure is logged and gives null.
   */
  public String getLocalizedString(Resources resources, String packageName, String key) {

    String value = this.getStringParam(key);
    if(!TextUtils.isEmpty(value)) {
      return value;
    }

    String resourceKey = this.getLocalizedKey(key);
    if(TextUtils.isEmpty(resourceKey)) {
      return null;
    }

    // getIdentifier returns 0 when no string resource has that name.
    int resourceId = resources.getIdentifier(resourceKey, "string", packageName);
    if(resourceId == 0) {
      Log.w("NotificationParams", stripNotificationPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
      return null;
    }

    Object[] args = this.getLocalizedArgs(key);
    if(args == null) {
      return resources.getString(resourceId);
    }

    // A format string that needs more arguments than supplied, such as "%1$s and %2$s" with one
    // argument, raises MissingFormatArgumentException.
    try {
      return resources.getString(resourceId, args);
    } catch(MissingFormatArgumentException e) {
      String argsText = Arrays.toString(args);
      Log.w("NotificationParams", "Missing format argument for " + stripNotificationPrefix(key) + ": " + argsText + " Default value will be used.", e);
      return null;
    }
  }

  @Override
  public void setExtras(Bundle extras) {
    // impl must be a ContentInfo.Builder. setExtras, setContentUri and setSourceFlags forward to
    // static helpers in a_2, and build wraps the built ContentInfo in a Holder.
    com.google.android.gms.common.api.a_2.v((ContentInfo.Builder)this.impl, extras);
  }

  /**
   * True for "1" or for "true" in any letter case. Anything else, including a missing value, is
   * false.
   */
  public boolean getBooleanParam(String key) {
    String value = this.getStringParam(key);
    return "1".equals(value) || Boolean.parseBoolean(value);
  }

  public void hideSoftInput() {
    View inputView = (View)this.impl;
    // Hides the keyboard for the window holding impl's view; a null view does nothing.
    if(inputView != null) {
      ((InputMethodManager)inputView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

  }

  public long[] getVibrateTimings() {

    JSONArray vibrateTimings = this.getJsonArrayParam("gcm.n.vibrate_timings");
    if(vibrateTimings == null) {
      return null;
    }

    try {

      // At least two entries are required; an array of zero or one entries throws JSONException.
      // That exception is caught together with NumberFormatException, logged, and returned as
      // null.
      if(vibrateTimings.length() <= 1) {
        throw new JSONException("vibrateTimings have invalid length");
      }

      int length = vibrateTimings.length();
      long[] result = new long[length];
      for(int i = 0; i < length; ++i) {
        // optLong turns a non-numeric entry into 0, so [0, 500, "x"] gives {0, 500, 0}.
        result[i] = vibrateTimings.optLong(i);
      }

      return result;
    } catch(NumberFormatException | JSONException e) {
      Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + vibrateTimings + ". Skipping setting vibrateTimings.");
      return null;
    }
  }

  public CompatHelper(ClipData clip, int contentCategory) {
    this.kind = 25;

    // impl becomes the result of a_2.j for this clip and category; the ContentInfoBuilder methods
    // then cast it to ContentInfo.Builder.
    this.impl = com.google.android.gms.common.api.a_2.j(clip, contentCategory);

  }

  public QueryConfig createNotificationConfig() {
    Context context = (Context)this.impl;
    // impl must be a non-null Context; a null one throws IllegalStateException naming the Context
    // class.
    if(context == null) {
      throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    } else {

      // Builds providers in dependency order. The context provider feeds the factory, resource and
      // config providers, and the store provider is built from the resource and config providers.
      QueryConfig config = new QueryConfig();
      config.defaultProvider = Providers.provide(DefaultModule.INSTANCE);
      ContextProvider contextProvider = new ContextProvider(context);
      config.contextProvider = contextProvider;
      Holder contextHolderWrapper = new Holder(24, contextProvider);
      config.factoryProvider = Providers.provide(new ComponentProvider(contextProvider, 18, contextHolderWrapper));
      config.resourceProvider = new ResourceProvider(contextProvider);
      Provider configProvider = Providers.provide(new ConfigProvider(contextProvider));
      ResourceProvider resourceProvider = config.resourceProvider;
      Provider storeProvider = Providers.provide(new ComponentProvider(resourceProvider, 25, configProvider));
      config.storeProvider = storeProvider;
      IntFactory intFactory = new IntFactory(17);
      androidx.lifecycle.j_2 lifecycleFactory = new androidx.lifecycle.j_2(contextProvider, storeProvider, intFactory, 18, false);
      Provider defaultProvider = config.defaultProvider;
      Provider factoryProvider = config.factoryProvider;
      // The bridge factory, container and payload all reuse the single storeProvider instance,
      // sometimes in several slots, before the runtime provider is assembled from them.
      BridgeFactory bridgeFactory = new BridgeFactory(defaultProvider, factoryProvider, lifecycleFactory, storeProvider, storeProvider);
      ContainerBuilder container = new ContainerBuilder();
      container.contextProvider = contextProvider;
      container.factoryProvider = factoryProvider;
      container.storeProvider = storeProvider;
      container.lifecycleFactory = lifecycleFactory;
      container.defaultProvider = defaultProvider;
      container.secondaryStoreProvider = storeProvider;
      container.auxiliaryStoreProvider = storeProvider;
      NotificationPayload payload = new NotificationPayload(defaultProvider, storeProvider, lifecycleFactory, storeProvider);
      config.runtimeProvider = Providers.provide(new androidx.lifecycle.j_2(bridgeFactory, container, payload, 11, false));
      return config;
    }
  }

  @Override
  public void grantPermissions(String[] resources, int[] grantResults) {
    // Maps granted Android permissions to WebView resources: RECORD_AUDIO to AUDIO_CAPTURE and
    // CAMERA to VIDEO_CAPTURE. Other permissions and denied results are dropped. resources is
    // indexed by grantResults positions, so the two arrays must line up.
    PermissionRequest request = (PermissionRequest)this.impl;
    ArrayList granted = new ArrayList();

    for(int i = 0; i < grantResults.length; ++i) {
      if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
        if(resources[i].equals("android.permission.RECORD_AUDIO")) {
          granted.add("android.webkit.resource.AUDIO_CAPTURE");
        } else if(resources[i].equals("android.permission.CAMERA")) {
          granted.add("android.webkit.resource.VIDEO_CAPTURE");
        }
      }
    }

    // If nothing maps, the whole request is denied. For example, camera granted with audio denied
    // grants only VIDEO_CAPTURE.
    if(granted.isEmpty()) {
      request.deny();
    } else {
      request.grant((String[])granted.toArray(new String[granted.size()]));
    }

  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    switch(this.kind) {
      // Kind 7 stores the insets on the AppBarLayout only when it fits system windows, and null
      // otherwise. It re-lays out only when that stored value changes, and returns the input
      // insets unchanged.
      case 7: {
        AppBarLayout appBarLayout = (AppBarLayout)this.impl;
        WindowInsetsCompat newInsets;
        if(appBarLayout.getFitsSystemWindows()) {
          newInsets = insets;
        } else {
          newInsets = null;
        }
        if(!Objects.equals(appBarLayout.m, newInsets)) {
          appBarLayout.m = newInsets;
          appBarLayout.setWillNotDraw(!(appBarLayout.D != null && appBarLayout.getTopInset() > 0));
          appBarLayout.requestLayout();
        }
        return insets;
      }
      default: {
        // Other kinds record the insets in the NavigationView's h rect. The menu's top padding
        // changes only when the top inset changes, while the bottom padding is set from the bottom
        // inset on every call.
        NavigationView navigationView = (NavigationView)this.impl;
        if(navigationView.h == null) {
          navigationView.h = new Rect();
        }
        Rect insetRect = navigationView.h;
        int left = insets.getInsetLeft();
        InsetsHolder holder = insets.impl;
        insetRect.set(left, insets.getInsetTop(), insets.getInsetRight(), insets.getInsetBottom());
        NavigationMenuPresenter presenter = navigationView.o;
        int top = insets.getInsetTop();
        if(presenter.topInset != top) {
          presenter.topInset = top;
          // Top padding is zero when the header has children or top insets are disabled. For
          // example, a top inset of 48 with no header and insets enabled pads the top by 48.
          int paddingTop = presenter.headerLayout.getChildCount() > 0 || !presenter.insetTopEnabled ? 0 : presenter.topInset;
          View menuView = presenter.menuView;
          menuView.setPadding(0, paddingTop, 0, menuView.getPaddingBottom());
        }
        View menuView = presenter.menuView;
        menuView.setPadding(0, menuView.getPaddingTop(), 0, insets.getInsetBottom());
        InsetsUtils.dispatchApplyInsets(presenter.headerLayout, insets);
        navigationView.setWillNotDraw(holder.getSystemInsets().equals(Insets.NONE) || navigationView.g == null);
        navigationView.postInvalidateOnAnimation();
        // Returns the result of consumeInsets rather than the input insets.
        return holder.consumeInsets();
      }
    }
  }

  @Override
  public boolean filterText(CharSequence source, int start, int end, SpanMarker dest) {
    // Matches when the inserted range equals the String held in impl. On a match, dest.flags keeps
    // its low two bits and sets bit value 4, so 3 becomes 7 and 9 becomes 5, and false is
    // returned. Any other text returns true.
    if(TextUtils.equals(source.subSequence(start, end), (String)this.impl)) {

      dest.flags = 4 | dest.flags & 3;
      return false;
    }

    return true;
  }

  @Override
  public ContentInfoCompat build() {
    return new ContentInfoCompat(new Holder(((ContentInfo.Builder)this.impl).build()));
  }

  @Override
  public void setContentUri(Uri contentUri) {
    com.google.android.gms.common.api.a_2.u((ContentInfo.Builder)this.impl, contentUri);
  }

  @Override
  public void setSourceFlags(int flags) {
    com.google.android.gms.common.api.a_2.t((ContentInfo.Builder)this.impl, flags);
  }

  @Override
  public void onMenuChanged(MenuBuilder menuBuilder, MenuItemImpl newlySelectedItem) {

    MenuPopupHost popupHost = (MenuPopupHost)this.impl;
    Handler handler = popupHost.handler;
    // Clears every pending popup callback first, then finds the entry whose menu is menuBuilder
    // and returns if there is none.
    handler.removeCallbacksAndMessages(null);

    ArrayList popupHostEntries = popupHost.entries;
    int popEntryListSize = popupHostEntries.size();
    int currentMenuWindowPos = -1;

    for(int i = 0; i < popEntryListSize; ++i) {
      if(menuBuilder == ((PopupEntry)popupHostEntries.get(i)).menu) {
        currentMenuWindowPos = i;
        break;
      }
    }

    if(currentMenuWindowPos == -1) {
      return;
    }

    PopupEntry nextPopupEntry;
    if(++currentMenuWindowPos < popupHostEntries.size()) {
      nextPopupEntry = (PopupEntry)popupHostEntries.get(currentMenuWindowPos);
    } else {
      nextPopupEntry = null;
    }

    // Schedules a PopupRunnable for 200 ms from now with the next entry, or null after the last
    // entry. menuBuilder is the token, so onMenuItemRemoved can cancel it.
    handler.postAtTime(new PopupRunnable(this, nextPopupEntry, newlySelectedItem, menuBuilder), menuBuilder, SystemClock.uptimeMillis() + 200L);

  }

  @Override
  public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {

    MenuChangeListener itemListener;
    Toolbar toolbar;

    // Kind 11 never handles the selection. Other kinds reach the Toolbar through the
    // ActionMenuView's G listener, which must be a CompatHelper wrapping a Toolbar. Each entry in
    // menuProviders is asked in order, and the O click listener is tried only when none of them
    // handled the item.
    switch(this.kind) {
      case 11:
        return false;
      default:
        itemListener = ((ActionMenuView)this.impl).G;
        if(itemListener != null) {

          toolbar = (Toolbar)((CompatHelper)itemListener).impl;
          Iterator providers = toolbar.M.menuProviders.iterator();
          while(providers.hasNext()) {
            if(((q0_2)providers.next()).a.o(menuItem)) {
              return true;
            }
          }

          MenuItemClickListener clickListener = toolbar.O;
          return clickListener != null && clickListener.onMenuItemClick(menuItem);

        }
        return false;
    }
  }

  @Override
  public void onMenuItemRemoved(MenuBuilder menu, MenuItem item) {
    ((MenuPopupHost)this.impl).handler.removeCallbacksAndMessages(menu);

  }

  @Override
  public void onMenuClosed(MenuBuilder menu) {

    MenuPresenterCallback menuEntryCallback;
    WindowHelper windowHelper;
    // For kind 11, a showing overflow menu is reported to the window callback as panel 108 closed.
    // Otherwise panel 108 is reported opened, but only if onPreparePanel for the options panel
    // returns true. Other kinds forward to the ActionMenuView's B callback when it is set.
    switch(this.kind) {
      case 11:

        windowHelper = (WindowHelper)this.impl;
        boolean menuShowing = windowHelper.toolbarWrapper.toolbar.isOverflowMenuShowing();
        Window.Callback callback = windowHelper.windowCallback;
        if(menuShowing) {
          callback.onPanelClosed(108, menu);
        } else if(callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
          callback.onMenuOpened(108, menu);
        }
        break;
      default:
        menuEntryCallback = ((ActionMenuView)this.impl).B;
        if(menuEntryCallback != null) {
          menuEntryCallback.onMenuClosed(menu);
        }

    }
  }
}
