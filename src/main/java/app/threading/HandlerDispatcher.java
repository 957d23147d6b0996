package app.threading;

import android.os.Handler;

/** A dispatcher over a handler; immediate: work already on its thread would run at once. */
public final class HandlerDispatcher {
    public final Handler handler;
    public final boolean immediate;

    public HandlerDispatcher(Handler handler, boolean immediate) {
        this.handler = handler;
        this.immediate = immediate;
    }
}
