// Stand-in for the core library's icon holder: an icon's type (1: a bitmap) and its data in b.
package androidx.core.graphics.drawable;

public class IconCompat {
    public final int type;
    public Object b;

    public IconCompat(int type) {
        this.type = type;
    }
}
