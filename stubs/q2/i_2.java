// Stand-in for a transport context: the backend that stored events are uploaded to.
package q2;

public final class i_2 {
    public final String a;

    public i_2(String a) {
        this.a = a;
    }
}
