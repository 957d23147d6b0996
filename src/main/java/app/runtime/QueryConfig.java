package app.runtime;

import app.context.ContextProvider;
import app.inject.Provider;
import app.resources.ResourceProvider;

/** The upload runtime's component graph: the providers of its parts. */
public final class QueryConfig {
    public Provider defaultProvider;
    public ContextProvider contextProvider;
    public Provider factoryProvider;
    public ResourceProvider resourceProvider;
    public Provider storeProvider;
    public Provider runtimeProvider;
}
