/*
 * Keeps a process-wide list of live activities by hooking the application's lifecycle callbacks,
 * so any code can close all of them or all of one class. init must run with the Application before
 * the list can fill. onActivityCreated adds each activity and onActivityDestroyed removes it, and
 * the finish methods act on a snapshot of that list.
 */
package com.torledor.pocketdonkeysupplier.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理类：记录创建过的 Activity，以便一次关闭
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /** 存活的 Activity，按创建的先后 */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Clearing first drops any activities recorded before this call.
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 关闭所有记录的 Activity
     */
    public void finishAllActivities() {
        // Iterates a copy so removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    /**
     * 关闭指定类型的 Activity
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Exact class match: subclasses of clazz are not finished.
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
