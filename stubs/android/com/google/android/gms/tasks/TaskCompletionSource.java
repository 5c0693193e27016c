// Stand-in for the Play services Tasks API: the real library works through the Google Play services
// app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.tasks;

/**
 * Makes a Task and completes it once, with a result or an exception.
 */
public final class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
