// Stand-in for the component container that factories are handed.
package app.bridge;

public interface s_2 {
}
