/*
 * Stand-in for the toolbox's activity callback interface: the toolbox calls it as each game
 * activity is created, resumed, paused and destroyed.
 */
package com.lantevik.plugin;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityCallback {

    void OnActivityCreate(Activity activity, Bundle savedInstanceState);

    void OnActivityResume(Activity activity);

    void OnActivityPause(Activity activity);

    void OnActivityDestroy(Activity activity);
}
