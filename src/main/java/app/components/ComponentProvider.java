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
    /** Graph roles: 18 (a the context provider, b the Holder handing it on), 25 (a, b the providers the store is made from). */
    public int kind;
    public Object a;
    public Object b;

    public ComponentProvider(Activity activity) {
        this.activity = activity;
    }

    public ComponentProvider(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    /**
     * Kind 18: a factory whose components are the context provider the Holder hands on. Kind 25: the SQLite event
     * store under the application context (a) with the database name (b).
     */
    @Override
    public Object get() {
        if (kind == 18) {
            return new DispatchCallback(18, ((Holder) b).value);
        }
        return new x2.f_2((Context) ((Provider) a).get(), (String) ((Provider) b).get(), new IntFactory(17));
    }

    /** Before API 31 the splash is the launch theme's window background, which the content covers: nothing to set up. */
    public void initialize() {
    }
}
