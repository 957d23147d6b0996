package app.runtime;

import app.inject.Provider;
import java.util.concurrent.Executors;

/** Provides the default executor: one background thread. */
public enum DefaultModule implements Provider {
    INSTANCE;

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
