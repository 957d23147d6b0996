// Stand-in for a component factory: makes a component from the container.
package s3;

public interface a_2 {
    Object e(app.bridge.s_2 container);
}
