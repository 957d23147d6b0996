// Stand-in for the upload backend's response: status code, redirect URL, next request time.
package o2;

import java.net.URL;

public final class b_2 {
    public final int a;
    public final URL b;
    /** Milliseconds to wait before the next request. */
    public final long c;

    public b_2(int a, URL b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
