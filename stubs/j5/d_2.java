// Stand-in for the continuation interceptor: g is the key its dispatcher stands under in a context.
package j5;

public final class d_2 {
    public static final Object g = new Object();
}
