// Stand-in for the window insets builder: d sets the insets of a type mask, b builds.
package r0;

public abstract class j1_2 {
    public abstract void d(int mask, h0.c_2 insets);

    public abstract x1_2 b();
}
