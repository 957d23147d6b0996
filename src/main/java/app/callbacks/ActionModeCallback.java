package app.callbacks;

/** The results of runtime permission requests made for a web permission request. */
public interface ActionModeCallback {
    void grantPermissions(String[] resources, int[] grantResults);
}
