/*
 * Sends reports to a configurable URL as a form-encoded POST with the app's package name, version
 * name and the text, and drops reports below the set level. SGCrashReporter extends it. Failures
 * to send, including an unset URL, are logged as warnings and not thrown.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One per process: POSTs a report at or above its log level, with the app's package and version, to
 * its URL. Android forbids network on the main thread, so report from another.
 */
public class SGErrorReporter {

    private static SGErrorReporter instance;

    private final Context context;
    private String reportUrl;
    /**
     * Starts at 0, below every android.util.Log level, so until it is set every report is sent.
     */
    private int logLevel;

    protected SGErrorReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SGErrorReporter getInstance(Context context) {
        if (instance == null) {
            instance = new SGErrorReporter(context);
        }
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void report(int level, String text) {
        if (level < logLevel) {
            return;
        }
        try {
            String packageName = context.getPackageName();
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // Only the text is URL-encoded. Example: the text a b is sent as &text=a+b.
                out.write(("package=" + packageName + "&version=" + version + "&text="
                        + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
            }
            // Reading the response code sends the request and waits for the server's reply.
            connection.getResponseCode();
        } catch (Exception e) {
            Log.w("SGErrorReporter", "report not sent to " + reportUrl, e);
        }
    }
}
