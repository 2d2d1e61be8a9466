package com.lantevik.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantevik.plugin.avaloncave.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommodityInfoTest {

    @Test
    public void missingCooldownIsFifteenMinutesAndAnExplicitZeroStays() throws Exception {
        CommodityInfo info = new CommodityInfo();
        info.applyJson(new JSONObject("{}"));
        assertEquals(900, info.getCooldownSeconds());
        info.applyJson(new JSONObject("{\"cooldown\": 0}"));
        assertEquals(0, info.getCooldownSeconds());
    }

    @Test
    public void pendingTimeComesFromTheFirstTrialCntAndKeepsASetCount() throws Exception {
        CommodityInfo info = new CommodityInfo();
        info.applyJson(new JSONObject("{\"trialCnt\": 3}"));
        info.applyJson(new JSONObject("{\"trialCnt\": 5}"));
        assertEquals(3, info.getPendingTime());
        assertEquals(5, info.getTrialCnt());
        info.setPendingTime(1);
        info.applyJson(new JSONObject("{\"trialCnt\": 5}"));
        assertEquals(1, info.getPendingTime());
    }

    @Test
    public void bigJsonKeepsTheTitleThatJsonWithTitleReplaces() throws Exception {
        CommodityInfo info = new CommodityInfo(RuntimeEnvironment.getApplication(), "1001", 1, R.string.func_god_mode, null, 1, 0);
        JSONObject goods = new JSONObject("{\"goodsId\": \"9000\", \"isAllMod\": true, \"hasBuy\": true, \"price\": 1800}");
        info.applyBigJson(goods);
        assertEquals("God mode", info.getTitle());
        assertEquals("9000", info.getGoodsId());
        assertTrue(info.isAllMod() && info.isHasBuy());
        info.applyJsonWithTitle(goods, "Everything");
        assertEquals("Everything", info.getTitle());
    }

    @Test
    public void timeTextsWrapPastAnHour() {
        CommodityInfo info = new CommodityInfo();
        info.setTotalTime(3725);
        info.setElapsedTime(605);
        assertEquals("02:05", info.getTotalTimeText());
        assertEquals("10:05", info.getElapsedTimeText());
    }
}
