// Stand-in for the event upload backend: the encoder its requests are written with and its read timeout.
package o2;

public final class c_2 {
    /** Its {@code h} is the JSON encoder configuration ({@code q4.d_2}). */
    public final b0.a_2 a;
    /** Read timeout in milliseconds. */
    public final int g;

    public c_2(b0.a_2 a, int g) {
        this.a = a;
        this.g = g;
    }
}
