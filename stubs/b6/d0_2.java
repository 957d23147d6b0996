// Stand-in for the dispatcher registry: a is the default dispatcher.
package b6;

public final class d0_2 {
    public static final i6.e_2 a = i6.d_2.i;
}
