package com.lantevik.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.avaloncave.R;

import org.json.JSONObject;
import org.junit.Test;

public class CountdownViewTest extends PluginHost {

    @Test
    public void timedTrialEndsThenCoolsDownAndGivesATrialBack() throws Exception {
        start(data());
        final CommodityInfo god = function("1001");
        toggle("1001").setChecked(true);
        assertTrue(PluginEntry.countdownView.countdown_list.contains(god));

        waitFor(() -> PluginEntry.countdownView.cooldown_list.contains(god));
        assertFalse(god.isHasBuy());
        assertFalse(toggle("1001").isChecked());
        assertFalse(PluginEntry.countdownView.countdown_list.contains(god));
        assertTrue(god.getElapsedTime() <= 60 - 58);

        waitFor(() -> PluginEntry.countdownView.cooldown_list.isEmpty());
        assertEquals(1, god.getTrialCnt());
        assertTrue(plugin.getIsOwned("1001"));
    }

    @Test
    public void trialWithTrialsLeftDoesNotCoolDown() throws Exception {
        JSONObject data = data();
        entry(data, "trialInfo", 0).put("trialCnt", 2);
        start(data);
        final CommodityInfo god = function("1001");
        toggle("1001").setChecked(true);
        waitFor(() -> !god.isHasBuy() && PluginEntry.countdownView.countdown_list.isEmpty());
        idle();
        assertTrue(PluginEntry.countdownView.cooldown_list.isEmpty());
    }

    @Test
    public void tickKeepsRunningWhileTheUiThreadChangesTheList() throws Exception {
        CountdownView view = startLongTrial();
        CommodityInfo god = function("1001");
        for (int i = 0; i < 100000; i++) {
            view.countdown_list.add(new CommodityInfo());
        }
        int start = god.getTotalTime();
        long end = System.currentTimeMillis() + 4000;
        while (god.getTotalTime() > start - 2 && System.currentTimeMillis() < end) {
            view.countdown_list.add(new CommodityInfo());
            view.countdown_list.remove(view.countdown_list.size() - 1);
        }
        assertTrue(god.getTotalTime() <= start - 2);
    }

    @Test
    public void togglesSwitchPanelsAndTipsOpenTheAllFunctionPurchase() throws Exception {
        CountdownView view = startLongTrial();

        view.cb_cooldown.performClick();
        assertEquals(View.VISIBLE, view.cool_ll.getVisibility());
        assertEquals(View.GONE, view.count_ll.getVisibility());
        assertEquals(CountdownView.State.COOL, view.currentState);
        view.cb_countdown.performClick();
        assertEquals(View.VISIBLE, view.count_ll.getVisibility());
        assertEquals(CountdownView.State.COUNT, view.currentState);

        view.findViewById(R.id.count_beta).performClick();
        assertEquals("All", ((TextView) PluginEntry.pmView.findViewById(R.id.pay_reverse_title)).getText().toString());
    }

    @Test
    public void rowsShowTrialBonusAndCooldownCut() throws Exception {
        CountdownView view = startLongTrial();

        assertReward(view.countAdapter.getView(0, null, null), "300s + 1s", "+");
        view.cooldown_list.add(function("1001"));
        assertReward(view.coolAdapter.getView(0, null, null), "60s - 58s", "-");
    }

    @Test
    public void draggingAToggleMovesTheOverlayOnlyVerticallyAndStaysOnScreen() throws Exception {
        CountdownView view = startLongTrial();
        idle();

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10, 200);
        touch(view, MotionEvent.ACTION_MOVE, 300, 200);
        assertEquals(190, view.layoutParams.y);
        assertEquals(0, view.layoutParams.x);
        touch(view, MotionEvent.ACTION_MOVE, 10, -500);
        assertEquals(0, view.layoutParams.y);
    }

    /** Starts the plug-in with function 1001's 300 s trial running. */
    private CountdownView startLongTrial() throws Exception {
        JSONObject data = data();
        entry(data, "trialInfo", 0).put("trialTime", 300);
        start(data);
        toggle("1001").setChecked(true);
        return PluginEntry.countdownView;
    }

    private static void touch(CountdownView view, int action, float x, float y) {
        view.cb_countdown.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void assertReward(View row, String text, String sign) {
        Spanned reward = (Spanned) ((TextView) row.findViewById(R.id.cd_reward)).getText();
        assertEquals(text, reward.toString());
        ForegroundColorSpan span = reward.getSpans(0, reward.length(), ForegroundColorSpan.class)[0];
        assertEquals(text.indexOf(sign), reward.getSpanStart(span));
    }
}
