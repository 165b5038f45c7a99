package com.zentatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

/** Runs the app as its host does: the backend stand-in on this machine, activities started from the launcher on. */
public final class AppRun {
    private static BackendServer server;

    private AppRun() {
    }

    /** The backend stand-in for this JVM, with server.root pointed at it. */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("server.root", server.root());
        }
        return server;
    }

    /** Runs the main looper (Volley replies come from its own threads) until the condition holds, at most 10 s of wall time. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets the app's clock run on by the given time, delivering what falls due. */
    public static void runFor(Duration d) {
        for (long s = 0; s < d.getSeconds(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idleUntil(() -> true);
        }
    }

    /** Starts the activity that the given one started last, with its intent, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            idleUntil(() -> true);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
