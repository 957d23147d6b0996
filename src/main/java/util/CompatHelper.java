/*
 * Gathers static Android helpers that choose a platform API by SDK level, resolve themed
 * attributes into sizes, drawables and color lists, and turn push messages into FcmPayload
 * objects, next to an abstract set of view and lifecycle hooks for subclasses. Both push entry
 * points, parseRemoteMessage and parseJsonMessage, reduce their input to a data map plus fallback
 * strings and then call buildNotification, which settles title, body, image, style, channel and
 * notification id. isTagEnabled and setSuppressLayout keep state in static fields: the first
 * caches reflected Trace members, the second remembers a failed call. Checked exceptions from
 * reflective calls leave unchanged through sneakyThrow.
 */
package util;

import app.window.ActionModeRequest;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.Trace;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.view.inputmethod.EditorInfo;
import android.widget.EdgeEffect;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.datastore.preferences.protobuf.o_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.j_2;

import app.callbacks.ActionModeCallback;

import collections.EmptyMap;
import collections.IteratorWrapper;

import com.google.firebase.messaging.RemoteMessage;

import compat.SuppressMethod;

import app.compat.ColorStateListCompat;

import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

import errors.LogHelper;

import graphics.PathSegment;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import json.JsonMapper;

import logging.Logger;

import app.bridge.NotificationPayload;

import org.json.JSONObject;

import platform.ApiLevel;

import predicate.BooleanPredicate;

import app.messaging.FcmPayload;

import ranges.IntRange;

import app.resources.DrawableResources;

import sequences.FilterSequence;
import sequences.IteratorAdapter;
import sequences.SequenceIterator;

import state.StateCallbacks;

import app.styleable.StyleableAttrs;

import tracing.TraceCompat;

import transform.IntParser;
import transform.MappedIterable;

import transition.LayoutTransitionCompat;

import tuples.KeyValue;

import app.checks.ContextKeyMatcher;
import types.TypeHolder;

import view.WindowInsetsCompat;

import widget.EdgeEffectCompat;

/**
 * Implements StateCallbacks with empty onStart and onStop; subclasses supply the abstract view,
 * layout and messaging hooks, while every static helper works without an instance.
 */
public abstract class CompatHelper implements StateCallbacks {

    /**
     * traceTagApp and isTagEnabledMethod are filled together on the first isTagEnabled call below
     * API 29; a null method means the lookup has not yet succeeded, so a failed lookup is tried
     * again on each later call.
     */
    public static long traceTagApp;
    public static Method isTagEnabledMethod;
    public static boolean suppressLayoutAvailable = true;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Below API 31 this reports 0, so callers see no stretch distance; from 31 on the compat call
     * supplies the value.
     */
    public static float getEdgeDistance(EdgeEffect effect) {
        if(android.os.Build.VERSION.SDK_INT>=31)return EdgeEffectCompat.getDistance(effect);
        return 0;
    }

    /**
     * When the value at attr is itself a theme-attribute reference (TYPE_ATTRIBUTE), value.data
     * holds the referenced attribute id, which is then looked up in the context theme; otherwise
     * the dimension is read straight from attrResolved. If the theme lacks the referenced
     * attribute, defaultSize comes back unchanged. The caller keeps ownership of the TypedArray it
     * passed in.
     */
    public static int getDimensionPixelSizeResolved(Context context, TypedArray attrResolved, int attr, int defaultSize) {
        TypedValue value=new TypedValue();
        if(attrResolved.getValue(attr,value) &&value.type==TypedValue.TYPE_ATTRIBUTE) {
            attr=value.data;
            // attrResolved is reassigned to a one-entry theme array, so index 0 reads the
            // referenced attribute and the recycle call below frees only this temporary array, not
            // the caller's.
            attrResolved=context.getTheme().obtainStyledAttributes(new int[]{attr});
            defaultSize=attrResolved.getDimensionPixelSize(0,defaultSize);
            attrResolved.recycle();
            return defaultSize;
        }
        return attrResolved.getDimensionPixelSize(attr, defaultSize);
    }

    /**
     * A non-zero resource id is loaded through DrawableResources.loadDrawable. When the attribute
     * is absent, the id is 0, or that load gives null, TypedArray.getDrawable reads the value
     * directly, which can itself be null for an undefined attribute.
     */
    public static Drawable getDrawableFromAttr(Context context, TypedArray attrDrawable, int attr) {
        Drawable drawable=null;
        if(attrDrawable.hasValue(attr)) {
            int resourceId=attrDrawable.getResourceId(attr, 0);
            if(resourceId!=0) {
                drawable= DrawableResources.loadDrawable(context,resourceId);
            }
        }
        return drawable!=null? drawable : attrDrawable.getDrawable(attr);
    }

    /**
     * Returns a text size in pixels from a text-appearance style, or 0 when textAppearance is 0 or
     * neither styleable index 4 nor index 2 holds a value. Index 4 wins when both are set. Non-sp
     * units go through complexToDimensionPixelSize; for example 14dp at density 2.0 gives 28.
     */
    public static int getTextAppearanceTextSize(Context context, int textAppearance) {
        if(textAppearance!=0) {
            TypedArray array=context.obtainStyledAttributes(textAppearance, StyleableAttrs.TEXT_APPEARANCE);
            TypedValue value=new TypedValue();
            boolean found=array.getValue(4,value);
            if(!found) {
                found=array.getValue(2,value);
            }
            // Recycling before the unit check is fine because getValue has already copied the
            // entry into value.
            array.recycle();
            if(found) {
                int complexUnit=value.getComplexUnit();
                int data=value.data;
                // Example: 16sp at density 3.0 with a font scale of 1.5 returns 48, not 72.
                if(complexUnit==TypedValue.COMPLEX_UNIT_SP) {
                    // sp values are scaled by density only, ignoring the user's font scale
                    return Math.round(TypedValue.complexToFloat(data)
                            *context.getResources().getDisplayMetrics().density);
                }
                return TypedValue.complexToDimensionPixelSize(data, context.getResources().getDisplayMetrics());
            }
        }
        return 0;
    }

    /**
     * Checks whether the manifest requests the permission, not whether it has been granted. The
     * match is exact and case-sensitive, and a null permission matches nothing. Any exception from
     * the package lookup, such as an unknown package name, is logged and gives false, as do a null
     * PackageInfo and a null or empty permission list.
     */
    public static boolean hasRequestedPermission(Activity activity, String permission){
        try{
            PackageInfo info= activity.getPackageManager().getPackageInfo(activity.getPackageName(),PackageManager.GET_PERMISSIONS);
            String[] permissions=info==null?null:info.requestedPermissions;
            if(permissions!=null && permissions.length>0){
                for(String requested : new ArrayList<>(Arrays.asList(permissions))){
                    if(requested.equals(permission))return true;
                }
            }
        }catch(Exception exception){
            Logger.getInstance().error("co.vellador.median_core.Utils", "hasUsesPermission: ",exception);
        }
        return false;
    }

    /**
     * TYPE_NULL is the input type of a field with no typed text input, so false means the EditText
     * takes no typed input.
     */
    public static boolean hasInputType(EditText editText) {return editText.getInputType()!=InputType.TYPE_NULL;}

    /**
     * From API 29 this delegates to TraceCompat. Older levels read Trace.TRACE_TAG_APP and
     * Trace.isTagEnabled(long) by reflection on the first call and reuse both afterwards.
     */
    public static boolean isTagEnabled() {
        if(android.os.Build.VERSION.SDK_INT>=29)return TraceCompat.isTagEnabled();
        try {
            if(isTagEnabledMethod==null){
                // TRACE_TAG_APP is a static field and isTagEnabled a static method, hence the null
                // receivers for getLong and invoke.
                traceTagApp=Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod=Trace.class.getMethod("isTagEnabled",new Class[]{Long.TYPE});
            }
            return ((Boolean)isTagEnabledMethod.invoke(null,traceTagApp)).booleanValue();
        } catch (Exception e) {
            if(e instanceof InvocationTargetException){
                RuntimeException rethrown;
                Throwable cause=e.getCause();
                if(cause instanceof RuntimeException){
                    rethrown=(RuntimeException)cause;
                }else{
                    rethrown=new RuntimeException(cause);
                }
                throw rethrown;
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * The threshold is inclusive: a font scale of 1.3 counts as large, 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale>=1.3f;
    }

    /**
     * Java bytes are signed, so 0x80..0xBF, the UTF-8 continuation range, reads as -128..-65.
     * Anything above -65 is an ASCII byte (0..127) or a lead byte (0xC0..0xFF, read as -64..-1).
     * Example: 0xE2 is -30 and returns true; 0x82 is -126 and returns false.
     */
    public static boolean isNotUtf8Continuation(byte b) {
        return b>-65;
    }

    public abstract int getMarginStart(ViewGroup.MarginLayoutParams layoutParams);

    public abstract int getMarginEnd(ViewGroup.MarginLayoutParams layoutParams);

    public abstract void applyMarginTop(ViewGroup.MarginLayoutParams layoutParams, int topMargin);

    public abstract void applyMargins(ViewGroup.MarginLayoutParams layoutParams, int i, int i2);

    /**
     * Removes a key from a single-element context: a matching element leaves the empty context,
     * while any other key leaves the element as the whole result. getElementForKey is the lookup
     * counterpart using the same match.
     */
    public static CoroutineContext removeKey(ContextElement contextElement, ContextKey contextKey) {
        if(ContextKeyMatcher.matches(contextElement.getKey(), contextKey)) {
            return EmptyContext.INSTANCE;
        }
        return contextElement;
    }

    /**
     * Attaches exception to ex as suppressed. Passing the same object as both is skipped, since
     * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException. A null
     * sdkVersion is treated as a current level and takes the direct call.
     */
    public static void addSuppressedCompat(Throwable ex,Throwable exception) {
        try {
            if(ex!=exception) {
                Integer sdkVersion= ApiLevel.sdkVersion;
                // Throwable.addSuppressed arrived in API 19, so older levels use the reflected
                // method from SuppressMethod; when that is null the call does nothing.
                if(sdkVersion!=null && sdkVersion.intValue()<19) {
                    Method method=SuppressMethod.addSuppressedMethod;
                    if(method!=null) {
                        method.invoke(ex,exception);
                    }
                } else {
                    ex.addSuppressed(exception);
                }
            }
        } catch(Throwable thrown) {
            // Anything thrown here, such as the NullPointerException addSuppressed raises for a
            // null exception or an InvocationTargetException from the reflective call, leaves
            // unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the value 8 when the theme's windowLightStatusBar resolves to non-zero and adds 16 for
     * windowLightNavigationBar; with both set the appearance is 24, with neither it is 0. The
     * passed typedValue is scratch space that each resolve overwrites.
     * View.getWindowInsetsController needs API 30.
     */
    public static final void applyLightSystemBars(Resources.Theme theme,View view,TypedValue typedValue) {
        int appearance=0;
        if(theme.resolveAttribute(android.R.attr.windowLightStatusBar,typedValue,true)&&typedValue.data!=0) {
            appearance=8;
        }
        if(theme.resolveAttribute(android.R.attr.windowLightNavigationBar,typedValue,true)&&typedValue.data!=0) {
            appearance|=16;
        }
        WindowInsetsController insetsController= view.getWindowInsetsController();
        WindowInsetsCompat.setSystemBarsAppearance(insetsController,appearance);
    }

    /**
     * Example: a 200-character name is passed on as its first 127 characters; names of 127 or
     * fewer pass unchanged.
     */
    public static void beginTraceSection(String sectionName) {
        // section names longer than 127 characters are truncated
        Trace.beginSection(sectionName.length()>127?sectionName.substring(0,127):sectionName);
    }

    /**
     * Null is ignored and IOException is logged instead of thrown; unchecked exceptions from close
     * still propagate to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if(closeable==null)return;
        try {
            closeable.close();
        } catch(IOException exception) {
            Logger.getInstance().error("a.a",exception.toString(),exception);
        }
    }

    /**
     * Returns how much of the pull the effect consumed. From API 31 the compat call decides;
     * earlier levels apply the whole distance with onPull and report all of it as consumed, so
     * distance comes back unchanged.
     */
    public static float onPullDistance(EdgeEffect effect,float distance,float displacement) {
        if(Build.VERSION.SDK_INT>=31) {
            return EdgeEffectCompat.onPullDistance(effect,distance,displacement);
        }
        effect.onPull(distance,displacement);
        return distance;
    }

    /**
     * Builds a ViewModel through its declared no-argument constructor. A missing constructor, or
     * an instantiation or access failure, is logged and gives null; a non-public constructor
     * throws RuntimeException. An exception thrown by the constructor leaves as the
     * InvocationTargetException itself, not its cause, and a class that is not a ViewModel fails
     * the cast with ClassCastException.
     */
    public static ViewModel createInstance(final Class cls) {
        Constructor constructor=null;
        try {
            constructor= cls.getDeclaredConstructor();
        } catch(NoSuchMethodException e) {
            LogHelper.logError("Cannot create an instance of ",cls,e);
            return null;
        }
        // Only a public constructor is invoked; a non-public one reaches the RuntimeException
        // below and is never made accessible.
        if(Modifier.isPublic(constructor.getModifiers())) {
            try {
                return (ViewModel) constructor.newInstance();
            } catch(InstantiationException e) {
                LogHelper.logError("Cannot create an instance of ",cls,e);
                return null;
            } catch(IllegalAccessException e) {
                LogHelper.logError("Cannot create an instance of ",cls,e);
                return null;
            } catch(InvocationTargetException e) {
                throw sneakyThrow(e);
            }
        }
        throw new RuntimeException("Cannot create an instance of "+cls);
    }

    public static FcmPayload parseRemoteMessage(RemoteMessage remoteMessage) {
        Bundle bundle = remoteMessage.g;
        // Parsing runs only when nothing is cached and the bundle carries the notification flag.
        // Otherwise notificationPayload can stay null, and then only data fields feed the result.
        if(remoteMessage.i == null && app.compat.CompatHelper.hasNotificationFlag(bundle)) {
            app.compat.CompatHelper bundleHelper = new app.compat.CompatHelper(bundle);
            NotificationPayload notificationPayload = new NotificationPayload();
            notificationPayload.title = bundleHelper.getStringParam("gcm.n.title");
            bundleHelper.getLocalizedKey("gcm.n.title");
            Object[] titleLocArgs = bundleHelper.getLocalizedArgs("gcm.n.title");
            if(titleLocArgs != null) {
                String[] titleLocArgStrings = new String[titleLocArgs.length];
                int i=0;
                while(i<titleLocArgs.length){
                    titleLocArgStrings[i]=String.valueOf(titleLocArgs[i]);
                    i++;
                }
            }
            notificationPayload.body = bundleHelper.getStringParam("gcm.n.body");
            bundleHelper.getLocalizedKey("gcm.n.body");
            Object[] bodyLocArgs = bundleHelper.getLocalizedArgs("gcm.n.body");
            if(bodyLocArgs != null) {
                String[] bodyLocArgStrings = new String[bodyLocArgs.length];
                int i=0;
                while(i<bodyLocArgs.length){
                    bodyLocArgStrings[i]=String.valueOf(bodyLocArgs[i]);
                    i++;
                }
            }
            bundleHelper.getStringParam("gcm.n.icon");
            if(TextUtils.isEmpty(bundleHelper.getStringParam("gcm.n.sound2"))) {
                bundleHelper.getStringParam("gcm.n.sound");
            }
            bundleHelper.getStringParam("gcm.n.tag");
            bundleHelper.getStringParam("gcm.n.color");
            bundleHelper.getStringParam("gcm.n.click_action");
            notificationPayload.channelId = bundleHelper.getStringParam("gcm.n.android_channel_id");
            String link = bundleHelper.getStringParam("gcm.n.link_android");
            if(TextUtils.isEmpty(link)) {
                link = bundleHelper.getStringParam("gcm.n.link");
            }
            if(!TextUtils.isEmpty(link)) {
                Uri.parse(link);
            }
            notificationPayload.image = bundleHelper.getStringParam("gcm.n.image");
            bundleHelper.getStringParam("gcm.n.ticker");
            bundleHelper.getIntParam("gcm.n.notification_priority");
            bundleHelper.getIntParam("gcm.n.visibility");
            bundleHelper.getIntParam("gcm.n.notification_count");
            bundleHelper.getBooleanParam("gcm.n.sticky");
            bundleHelper.getBooleanParam("gcm.n.local_only");
            bundleHelper.getBooleanParam("gcm.n.default_sound");
            bundleHelper.getBooleanParam("gcm.n.default_vibrate_timings");
            bundleHelper.getBooleanParam("gcm.n.default_light_settings");
            bundleHelper.getEventTime();
            bundleHelper.getLightSettings();
            bundleHelper.getVibrateTimings();
            remoteMessage.i=notificationPayload;
        }
        NotificationPayload notificationPayload = remoteMessage.i;
        Map data = remoteMessage.getData();
        // The message id comes from google.message_id, then message_id, then the current time in
        // milliseconds, so buildNotification always gets a non-null id. A time-based id differs
        // per call, so repeated calls on a message carrying neither key can give different
        // notification ids.
        String messageId = bundle.getString("google.message_id");
        if(messageId == null) {
            messageId = bundle.getString("message_id");
        }
        if(messageId == null) {
            messageId = String.valueOf(System.currentTimeMillis());
        }
        // Each of these is null when no notification payload exists; buildNotification uses them
        // only where the data map has no entry of its own.
        String title= notificationPayload==null?null:notificationPayload.title;
        String body=notificationPayload==null?null:notificationPayload.body;
        String imageUrl = null;
        // The image string is round-tripped through Uri.parse and back to a string; a null image
        // leaves imageUrl null.
        if(notificationPayload != null) {
            String image=notificationPayload.image;
            Uri uri=image==null ? null : Uri.parse(image);
            if(uri != null) {
                imageUrl = uri.toString();
            }
        }
        String channelId=notificationPayload==null ? null : notificationPayload.channelId;
        return buildNotification(data, messageId, title, body, imageUrl, channelId);
    }

    /**
     * Builds an FcmPayload from a JSON message whose optional data object supplies the data map;
     * an absent data object behaves like an empty one. The data keys run through the iterator
     * chain below, and each item it yields is a KeyValue whose key and value go into the map in
     * iteration order.
     */
    public static FcmPayload parseJsonMessage(JSONObject jSONObject) {
        String title;
        String body;
        String channelId;
        JSONObject dataJson = jSONObject.optJSONObject("data");
        if(dataJson == null) {
            dataJson = new JSONObject();
        }
        Iterator<String> keys = dataJson.keys();
        SequenceIterator sequenceIterator=new SequenceIterator(new FilterSequence(new MappedIterable(new IteratorAdapter(new IteratorWrapper(2,keys)),new JsonMapper(2,dataJson)),false,new BooleanPredicate(7)));
        Map map=new LinkedHashMap<>();
        while(sequenceIterator.hasNext()){
            KeyValue pair=(KeyValue)sequenceIterator.next();
            map.put(pair.key,pair.value);
        }
        // Zero entries become EmptyMap.INSTANCE and one entry becomes an immutable singleton map;
        // only two or more keep the mutable LinkedHashMap, so callers cannot rely on the map being
        // mutable.
        int size=map.size();
        if(size == 0) {
            map=EmptyMap.INSTANCE;
        } else if(size == 1) {
            Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
            map = Collections.singletonMap(entry.getKey(), entry.getValue());
        }
        // optString gives an empty string for a missing key, so messageId is never null here. A
        // message without one gets the id "" and, unless data sets notificationId, the
        // notification id 0, since "".hashCode() is 0.
        String messageId = jSONObject.optString("messageId");
        // Empty title, body and channelId strings are turned into null so buildNotification treats
        // them as absent and uses its own fallbacks, e.g. channel "default".
        String rawTitle = jSONObject.optString("title");
        if(rawTitle.length() > 0) {
            title = rawTitle;
        }
        else {
            title = null;
        }
        String rawBody = jSONObject.optString("body");
        if(rawBody.length() > 0) {
            body = rawBody;
        }
        else {
            body = null;
        }
        String rawChannelId = jSONObject.optString("channelId");
        if(rawChannelId.length() > 0) {
            channelId = rawChannelId;
        }
        else {
            channelId = null;
        }
        // No image fallback exists on this path, so only the data keys image or imageUrl can set
        // one.
        return buildNotification(map, messageId, title, body, null, channelId);
    }

    /**
     * Merges data-map entries with fallback values, and map keys win over the passed title, body,
     * image and channel. Values under the keys read here must be Strings or the cast throws.
     * messageId must not be null, because its hash supplies the default notification id.
     */
    public static FcmPayload buildNotification(Map map, String messageId, String fallbackTitle, String fallbackBody, String fallbackImageUrl, String fallbackChannelId) {
        String title = (String) map.get("title");
        if(title == null) {
            title = fallbackTitle;
        }
        String body = (String) map.get("body");
        if(body == null) {
            body = fallbackBody;
        }
        // Image lookup order is "image", then "imageUrl", then fallbackImageUrl.
        String imageUrl = (String) map.get("image");
        if(imageUrl == null) {
            imageUrl = (String) map.get("imageUrl");
            if(imageUrl == null) {
                imageUrl = fallbackImageUrl;
            }
        }
        // Style precedence: an explicit style wins; otherwise a non-empty image gives bigPicture
        // even when bigText is also set, a non-empty bigText alone gives bigText, and with neither
        // the style stays null.
        String bigText = (String) map.get("bigText");
        String style = (String) map.get("style");
        if(style == null) {
            if(imageUrl != null && imageUrl.length() != 0) {
                style = "bigPicture";
            } else if(bigText != null && bigText.length() != 0) {
                style = "bigText";
            }
        }
        String channelId = (String) map.get("channelId");
        if(channelId == null) {
            // Channel falls back to fallbackChannelId, then to "default".
            channelId = fallbackChannelId == null ? "default" : fallbackChannelId;
        }
        // targetUrl is preferred over median_target_url; with both absent the target stays null.
        String targetUrl = (String) map.get("targetUrl");
        if(targetUrl == null) {
            targetUrl = (String) map.get("median_target_url");
        }
        // Example of the fallback: no notificationId together with messageId "" gives notification
        // id 0.
        String notificationIdText = (String) map.get("notificationId");
        Integer intOrNull;
        int notificationId;
        // A missing or non-int notificationId falls back to the hash of messageId, so the same
        // message id always gives the same notification id.
        if(notificationIdText != null && (intOrNull = IntParser.parseIntOrNull(notificationIdText)) != null) {
            notificationId = intOrNull;
        } else {
            notificationId = messageId.hashCode();
        }
        // A missing badge stays null; otherwise the result of IntParser.parseIntOrNull is used as
        // it is.
        String badgeText = (String) map.get("badge");
        Integer badge;
        if(badgeText == null) {
            badge = null;
        } else {
            badge = IntParser.parseIntOrNull(badgeText);
        }
        // Boolean.parseBoolean accepts only "true" in any letter case, so "TRUE" suppresses
        // display while "yes" or "1" do not.
        String suppressText = (String) map.get("median_suppress_notification");
        boolean suppressDisplay = suppressText != null && Boolean.parseBoolean(suppressText);
        return new FcmPayload(messageId, title, body, imageUrl, bigText, style, channelId, targetUrl, notificationId, badge, map, suppressDisplay);
    }

    /**
     * Below API 29 the call is tried until the first NoSuchMethodError. After that
     * suppressLayoutAvailable stays false for the process and the call is a no-op.
     */
    public static void setSuppressLayout(ViewGroup view, boolean suppress) {
        if(Build.VERSION.SDK_INT>=29)
            LayoutTransitionCompat.setSuppressLayout(view,suppress);
        else if(suppressLayoutAvailable)try{
            LayoutTransitionCompat.setSuppressLayout(view,suppress);
        }catch(NoSuchMethodError err){
            suppressLayoutAvailable = false;
        }
    }

    /**
     * Returns null for a null object, a missing key or an explicit JSON null. The isNull check
     * must come first because optString would turn a JSON null into the text "null"; other values
     * come back as strings, so a number 5 gives "5".
     */
    public static String optStringOrNull(String key, JSONObject json) {
        if(json==null || json.isNull(key))return null;
        return json.optString(key, null);
    }

    /**
     * Null input gives null without logging; strings that Color.parseColor rejects are logged and
     * give null. Example: "#FF0000" gives -65536, the packed ARGB value 0xFFFF0000.
     */
    public static Integer parseColorOrNull(String colorString) {
        if(colorString == null) {
            return null;
        }
        try {
            return Color.parseColor(colorString);
        } catch(IllegalArgumentException e) {
            Logger.getInstance().error("co.vellador.median_core.Utils", "Bad color string:"+colorString, e);
            return null;
        }
    }

    /**
     * min is checked first, so when min exceeds max, values below min return min and all others
     * above max return max. Example: clampFloat(5, 0, 3) is 3 and clampFloat(-1, 0, 3) is 0.
     */
    public static float clampFloat(final float value,final float min,final float max) {
        if(value<min) {
            return min;
        }
        return value>max?max:value;
    }

    /**
     * Same order as clampFloat: clampInt(7, 1, 5) gives 5 and clampInt(0, 1, 5) gives 1.
     */
    public static int clampInt(final int value,final int min,final int max) {
        if(value<min) {
            return min;
        }
        return value>max?max:value;
    }

    /**
     * Copies min(newLength, original.length) leading values and leaves the rest 0. Example: [1, 2,
     * 3] with newLength 2 gives [1, 2], and with 5 gives [1, 2, 3, 0, 0]. A negative newLength
     * throws IllegalArgumentException and a null original throws NullPointerException.
     */
    public static float[] copyOfFloats(float[] original,int newLength) {
        if(newLength>=0) {
            int currentLength= original.length;
            if(currentLength<0){
                throw new ArrayIndexOutOfBoundsException();
            }
            int copyLength=Math.min(newLength,currentLength);
            float[] result=new float[newLength];
            System.arraycopy(original, 0, result, 0, copyLength);
            return result;
        }else{
            throw new IllegalArgumentException();
        }
    }

    /**
     * Splits a path-data string into PathSegment objects, one per command letter with its numeric
     * parameters. Each segment runs from one command letter up to, but not including, the next; Z
     * and z segments get no parameters. Example: "M0 0z" gives M with [0, 0] and a separate z. An
     * empty string gives an empty array, and a number Float.parseFloat rejects ends parsing with a
     * RuntimeException that keeps it as the cause.
     */
    public static PathSegment[] parsePathData(String pathData) {
        ArrayList segments = new ArrayList<>();
        int start = 0;
        int end;
        // end starts at 1 so the first character always belongs to the first segment, even when it
        // is itself a command letter.
        for(end = 1; end < pathData.length(); end++) {
            // advance to the next command letter; 'e'/'E' belong to exponents
            for(; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                // Each product is non-positive only when c lies inclusively between its two
                // bounds, so the test matches 65..90 or 97..122, the ASCII upper- and lower-case
                // letters.
                if(((c - 90) * (c - 65) <= 0 || (c - 122) * (c - 97) <= 0) && c != 'e'
                        && c != 'E') {
                    break;
                }
            }
            // Trimming drops separators around the command; an all-blank piece adds no segment.
            String substring=pathData.substring(start,end).trim();
            if(!substring.isEmpty()) {
                float[] params;
                if(substring.charAt(0) != 'z' && substring.charAt(0) != 'Z') {
                    try {
                        // Each number takes at least one character, so the segment length bounds
                        // the count; copyOfFloats trims the array to count afterwards.
                        float[] values = new float[substring.length()];
                        int length = substring.length();
                        int count = 0;
                        // pos starts at 1 to skip the command letter.
                        int pos = 1;
                        while(pos<length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean nextStartsHere = false;
                            int i;
                            // Scans one number: a space or comma ends it and is skipped, while a
                            // minus sign or a second dot ends it but stays as the next number's
                            // first character. Example: "M10-5.5.5" yields 10, -5.5 and 0.5.
                            for(i = pos; i < substring.length(); i++) {
                                char c = substring.charAt(i);
                                if(c != ' ') {
                                    if(c != 'E' && c != 'e') {
                                        switch(c) {
                                            case ',':
                                                afterExponent = false;
                                                endOfNumber = true;
                                                break;
                                            case '-':
                                                // a minus sign not following an exponent starts a new number
                                                if(i != pos && !afterExponent) {
                                                    afterExponent = false;
                                                    endOfNumber = true;
                                                    nextStartsHere = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                break;
                                            case '.':
                                                if(!seenDot) {
                                                    afterExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                // a second dot starts a new number
                                                afterExponent = false;
                                                endOfNumber = true;
                                                nextStartsHere = true;
                                                break;
                                            default:
                                                afterExponent = false;
                                                break;
                                        }
                                    } else {
                                        // An e or E lets a directly following minus belong to the
                                        // exponent, so "1e-3" stays one number.
                                        afterExponent = true;
                                    }
                                } else {
                                    afterExponent = false;
                                    endOfNumber = true;
                                }
                                if(endOfNumber) {
                                    break;
                                }
                            }
                            // pos equal to i means an empty token, as between a comma and a space,
                            // and adds nothing.
                            if(pos<i) {
                                values[count] = Float.parseFloat(substring.substring(pos,i));
                                count++;
                            }
                            // When the terminator starts the next number it is not skipped;
                            // otherwise pos moves past the separator.
                            if(nextStartsHere) {
                                pos = i;
                            } else {
                                pos = i + 1;
                            }
                        }
                        params= CompatHelper.copyOfFloats(values,count);
                    }catch(NumberFormatException e) {
                        throw new RuntimeException(o_2.n("error in parsing \"",substring,"\""),e);
                    }
                }else{
                    params=new float[0];
                }
                segments.add(new PathSegment(substring.charAt(0),params));
            }
            start=end;
        }
        // A command letter in the last position never forms a segment inside the loop, because end
        // reaches the length right after start moves to it; this adds it with no parameters. It
        // also covers a one-character input such as "z", while an empty input fails start < length
        // and adds nothing.
        if(end - start ==1 && start<pathData.length()) {
            segments.add(new PathSegment(pathData.charAt(start),new float[0]));
        }
        return (PathSegment[])segments.toArray(new PathSegment[0]);
    }

    /**
     * Stores the text around the cursor and the selection offsets in editorInfo.extras under the
     * EditorInfoCompat keys, creating the extras bundle when absent and keeping entries already
     * there. The text is copied into a SpannableStringBuilder, so later edits to the caller's text
     * do not reach the stored value; null text is stored as null.
     */
    public static void setSurroundingText(EditorInfo editorInfo,CharSequence charSequence,int startOffset,int endOffset) {
        if(editorInfo.extras==null) {
            editorInfo.extras=new Bundle();
        }
        SpannableStringBuilder surroundingText=charSequence!=null?new SpannableStringBuilder(charSequence):null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",surroundingText);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",startOffset);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",endOffset);
    }

    /**
     * Converts key-value pairs into a Bundle, choosing the typed put method from each value's
     * runtime class. Keys must be Strings or the cast throws ClassCastException, and a later pair
     * with the same key replaces an earlier one. A null value is stored as a null String.
     */
    public static final Bundle createBundle(KeyValue... pairArr) {
        Bundle bundle = new Bundle(pairArr.length);
        int length = pairArr.length;
        int i = 0;
        while(i<length) {
            KeyValue pair = pairArr[i];
            i++;
            String key = (String) pair.key;
            Object value = pair.value;
            if(value==null) {
                bundle.putString(key, (String) null);
            }
            else if(value instanceof Boolean) {
                bundle.putBoolean(key, ((Boolean) value).booleanValue());
            }
            else if(value instanceof Byte) {
                bundle.putByte(key, ((Number) value).byteValue());
            }
            else if(value instanceof Character) {
                bundle.putChar(key, ((Character) value).charValue());
            }
            else if(value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            }
            else if(value instanceof Float) {
                bundle.putFloat(key, ((Number) value).floatValue());
            }
            else if(value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
            }
            else if(value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            }
            else if(value instanceof Short) {
                bundle.putShort(key, ((Number) value).shortValue());
            }
            else if(value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            }
            else if(value instanceof CharSequence) {
                // CharSequence is tested before Parcelable and Serializable, so a String value is
                // stored with putCharSequence.
                bundle.putCharSequence(key, (CharSequence) value);
            }
            else if(value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            }
            else if(value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            }
            else if(value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            }
            else if(value instanceof char[]) {
                bundle.putCharArray(key, (char[]) value);
            }
            else if(value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            }
            else if(value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            }
            else if(value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            }
            else if(value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            }
            else if(value instanceof short[]) {
                bundle.putShortArray(key, (short[]) value);
            }
            else if(value instanceof Object[]) {
                // Object arrays are handled before the plain Serializable case: Parcelable, String
                // and CharSequence element types get their array puts, in that order, so a
                // String[] becomes a string array. Other Serializable element types, such as
                // Integer[], are stored whole with putSerializable. The test uses the array's
                // declared component type, not the elements' runtime classes.
                Class<?> componentType = value.getClass().getComponentType();
                if(Parcelable.class.isAssignableFrom(componentType)) {
                    bundle.putParcelableArray(key, (Parcelable[]) value);
                }
                else if(String.class.isAssignableFrom(componentType)) {
                    bundle.putStringArray(key, (String[]) value);
                }
                else if(CharSequence.class.isAssignableFrom(componentType)) {
                    bundle.putCharSequenceArray(key, (CharSequence[]) value);
                }
                else if(Serializable.class.isAssignableFrom(componentType)) {
                    bundle.putSerializable(key, (Serializable) value);
                }
                else {
                    String canonicalName = componentType.getCanonicalName();
                    throw new IllegalArgumentException("Illegal value array type "+canonicalName+" for key \""+key+'\"');
                }
            }
            else if(value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable)value);
            }
            else if(value instanceof IBinder) {
                bundle.putBinder(key, (IBinder) value);
            }
            else if(value instanceof Size) {
                bundle.putSize(key, (Size) value);
            }
            else if(value instanceof SizeF) {
                bundle.putSizeF(key, (SizeF) value);
            }
            else {
                // Any other type, for example a plain Object, throws IllegalArgumentException
                // naming the class and the key.
                String canonicalName = value.getClass().getCanonicalName();
                throw new IllegalArgumentException("Illegal value type "+canonicalName+" for key \""+key+'\"');
            }
        }
        return bundle;
    }

    /**
     * Lookup counterpart of removeKey: the element itself when ContextKeyMatcher matches its key,
     * else null.
     */
    public static ContextElement getElementForKey(ContextElement contextElement, ContextKey contextKey) {
        if(ContextKeyMatcher.matches(contextElement.getKey(), contextKey)) {
            return contextElement;
        }
        return null;
    }

    /**
     * Turns the half-open [start, end) into the closed range start..end-1, so (0, 5) gives 0..4.
     * An end of MIN_VALUE returns EMPTY, because end-1 would wrap to MAX_VALUE.
     */
    public static IntRange createIntRange(int start,int end) {
        if(end<=Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        }else{
            return new IntRange(start, end-1, 1);
        }
    }

    /**
     * Resource id first: a non-zero id loaded by ColorStateListCompat wins. An absent attribute,
     * an id of 0 or a null load falls back to TypedArray.getColorStateList, which also turns a
     * plain color value into a single-color list.
     */
    public static ColorStateList getColorStateListFromAttr(Context context, TypedArray attrColorStateList, int attr) {
        if(attrColorStateList.hasValue(attr)) {
            int typedArrayResourceId = attrColorStateList.getResourceId(attr, 0);
            if(typedArrayResourceId != 0) {
                ColorStateList colorStateList = ColorStateListCompat.load(context, typedArrayResourceId);
                if(colorStateList!=null) {
                    return colorStateList;
                }
            }
        }
        return attrColorStateList.getColorStateList(attr);
    }

    /**
     * Same lookup order as getColorStateListFromAttr, reading the TypedArray held by tintArray;
     * the fallback goes through tintArray with the same index.
     */
    public static ColorStateList getColorStateListFromWrapper(Context context,j_2 tintArray,int index) {
        TypedArray typedArray=(TypedArray) tintArray.i;
        if(typedArray.hasValue(index)) {
            int typedArrayResourceId = typedArray.getResourceId(index,0);
            if(typedArrayResourceId != 0) {
                ColorStateList colorStateList = ColorStateListCompat.load(context,typedArrayResourceId);
                if(colorStateList!=null) {
                    return colorStateList;
                }
            }
        }
        return tintArray.j(index);
    }

    /**
     * Maps each primitive class, void included, to its wrapper, e.g. int to Integer; any other
     * type, such as String, is returned unchanged. The bare getClass call throws
     * NullPointerException for a null kType before any field is read.
     */
    public static final Class getWrapperClass(TypeHolder kType) {
        Class jClass=null;
        kType.getClass();
        if (kType.type == Boolean.TYPE) {
            jClass = Boolean.class;
        } else if (kType.type == Character.TYPE) {
            jClass = Character.class;
        } else if (kType.type == java.lang.Byte.TYPE) {
            jClass = Byte.class;
        } else if (kType.type == java.lang.Short.TYPE) {
            jClass = Short.class;
        } else if (kType.type == java.lang.Integer.TYPE) {
            jClass = Integer.class;
        } else if (kType.type == java.lang.Float.TYPE) {
            jClass = Float.class;
        } else if (kType.type == java.lang.Long.TYPE) {
            jClass = Long.class;
        } else if (kType.type == java.lang.Double.TYPE) {
            jClass = Double.class;
        } else if (kType.type == java.lang.Void.TYPE) {
            jClass = Void.class;
        } else {
            jClass = kType.type;
        }
        return jClass;
    }

    public abstract int getAdapterPosition();

    public abstract int getBehaviorOffset(CoordinatorLayout coordinatorLayout);

    public abstract int getChildIndex(View view);

    public abstract int getContentSize();

    public abstract float getFontScale(int i);

    public abstract Context getHostContext();

    public abstract int getItemCount();

    public abstract int getLayoutId();

    public abstract int getRequestCode();

    public abstract int getScrollOffset();

    public abstract boolean isAttached();

    public abstract boolean isChildVisible(View view);

    public abstract void onError(Throwable error);

    public abstract void onNotificationReceived(NotificationPayload notificationPayload);

    public abstract void onPrepareLayout();

    public abstract void onRefreshData();

    public abstract void resetState();

    public abstract void setBackgroundEnabled(boolean enabled);

    public abstract void setOverlayDrawable(Drawable drawable);

    public abstract void setRefreshing(boolean refreshing);

    public abstract void setStatusBarLight(boolean light);

    public abstract void setTitleText(CharSequence text);

    public abstract void setToolbarVisible(boolean visible);

    public abstract boolean consumeFling(float velocity);

    /**
     * The non-abstract hooks do nothing by default: isExpanded, isFullScreen, isSwipeEnabled and
     * onKeyPreIme report false, so a subclass gets these behaviors only by overriding them.
     */
    public boolean isExpanded(){
        return false;
    }

    public abstract boolean isReadyToShow();

    public abstract boolean onChildDrag(View view, float f);

    public abstract void onRestore();

    /**
     * onStart and onStop satisfy StateCallbacks with empty bodies, so overrides have nothing to
     * call through to.
     */
    @Override
    public void onStart(){}

    @Override
    public void onStop(){}

    public abstract boolean onPreFling(float velocityX, float velocityY);

    public boolean isFullScreen() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean onKeyPreIme(KeyEvent event) {
        return false;
    }

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public void onDetach() {
    }

    public abstract void setPageIndex(int index);

    /**
     * A null return means the base class provides no action mode callback for the request.
     */
    public ActionModeCallback startActionMode(ActionModeRequest req) {
        return null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is, with
        // no wrapping; the RuntimeException return type lets callers write throw sneakyThrow(e) so
        // the compiler sees the path end.
        throw (T) thrown;
    }
}
