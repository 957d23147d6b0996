package app.tasks;

import app.futures.BaseFuture;

/** The future of a task's result. */
public final class TaskHolder extends BaseFuture {
}
