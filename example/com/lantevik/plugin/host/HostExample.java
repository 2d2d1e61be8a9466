package com.lantevik.plugin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.avaloncave.R;
import com.lantevik.plugin.center.PluginEntry;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: does the toolbox's part under Robolectric, with the toolbox's data from the JSON file
 * named by -Dtoolbox, and prints what the plug-in shows.
 * Run: mvn -q test -Dtest=HostExample -Dtoolbox=stubs/toolbox.json
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The host's part: the toolbox's provider, the plug-in created, a game activity with the plug-in's view. */
    public static ActivityController<Activity> start(PluginEntry plugin, String toolboxJson) throws JSONException {
        ToolboxProvider.load(toolboxJson);
        Robolectric.setupContentProvider(ToolboxProvider.class, ToolboxProvider.AUTHORITY);
        Application game = RuntimeEnvironment.getApplication();
        plugin.attach(game, game);
        plugin.OnPluginCreate();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.get().addContentView(plugin.OnPluginUIShow(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        String file = System.getProperty("toolbox", "stubs/toolbox.json");
        PluginEntry plugin = new PluginEntry();
        start(plugin, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));

        ViewGroup list = (ViewGroup) plugin.OnPluginUIShow();
        System.out.println("Function list (" + file + "):");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.function_title);
            CompoundButton toggle = list.getChildAt(i).findViewById(R.id.function_switch);
            CommodityInfo info = (CommodityInfo) toggle.getTag();
            System.out.println("  " + title.getText() + ": " + (toggle.isChecked() ? "on" : "off")
                    + ", owned " + info.isHasBuy() + ", trials " + info.getTrialCnt());
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (String call : ToolboxProvider.calls) {
            if (call.startsWith("ACTION_TO_TRACKEREVENT")) {
                System.out.println("Tracked: " + call);
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("plugin")) {
            System.out.println("Log: " + item.msg);
        }
    }
}
