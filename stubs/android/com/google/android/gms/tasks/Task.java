// Stand-in for the Play services Tasks API: the real library works through the Google Play services
// app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The result of an asynchronous call, completed once through its TaskCompletionSource. Listeners
 * run on the main looper, posted after the task completes (or at once posted, if it already has).
 * A listener added with an Activity is skipped when that activity is destroyed by then.
 */
public final class Task<TResult> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> waiting = new ArrayList<>();
    private boolean complete = false;
    private TResult result = null;
    private Exception exception = null;

    Task() {
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(null, listener);
    }

    public Task<TResult> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (exception == null && isAlive(activity)) {
                    listener.onSuccess(result);
                }
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return addOnFailureListener(null, listener);
    }

    public Task<TResult> addOnFailureListener(final Activity activity, final OnFailureListener listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (exception != null && isAlive(activity)) {
                    listener.onFailure(exception);
                }
            }
        });
        return this;
    }

    private static boolean isAlive(Activity activity) {
        return activity == null || !activity.isDestroyed();
    }

    private synchronized void whenComplete(Runnable runnable) {
        if (complete) {
            handler.post(runnable);
        } else {
            waiting.add(runnable);
        }
    }

    synchronized void complete(TResult result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        for (Runnable runnable : waiting) {
            handler.post(runnable);
        }
        waiting.clear();
    }
}
