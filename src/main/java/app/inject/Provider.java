package app.inject;

/** Hands out an object of the component graph. */
public interface Provider {
    Object get();
}
