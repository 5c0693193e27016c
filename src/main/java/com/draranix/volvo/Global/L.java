/*
 * Offers static debug and error logging calls whose bodies are empty, so callers can log without
 * producing output.
 */
package com.draranix.volvo.Global;

public class L {

    public static final boolean IS_DEBUG = false;
    public static final String TAG = "LCLASS";
    public static final String ERROR = "error";

    public static final void d() {
    }

    // Logging is disabled; only the thread id is computed.
    public static final void d(final String className, final String message) {
        getThreadId();
    }

    public static final void d(final String message) {
    }

    public static final void e(Throwable e) {
    }

    public static final void e(final String tag, final String msg, final Throwable e) {
    }

    public static String getThreadId() {
        // Builds a suffix from the calling thread's id; for example, thread 12 yields " -[12]".
        return " -[" + Thread.currentThread().getId() + "]";
    }

}
