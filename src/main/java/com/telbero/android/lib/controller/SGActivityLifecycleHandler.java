/*
 * Watches one main screen and, once that activity is destroyed, unregisters itself and has the app
 * controller drop the screen; every other lifecycle callback does nothing.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.SGMainLayoutInterface;

/** When its main screen is destroyed, it unregisters itself and the app controller lets go of it. */
public class SGActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private final SGMainLayoutInterface mainScreen;

    public SGActivityLifecycleHandler(SGMainLayoutInterface mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference comparison means any other activity's destruction is ignored, so the
        // handler stays registered until its own screen is destroyed.
        if (activity == mainScreen) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            // The controller clears its screen only if it is still this one, so a newer screen is
            // not dropped.
            SGAppController.getInstance(activity).releaseMainScreen(mainScreen);
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
