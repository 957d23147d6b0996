package app.di;

import app.inject.Provider;

/** A provider that makes its object once, on first use, and then hands out that one. */
public final class Providers implements Provider {
    private Provider maker;
    private volatile Object instance;

    private Providers(Provider maker) {
        this.maker = maker;
    }

    public static Provider provide(Provider maker) {
        return maker instanceof Providers ? maker : new Providers(maker);
    }

    @Override
    public Object get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = maker.get();
                    maker = null;
                }
            }
        }
        return instance;
    }
}
