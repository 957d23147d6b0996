package app.context;

import android.content.Context;

import app.inject.Provider;

/** Provides the context the graph was made with. */
public final class ContextProvider implements Provider {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return context;
    }
}
