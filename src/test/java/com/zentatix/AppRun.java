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
    /** Started-screen intents that a step before the current one already saw (the host's record is one list for the whole app). */
    private static final java.util.Set<Intent> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private AppRun() {
    }

    /**
     * The backend stand-in for this JVM, with server.root pointed at it, its store back at the seed data.
     * Every test calls this first, so it also leaves the app as a new process would have it: replies
     * still under way for an earlier test's screens are let finish and dropped, and the app's static
     * state goes back to its start values.
     */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("server.root", server.root());
        }
        quietEarlierTests();
        freshStatics();
        seen.clear();
        server.store().reset();
        return server;
    }

    /**
     * Robolectric gives each test a new application but keeps the main looper and every thread an
     * earlier test started. The app makes a Volley queue per screen and per application (five threads each), so a reply
     * to an earlier test's request can arrive while this test runs and be handed to that test's
     * screens and to this test's application (a toast, a user, a started screen). Waits until those
     * queues have nothing under way, stops them and drops what they posted to the main looper.
     */
    private static void quietEarlierTests() throws Exception {
        java.util.Set<Thread> current = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        queueThreads(com.zentatix.BaseApplication.requestQueue, current);
        java.util.List<Thread> old = new java.util.ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ((t instanceof com.android.volley.NetworkDispatcher || t instanceof com.android.volley.CacheDispatcher)
                    && !current.contains(t)) {
                old.add(t);
            }
        }
        long end = System.currentTimeMillis() + 10_000;
        for (Thread t : old) {
            while (busy(t) && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            if (t instanceof com.android.volley.NetworkDispatcher) {
                ((com.android.volley.NetworkDispatcher) t).quit();
            } else {
                ((com.android.volley.CacheDispatcher) t).quit();
            }
        }
        // this test has sent nothing yet: every Volley delivery waiting on the main looper is an earlier test's
        android.os.MessageQueue q = Looper.getMainLooper().getQueue();
        java.lang.reflect.Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
        java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        java.util.List<android.os.Message> stale = new java.util.ArrayList<>();
        synchronized (q) {
            for (android.os.Message m = (android.os.Message) head.get(q); m != null; m = (android.os.Message) next.get(m)) {
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("com.android.volley.")) {
                    stale.add(m);
                }
            }
        }
        for (android.os.Message m : stale) {
            m.getTarget().removeCallbacks(m.getCallback());
        }
    }

    private static void queueThreads(Object queue, java.util.Set<Thread> out) throws Exception {
        if (queue == null) {
            return;
        }
        java.lang.reflect.Field d = com.android.volley.RequestQueue.class.getDeclaredField("mDispatchers");
        java.lang.reflect.Field c = com.android.volley.RequestQueue.class.getDeclaredField("mCacheDispatcher");
        d.setAccessible(true);
        c.setAccessible(true);
        for (Object t : (Object[]) d.get(queue)) {
            if (t != null) {
                out.add((Thread) t);
            }
        }
        if (c.get(queue) != null) {
            out.add((Thread) c.get(queue));
        }
    }

    /** Whether a Volley dispatcher is working on a request (rather than waiting for one). */
    private static boolean busy(Thread t) {
        if (!t.isAlive()) {
            return false;
        }
        Thread.State st = t.getState();
        if (st != Thread.State.WAITING && st != Thread.State.TIMED_WAITING) {
            return true;
        }
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getMethodName().equals("take") && e.getClassName().endsWith("BlockingQueue")) {
                return false;
            }
        }
        return true;
    }

    /** The app's static fields back at the values a new process starts with (Robolectric keeps them from test to test). */
    private static void freshStatics() throws Exception {
        com.zentatix.engine.DataHandler.update = false;
        setStatic(com.zentatix.engine.DataHandler.class, "mRequestQueue", null);
        setStatic(com.zentatix.engine.DataHandler.class, "parameters", null);
        com.zentatix.BaseApplication.isCleanBadger = true;
        ((java.util.List<?>) getStatic(com.zentatix.BaseApplication.class, "acts")).clear();
        com.zentatix.activity.MainActivityChange.isForeground = false;
        com.zentatix.fragment.TransferListFragment.isRefresh = false;
    }

    private static Object getStatic(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A field of an item of the stand-in's store; the seed's dates stand there as moved to the day the store loaded. */
    public static String stored(String list, String id, String field) {
        return standin.backend.Store.str(server.store().find(list, "id", id), field);
    }

    /** The day of a date field of an item of the store. */
    public static java.time.LocalDate day(String list, String id, String field) {
        return java.time.LocalDate.parse(stored(list, id, field).substring(0, 10));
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

    /** A call of a method of the JavaScript object the screen gave its WebView, as the page's script makes it. */
    public static java.util.concurrent.Callable<Object> bridge(android.webkit.WebView web, String object, String method, String... args) throws Exception {
        Object o = shadowOf(web).getJavascriptInterface(object);
        if (o == null) {
            throw new AssertionError("no JavaScript object " + object);
        }
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = o.getClass().getMethod(method, types);
        m.setAccessible(true);
        return () -> m.invoke(o, (Object[]) args);
    }

    /**
     * Makes that call on a thread of its own, as WebView's bridge thread does, and returns how many shares were
     * opened before the main looper ran again.
     */
    public static int sharesOffMain(android.webkit.WebView web, String object, String method, String... args) throws Exception {
        java.util.concurrent.Callable<Object> call = bridge(web, object, method, args);
        int before = com.umeng.socialize.ShareAction.shared.size();
        Exception[] failed = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                call.call();
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        t.start();
        t.join();
        if (failed[0] != null) {
            throw failed[0];
        }
        return com.umeng.socialize.ShareAction.shared.size() - before;
    }

    /** Hands a link to the web view's client as the page's tap would; returns what the screen started for it. */
    public static Intent follow(Activity a, android.webkit.WebView web, String link) {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        String loaded = shadowOf(web).getLastLoadedUrl();
        org.junit.Assert.assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        org.junit.Assert.assertEquals("not loaded beside the app's bridges", loaded, shadowOf(web).getLastLoadedUrl());
        return shadowOf(a).getNextStartedActivity();
    }

    /** Lets the app's clock run on, a second at a time, until the activity starts another one (at most 15 s of wall time), then starts that one. */
    public static <T extends Activity> T runToNext(Activity from) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end && fresh() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idleUntil(() -> fresh() != null || sleep());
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
        return texts(a.getWindow().getDecorView());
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

    /**
     * Starts the activity that the given one started last, with its intent, as the host would. Only
     * screens started since the last screen this class started count (a permission prompt is no
     * screen of the app); null if there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = fresh();
        if (intent == null) {
            return null;
        }
        started().remove(intent);
        seen.addAll(started());
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            idleUntil(() -> true);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (at most 10 s of wall time) until the activity has started another screen of the app, then starts that one; null if none came. */
    public static <T extends Activity> T awaitNext(Activity from) {
        idleUntil(() -> fresh() != null);
        return next(from);
    }

    /** The last intent of an app screen started since this class last started one, or null. */
    private static Intent fresh() {
        java.util.List<Intent> all = started();
        for (int i = all.size() - 1; i >= 0; i--) {
            Intent it = all.get(i);
            if (!seen.contains(it) && it.getComponent() != null
                    && it.getComponent().getPackageName().equals(org.robolectric.RuntimeEnvironment.getApplication().getPackageName())) {
                return it;
            }
        }
        return null;
    }

    /** Robolectric's record of started activities, oldest first (getNextStartedActivity takes the last). */
    @SuppressWarnings("unchecked")
    private static java.util.List<Intent> started() {
        try {
            Object shadow = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
            java.lang.reflect.Field f = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("startedActivities");
            f.setAccessible(true);
            return (java.util.List<Intent>) f.get(shadow);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the visible text as a finger would: the nearest view holding it that reacts to clicks; says whether it found one. */
    public static boolean click(Activity a, String text) {
        android.view.View v = findText(a.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        if (v == null || !v.hasOnClickListeners()) {
            return false;
        }
        v.performClick();
        idleUntil(() -> true);
        return true;
    }

    /** The first view of the class in the activity's window. */
    public static <V extends android.view.View> V find(Activity a, Class<V> cls) {
        return find(a.getWindow().getDecorView(), cls);
    }

    private static <V extends android.view.View> V find(android.view.View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V f = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first visible TextView under the view showing exactly the text, or null. */
    public static android.view.View findText(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The visible texts under the view (a page, a row, a dialog's or popup's content), one per line. */
    public static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /** Starts LoginExerciseActivity, as the account tab's login prompt does, and logs the user in on it; returns that screen. */
    public static com.zentatix.activity.user.activity.LoginExerciseActivity logIn(String mobile) {
        return logIn(Robolectric.buildActivity(com.zentatix.activity.user.activity.LoginExerciseActivity.class).setup().get(), mobile);
    }

    /** Fills in the login screen with the mobile and the seed password, sends it and waits until the app holds the logged-in user. */
    public static com.zentatix.activity.user.activity.LoginExerciseActivity logIn(
            com.zentatix.activity.user.activity.LoginExerciseActivity login, String mobile) {
        ((android.widget.TextView) login.findViewById(com.zentatix.R.id.login_username_et)).setText(mobile);
        ((android.widget.TextView) login.findViewById(com.zentatix.R.id.login_pwd_et)).setText("abc123456");
        login.findViewById(com.zentatix.R.id.login_login_bt).performClick();
        org.junit.Assert.assertTrue("logged in", idleUntil(() -> com.zentatix.BaseApplication.getInstance().getUser_2().isLogged()));
        return login;
    }

    /** Taps the main screen's bottom menu entry at the index (1 products, 3 my account) once the menu's four entries show. */
    public static void tab(com.zentatix.activity.MainActivityChange main, int index) {
        android.support.v7.widget.RecyclerView menu = (android.support.v7.widget.RecyclerView) main.findViewById(com.zentatix.R.id.rv_bottommenu);
        idleUntil(() -> menu.getChildCount() == 4);
        menu.getChildAt(index).performClick();
    }
}
