// Stand-in for the work initializer: the event store and the scheduler its stored contexts go to.
package app.bridge;

public final class a0_2 {
    /** The event store ({@code x2.f_2}). */
    public final Object h;
    /** The scheduler ({@code androidx.lifecycle.j_2}). */
    public final Object i;

    public a0_2(Object h, Object i) {
        this.h = h;
        this.i = i;
    }
}
