package app.actions;

/** Work queued to run later, or to be cancelled instead. */
public interface PendingAction {
    void run();

    void cancel();
}
