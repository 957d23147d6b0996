package app.callbacks;

/** A one-argument callback, e.g. given the permission result. */
public interface PermissionCallback {
    Object invoke(Object result);
}
