package app.shape;

import android.content.Context;
import android.content.res.TypedArray;

/** A shape's corner size, read from its shape appearance style, then from its overlay. */
public final class ShapeModel {
    private static final int[] CORNER = {android.R.attr.radius};
    public final float cornerSize;

    ShapeModel(float cornerSize) {
        this.cornerSize = cornerSize;
    }

    public static Builder builder(Context context, int shapeAppearanceResId, int overlayResId) {
        Builder builder = new Builder();
        builder.read(context, shapeAppearanceResId);
        builder.read(context, overlayResId);
        return builder;
    }

    public static final class Builder {
        float cornerSize;

        /** 0 names no style; a style without a radius keeps the size read before. */
        void read(Context context, int styleResId) {
            if (styleResId != 0) {
                TypedArray attributes = context.obtainStyledAttributes(styleResId, CORNER);
                cornerSize = attributes.getDimension(0, cornerSize);
                attributes.recycle();
            }
        }

        public ShapeModel build() {
            return new ShapeModel(cornerSize);
        }
    }
}
