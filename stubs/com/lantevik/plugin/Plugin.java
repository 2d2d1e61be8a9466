/*
 * Stand-in for the toolbox's plug-in base class, which the toolbox hands the plug-in: it gives the
 * plug-in its own context and the game's application, and forwards the game's activity lifecycle.
 */
package com.lantevik.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class Plugin {

    private Context context;
    private Application targetApplication;

    /** The host's call that hands the plug-in its own context and the game's application. */
    public final void attach(Context context, Application targetApplication) {
        this.context = context;
        this.targetApplication = targetApplication;
    }

    public Context getContext() {
        return context;
    }

    public Application getTargetApplication() {
        return targetApplication;
    }

    /** The toolbox's plug-in manager; this stand-in has none to give. */
    public Object getPluginManager() {
        return null;
    }

    public void registerActivityCallback(final ActivityCallback callback) {
        targetApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                callback.OnActivityCreate(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callback.OnActivityResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callback.OnActivityPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                callback.OnActivityDestroy(activity);
            }
        });
    }

    public abstract boolean pluginHasUI();

    public abstract boolean pluginAutoHide();

    public abstract boolean OnPluginCreate();

    public abstract View OnPluginUIShow();

    public abstract void OnPluginUIHide();
}
