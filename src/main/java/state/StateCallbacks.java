package state;

/** Start and stop notifications of a host. */
public interface StateCallbacks {
    void onStart();

    void onStop();
}
