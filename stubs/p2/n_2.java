// Stand-in for the upload response body: the time to wait before the next request.
package p2;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.stream.Collectors;
import org.json.JSONException;
import org.json.JSONObject;

public final class n_2 {
    /** Milliseconds; 0 when the body names none. */
    public final long a;

    private n_2(long a) {
        this.a = a;
    }

    /** Parses a body like {@code {"nextRequestMillis": 1000}}. */
    public static n_2 a(BufferedReader reader) throws IOException {
        try {
            return new n_2(new JSONObject(reader.lines().collect(Collectors.joining())).optLong("nextRequestMillis"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
