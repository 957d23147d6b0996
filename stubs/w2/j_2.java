// Stand-in for the client metrics holder: the event store its counts live in.
package w2;

public final class j_2 {
    public final x2.f_2 i;

    public j_2(x2.f_2 i) {
        this.i = i;
    }
}
