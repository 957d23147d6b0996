// Stand-in for the activity-result callback.
package d;

public interface a_2 {
    void a(Object result);
}
