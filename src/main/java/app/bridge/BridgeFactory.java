/*
 * Holds five dependencies given to the constructor as final fields. Nothing is created or resolved
 * here, so each provider's get runs only when a consumer of this object calls it.
 */
package app.bridge;

import androidx.lifecycle.j_2;

import app.inject.Provider;

/** The parts events are handed on with: executor, component factory, scheduler and the store. */
public final class BridgeFactory {
    public final Provider defaultProvider;
    public final Provider factoryProvider;
    public final j_2 lifecycleFactory;
    public final Provider storeProvider;
    public final Provider secondaryStoreProvider;

    /**
     * The arguments are stored as given, with no null checks.
     */
    public BridgeFactory(Provider defaultProvider, Provider factoryProvider, j_2 lifecycleFactory,
            Provider storeProvider, Provider secondaryStoreProvider) {
        this.defaultProvider = defaultProvider;
        this.factoryProvider = factoryProvider;
        this.lifecycleFactory = lifecycleFactory;
        this.storeProvider = storeProvider;
        this.secondaryStoreProvider = secondaryStoreProvider;
    }
}
