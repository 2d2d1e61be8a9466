package com.lantevik.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.avaloncave.R;
import com.lantevik.plugin.entry.PluginEntryView;
import com.lantevik.plugin.host.ToolboxProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PluginEntryTest extends PluginHost {

    @Test
    public void pluginLoadsIntoTheGame() throws Exception {
        start(data());
        assertTrue(plugin.OnPluginUIShow() instanceof PluginEntryView);
        assertEquals(3, plugin.pluginEntryView.getChildCount());
        assertNotNull(PluginEntry.bitmap);
        assertTrue(plugin.pluginManagerMap.get(game.get()) instanceof PluginManagerView);
    }

    @Test
    public void eachGameActivityGetsItsOverlay() throws Exception {
        start(data());
        PluginManagerView first = PluginEntry.pmView;
        assertSame(plugin.pluginManagerMap.get(game.get()), first);

        game.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(plugin.pluginManagerMap.get(second.get()), PluginEntry.pmView);
        assertSame(second.get(), PluginManagerView.currentActivity);

        second.pause().stop().destroy();
        assertNull(plugin.pluginManagerMap.get(second.get()));
        game.resume();
        assertSame(first, PluginEntry.pmView);
        assertSame(game.get(), PluginManagerView.currentActivity);
    }

    @Test
    public void dataLoadAppliesConfigGoodsAndTrialInfo() throws Exception {
        JSONObject data = data();
        data.getJSONObject("configMessage").getJSONObject("data").getJSONArray("trialInfo").remove(2);
        start(data);

        assertEquals(2, PluginEntry.supportPayType.size());
        assertTrue(PluginEntry.supportPayType.contains("showWeChatPay"));
        assertEquals(2, plugin.listinfo.size());
        assertEquals(2, plugin.pluginEntryView.getChildCount());
        assertNull(function("1003"));
        CommodityInfo god = function("1001");
        assertEquals("God mode", god.getTitle());
        assertTrue(god.isSupportTrial());
        assertEquals(1, god.getTrialCnt());
        assertEquals("9001", god.getGoodsId());
        assertEquals(600, god.getPrice());
        assertTrue(function("1002").isHasBuy());
        assertFalse(tracked("ACTION_ERROR"));
    }

    @Test
    public void missingAllFunctionGoodsFetchTheCommodityList() throws Exception {
        JSONObject data = data();
        data.put("commodityList", new JSONObject(data.getJSONObject("configMessage").toString()));
        data.getJSONObject("commodityList").getJSONObject("data").getJSONArray("trialInfo").getJSONObject(0).put("trialCnt", 5);
        data.getJSONObject("configMessage").getJSONObject("data").getJSONArray("freeAdGoods").remove(0);
        start(data);

        assertTrue(tracked("Network error"));
        waitFor(() -> function("1001").getTrialCnt() == 5);
        assertTrue(ToolboxProvider.calls.toString().contains("/box/commodity/get_list"));
    }

    @Test
    public void errorAnswerToastsTheCode() throws Exception {
        JSONObject data = data();
        data.getJSONObject("configMessage").put("rc", 7);
        start(data);
        assertEquals("Something went wrong: 7", ShadowToast.getTextOfLatestToast());
        assertEquals(0, plugin.pluginEntryView.getChildCount());
    }

    @Test
    public void functionListKeepsOwnedOnAndUnownedOff() throws Exception {
        JSONObject data = data();
        entry(data, "trialInfo", 0).put("trialCnt", 0);
        start(data);

        toggle("1002").setChecked(true);
        assertTrue(toggle("1002").isChecked());
        assertTrue(function("1002").isSelectedFlag());
        toggle("1002").setChecked(false);
        assertFalse(function("1002").isSelectedFlag());

        toggle("1001").setChecked(true);
        assertFalse(toggle("1001").isChecked());
        assertFalse(function("1001").isSelectedFlag());
    }

    @Test
    public void trialLeftCountsOffToastsAndStartsTheCountdown() throws Exception {
        JSONObject data = data();
        entry(data, "trialInfo", 0).put("trialTime", 300);
        data.getJSONObject("reward").put("addTryPlayTime", 100);
        start(data);
        CommodityInfo god = function("1001");

        assertTrue(plugin.getIsOwned("1001"));
        assertEquals(0, god.getTrialCnt());
        assertEquals("Trial started, 0 trials left", ShadowToast.getTextOfLatestToast());
        assertTrue(PluginEntry.countdownView.countdown_list.contains(god));
        assertEquals(400, god.getTotalTime(), 1);

        // A reload answers not bought, but the running trial still owns the function.
        game.pause().resume();
        assertFalse(god.isHasBuy());
        assertTrue(plugin.getIsOwned("1001"));
    }

    @Test
    public void oneOffTrialIsUsedAtOnce() throws Exception {
        JSONObject data = data();
        entry(data, "trialInfo", 0).put("trialTime", 0).put("trialCnt", 2);
        start(data);

        assertTrue(plugin.getIsOwned("1001"));
        assertEquals("Trial used, 1 trials left", ShadowToast.getTextOfLatestToast());
        assertFalse(function("1001").isHasBuy());
        assertTrue(PluginEntry.countdownView.countdown_list.isEmpty());
    }

    @Test
    public void ownershipRefusesUnknownMissingGoodsAndCoolingFunctions() throws Exception {
        JSONObject data = data();
        entry(data, "trialInfo", 0).put("trialCnt", 0);
        data.getJSONObject("configMessage").getJSONObject("data").getJSONArray("freeAdGoods").remove(0);
        start(data);

        assertTrue(plugin.getIsOwned("1002"));
        assertFalse(plugin.getIsOwned("4242"));
        assertEquals("Something went wrong: ", ShadowToast.getTextOfLatestToast());
        assertTrue(tracked("error=Something went wrong"));
        assertFalse(plugin.getIsOwned("1001"));
        assertEquals("Network error, please try again later", ShadowToast.getTextOfLatestToast());

        PluginEntry.buy = false;
        assertFalse(plugin.getIsOwned("1001"));
        assertEquals("God mode is cooling down, try it again later", ShadowToast.getTextOfLatestToast());
        assertFalse(plugin.getIsOwned("1003"));
        assertEquals("Gold has no trial", ShadowToast.getTextOfLatestToast());
    }
}
