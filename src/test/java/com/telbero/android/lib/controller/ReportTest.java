/*
 * Tests the reporters against a real HTTP server on a loopback port, which queues each decoded
 * request body. One test checks that a crash report reaches the server before the earlier default
 * handler sees the exception. The other checks level filtering and that an unreachable server does
 * not make report throw.
 */
package com.telbero.android.lib.controller;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer receiver;
    private String url;

    @Before
    public void startReceiver() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        receiver = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        receiver.createContext("/", exchange -> {
            // The whole body is URL-decoded, so text=a+b arrives as text=a b.
            received.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        url = "http://localhost:" + receiver.getAddress().getPort() + "/report";
    }

    @After
    public void stopReceiver() {
        receiver.stop(0);
    }

    @Test
    public void crashIsSentBeforeItIsHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        String[] sentWhenHandedOn = new String[1];
        // This handler runs in the reporter only after the sending thread has been joined, so poll
        // finds the report only if it was sent first.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> sentWhenHandedOn[0] = received.poll());
        SGCrashReporter reporter = SGCrashReporter.getInstance(RuntimeEnvironment.getApplication());
        reporter.setReportUrl(url);
        // The reporter uses the default handler that was current when it was first created as its
        // previous one, which is why the recording handler is installed before getInstance.
        Thread.setDefaultUncaughtExceptionHandler(reporter);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(sentWhenHandedOn[0].contains("package=com.telbero.android.app12250&version=1.1.5"));
        assertTrue(sentWhenHandedOn[0].contains("java.lang.IllegalStateException: boom\n\tat "));
    }

    @Test
    public void onlyReportsAtLogLevelAreSentAndFailuresAreDropped() {
        SGErrorReporter reporter = SGErrorReporter.getInstance(RuntimeEnvironment.getApplication());
        reporter.setReportUrl(url);
        reporter.setLogLevel(Log.ERROR);
        reporter.report(Log.WARN, "low");
        reporter.report(Log.ERROR, "high");
        // WARN is below ERROR, so only high arrives and the queue is empty afterwards.
        assertTrue(received.poll().endsWith("text=high"));
        assertEquals(0, received.size());

        // With the server stopped the request fails, and the test passes only if report handles
        // that failure itself.
        receiver.stop(0);
        reporter.report(Log.ERROR, "unreachable");
    }
}
