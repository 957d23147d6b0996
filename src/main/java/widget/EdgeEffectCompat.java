/*
 * Forwards straight to EdgeEffect's API 31 distance methods and returns their results unchanged.
 */
package widget;

import android.widget.EdgeEffect;

/** EdgeEffect distance calls of API 31. */
public final class EdgeEffectCompat {
    public static float getDistance(EdgeEffect effect) {
        return effect.getDistance();
    }

    public static float onPullDistance(EdgeEffect effect, float distance, float displacement) {
        return effect.onPullDistance(distance, displacement);
    }
}
