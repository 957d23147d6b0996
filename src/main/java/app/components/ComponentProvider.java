package app.components;

import android.app.Activity;
import android.content.Context;

import app.bridge.DispatchCallback;
import app.holder.Holder;
import app.inject.Provider;
import app.shape.IntFactory;

/** The splash helper of an activity (before API 31; ActivityHelperApi31 from 31). */
public class ComponentProvider implements Provider {
    public Activity activity;
    /** Graph roles: 18 (the context provider, and the Holder handing it on), 25 (the providers of the context and of the database name). */
    public int kind;
    public Object contextSource;
    public Object valueSource;

    public ComponentProvider(Activity activity) {
        this.activity = activity;
    }

    public ComponentProvider(Object contextSource, int kind, Object valueSource) {
        this.contextSource = contextSource;
        this.kind = kind;
        this.valueSource = valueSource;
    }

    /**
     * Kind 18: a factory whose components are the context provider the Holder hands on. Kind 25: the SQLite event
     * store under the application context with the database name.
     */
    @Override
    public Object get() {
        if (kind == 18) {
            return new DispatchCallback(18, ((Holder) valueSource).value);
        }
        return new x2.f_2((Context) ((Provider) contextSource).get(), (String) ((Provider) valueSource).get(), new IntFactory(17));
    }

    /** Before API 31 the splash is the launch theme's window background, which the content covers: nothing to set up. */
    public void initialize() {
    }
}
