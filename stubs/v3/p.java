// Stand-in for the upload backend's send function.
package v3;

import java.io.IOException;

public interface p {
    o2.b_2 f(androidx.lifecycle.j_2 request) throws IOException;
}
