package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.StringWriter;
import java.io.PrintWriter;

/**
 * One per process: sends an uncaught exception's stack trace, then hands the exception on to the
 * default handler that was there before it.
 */
public class SGCrashReporter extends SGErrorReporter implements Thread.UncaughtExceptionHandler {

    private static SGCrashReporter instance;

    /**
     * This is read once, when the single instance is built. A default handler installed later is
     * not what gets called.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    private SGCrashReporter(Context context) {
        super(context);
    }

    public static synchronized SGCrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new SGCrashReporter(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        // off the main thread, but sent before the exception is handed on
        Thread sender = new Thread(() -> report(Log.ASSERT, stackTrace.toString()));
        sender.start();
        try {
            sender.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the exception is still handed on.
            Thread.currentThread().interrupt();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, exception);
        }
    }
}
