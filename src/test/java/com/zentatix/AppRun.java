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

    /** The backend stand-in for this JVM, with server.root pointed at it, its store back at the seed data. */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("server.root", server.root());
        }
        server.store().reset();
        return server;
    }

    /** Runs the main looper (Volley replies come from its own threads) until the condition holds, at most 10 s of wall time. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // a frame's time, so that layout passes (Choreographer frames) run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Lets the app's clock run on, a second at a time, until the activity starts another one (at most 15 s of wall time), then starts that one. */
    public static <T extends Activity> T runToNext(Activity from) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end && shadowOf(from).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null || sleep());
        }
        return next(from);
    }

    private static boolean sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /** All texts that the activity's TextViews show, one line each, for asserting what a person sees. */
    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(android.view.View v, StringBuilder sb) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Scrolls each list of the activity through its rows until the text shows; says whether it did. */
    public static boolean scrollTo(Activity a, String text) {
        if (idleUntil(() -> texts(a).contains(text))) {
            return true;
        }
        java.util.List<android.support.v7.widget.RecyclerView> lists = new java.util.ArrayList<>();
        find(a.getWindow().getDecorView(), lists);
        for (android.support.v7.widget.RecyclerView rv : lists) {
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (texts(a).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void find(android.view.View v, java.util.List<android.support.v7.widget.RecyclerView> out) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            out.add((android.support.v7.widget.RecyclerView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                find(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Starts the activity that the given one started last, with its intent, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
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
