package app.container;

import androidx.lifecycle.j_2;

import app.context.ContextProvider;
import app.inject.Provider;

/** The parts of the upload container, set one by one. */
public final class ContainerBuilder {
    public ContextProvider contextProvider;
    public Provider factoryProvider;
    public Provider storeProvider;
    public j_2 lifecycleFactory;
    public Provider defaultProvider;
    public Provider secondaryStoreProvider;
    public Provider auxiliaryStoreProvider;
}
