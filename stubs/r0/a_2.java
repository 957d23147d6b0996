// Stand-in for the view-compat delegate bridge: the platform delegate installed for a compat delegate.
package r0;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public final class a_2 extends View.AccessibilityDelegate {
    public final b_2 a;

    public a_2(b_2 a) {
        this.a = a;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        // This goes straight to the platform delegate and skips b_2's methods, whereas androidx's
        // bridge calls the compat delegate.
        a.original.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        a.original.onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return a.original.performAccessibilityAction(host, action, args);
    }
}
