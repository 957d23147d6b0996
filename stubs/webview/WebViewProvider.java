// Stand-in for the WebView provider's settings converter: hands the app a WebSettingsBoundaryInterface for a WebView's settings.
package webview;

import android.webkit.WebSettings;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

public final class WebViewProvider {
    /**
     * A setting the WebView's own settings have goes to them; any other is kept by the provider
     * (setX stores, getX / isX reads back, a primitive's zero value before any set).
     */
    public static WebSettingsBoundaryInterface convertSettings(WebSettings settings) {
        Map<String, Object> values = new HashMap<>();
        return (WebSettingsBoundaryInterface) Proxy.newProxyInstance(WebSettingsBoundaryInterface.class.getClassLoader(),
                new Class<?>[] {WebSettingsBoundaryInterface.class}, (proxy, method, args) -> {
                    try {
                        Method own = WebSettings.class.getMethod(method.getName(), method.getParameterTypes());
                        return own.invoke(settings, args);
                    } catch (NoSuchMethodException notOwn) {
                        String name = method.getName();
                        if (name.startsWith("set")) {
                            values.put(name.substring(3), args[0]);
                            return null;
                        }
                        Object value = values.get(name.substring(name.startsWith("is") ? 2 : 3));
                        Class<?> type = method.getReturnType();
                        if (value != null || !type.isPrimitive()) return value;
                        return type == boolean.class ? Boolean.FALSE : type == long.class ? (Object) 0L : (Object) 0;
                    }
                });
    }
}
