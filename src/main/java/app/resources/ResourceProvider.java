package app.resources;

import app.context.ContextProvider;
import app.inject.Provider;

/** Provides the application context, which owns the app's resources and databases. */
public final class ResourceProvider implements Provider {
    private final ContextProvider contextProvider;

    public ResourceProvider(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return contextProvider.context.getApplicationContext();
    }
}
