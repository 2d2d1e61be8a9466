/*
 * Gives each Robolectric test a started plug-in and helpers to find its functions and switches,
 * read the calls ToolboxProvider recorded, and wait for work done off the main thread. A test
 * builds its JSON with data(), may edit entries through entry(), then calls start, which sets
 * plugin; function and toggle read that field, so they only work after start. After each test,
 * resetStatics clears the static state of PluginEntry and PluginManagerView so that one test's
 * dialog, timer or flags do not reach the next.
 */
package com.lantevik.plugin.center;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CompoundButton;

import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.avaloncave.R;
import com.lantevik.plugin.host.HostExample;
import com.lantevik.plugin.host.ToolboxProvider;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The plug-in as the host starts it, with the toolbox stand-in given each test's own data. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginHost {

    /** 1001: one trial of 1 s (+1 s bonus), goods 9001, cooldown 60 - 58 s; 1002: owned; 1003: no trial, no goods. */
    static final String DATA = """
            {"config": {"showAlipay": true, "showWeChatPay": true},
             "reward": {"cutCoolDownTime": 58, "addTryPlayTime": 1},
             "configMessage": {"rc": 0, "data": {
               "freeAdGoods": [
                 {"goodsId": "9000", "isAllMod": true, "price": 1800, "reverseTitle": "All"},
                 {"goodsId": "9001", "price": 600, "relateMods": [{"modId": "1001", "modName": "God"}]}],
               "trialInfo": [
                 {"commodityId": "1001", "commodityTitle": "God mode", "supportTrial": true,
                  "trialCnt": 1, "trialTime": 1, "cooldown": 1},
                 {"commodityId": "1002", "commodityTitle": "One-hit kill", "hasBuy": true},
                 {"commodityId": "1003", "commodityTitle": "Gold", "cooldown": 0}]}}}
            """;

    /**
     * Set anew by each start call and null before the first one, so function and toggle throw if
     * they are called earlier.
     */
    PluginEntry plugin;
    ActivityController<Activity> game;

    /**
     * Parses DATA afresh on every call, so a test can edit its own copy (for example, set trialCnt
     * to 0) without changing what other tests get.
     */
    static JSONObject data() throws JSONException {
        return new JSONObject(DATA);
    }

    /** The toolbox's entry for a function or goods, in its config message. */
    static JSONObject entry(JSONObject data, String list, int index) throws JSONException {
        // list is "freeAdGoods" or "trialInfo"; for example, ("trialInfo", 0) is the entry of
        // function 1001. A missing key or an index past the end throws JSONException.
        return data.getJSONObject("configMessage").getJSONObject("data").getJSONArray(list).getJSONObject(index);
    }

    /** Starts the plug-in; the commodity list answers as the config message unless the test set one. */
    void start(JSONObject data) throws JSONException {
        if (!data.has("commodityList")) {
            // Copies by re-parsing the text, so the two keys hold separate trees with the same
            // content as of this call; edits made before start, such as trialCnt 0, appear in
            // both.
            data.put("commodityList", new JSONObject(data.getJSONObject("configMessage").toString()));
        }
        plugin = new PluginEntry();
        game = HostExample.start(plugin, data.toString());
    }

    /**
     * Linear search of the plug-in's list by id; gives null when no entry matches.
     */
    CommodityInfo function(String commodityId) {
        for (CommodityInfo info : plugin.listinfo) {
            if (info.getCommodityId().equals(commodityId)) {
                return info;
            }
        }
        return null;
    }

    /** The player's switch for a function in the plug-in's list. */
    CompoundButton toggle(String commodityId) {
        // Reads each row's switch and the CommodityInfo in its tag, so every row must have both.
        // It returns the view that is current now; after the list reloads, the rows are new views.
        for (int i = 0; i < plugin.pluginEntryView.getChildCount(); i++) {
            CompoundButton toggle = plugin.pluginEntryView.getChildAt(i).findViewById(R.id.function_switch);
            if (((CommodityInfo) toggle.getTag()).getCommodityId().equals(commodityId)) {
                return toggle;
            }
        }
        return null;
    }

    boolean tracked(String text) {
        for (String call : ToolboxProvider.calls) {
            // Matches substrings, so "E1" would also match "E10"; callers add context such as a
            // trailing comma where this matters.
            if (call.startsWith("ACTION_TO_TRACKEREVENT") && call.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper while the plug-in's threads and timer work, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 10 s of wall-clock time. The condition is checked before each step, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the main looper's clock by 20 ms and runs the tasks that fall due, then
            // sleeps 20 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetStatics() {
        if (PluginEntry.countdownView != null) {
            // Cancels the timer before the reference is dropped, because once the field is null
            // the timer can no longer be reached.
            PluginEntry.countdownView.timer.cancel();
            PluginEntry.countdownView = null;
        }
        PluginEntry.pmView = null;
        PluginEntry.supportPayType.clear();
        PluginEntry.paylock = false;
        PluginEntry.buy = true;
        PluginManagerView.currentActivity = null;
    }
}
