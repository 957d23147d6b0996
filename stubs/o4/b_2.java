// Stand-in for the JSON encoder's failure: an object it has no encoder for.
package o4;

public final class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
