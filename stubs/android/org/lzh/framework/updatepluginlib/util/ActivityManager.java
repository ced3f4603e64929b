// Stand-in for UpdatePlugin's ActivityManager (library not served here): the application context and the activity on top.
package org.lzh.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

/** Follows the activities of the running Application (found through ActivityThread) from the first get() on. */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final LinkedList<WeakReference<Activity>> stack = new LinkedList<>();
    private Application application;

    private ActivityManager() {
    }

    public static ActivityManager get() {
        INSTANCE.attach();
        return INSTANCE;
    }

    private void attach() {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return;
        }
        // the lookup above stays outside the lock: the main thread may hold the runtime's lock while it calls get()
        synchronized (this) {
            if (current == null || current == application) return;
            if (application != null) application.unregisterActivityLifecycleCallbacks(this);
            stack.clear();
            application = current;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Context getApplicationContext() {
        return application;
    }

    /** The newest activity that is not finishing, or null. */
    public synchronized Activity topActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null && !activity.isFinishing()) return activity;
        }
        return null;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get() == activity) {
                stack.add(stack.remove(i));
                break;
            }
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) stack.remove(i);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
