// Stand-in for the upload request body: the batch of log requests it carries.
package p2;

import java.util.List;

public final class i_2 {
    public final List<?> a;

    public i_2(List<?> a) {
        this.a = a;
    }
}
