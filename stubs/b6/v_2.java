// Stand-in for the coroutine start mode.
package b6;

public enum v_2 {
    DEFAULT
}
