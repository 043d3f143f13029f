package com.fenvelio.gamestrategy;

import com.fenvelio.gamestrategy.server.ApiServer;
import com.fenvelio.gamestrategy.server.Store;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the stub API server (stubs/server) once per JVM, for the tests and the start. */
public final class TestServer {

    private TestServer() {
    }

    /** Idempotent: the first call starts the server on 127.0.0.1:18080. */
    public static ApiServer start() {
        return ApiServer.start();
    }

    /** The running server's store, for checks. */
    public static Store store() {
        return start().store();
    }

    /**
     * Runs the main looper until the condition holds (requests finish on other threads); fails after 30 s
     * (the slowest wait seen is about 1.3 s, on 2 busy CPUs: the bound leaves room for slower CI machines).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the app's background work (AsyncUtils tasks, ImageUtils loads) finish and runs what it posts to the main
     * looper (up to 10 s).
     */
    public static void finishBackground() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (!busy()) {
                ShadowLooper.idleMainLooper();
                if (!busy()) {
                    return;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * After a test: its background work finishes within it (no result lands in the next test's setup), and the
     * server's data goes back to the seed, so that each test starts from the same data.
     */
    public static void settle() {
        finishBackground();
        try {
            store().replaceWith(Store.load(Paths.get(System.getProperty("gamestrategy.server.seed", "stubs/server/seed.json")),
                    store().baseUrl()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** True while a request task or an image load still runs in the background. */
    public static boolean busy() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                String name = frame.getClassName();
                if (name.startsWith("com.fenvelio.gamestrategy.util.AsyncUtils$")
                        || name.startsWith("com.fenvelio.gamestrategy.util.ImageUtils$")) {
                    return true;
                }
            }
        }
        return false;
    }
}
