/*
 * Derives the database name from the package name, so package a.b gives a.b.events.db and each app
 * gets its own file name.
 */
package app.config;

import app.context.ContextProvider;
import app.inject.Provider;

/** Provides the event store's database name. */
public final class ConfigProvider implements Provider {
    private final ContextProvider contextProvider;

    public ConfigProvider(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return contextProvider.context.getPackageName() + ".events.db";
    }
}
