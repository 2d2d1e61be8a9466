/*
 * Keeps a floating panel over the current activity that counts down running trials and then their
 * cooldowns, one tick per second. A java.util.Timer thread decrements the seconds stored on each
 * CommodityInfo and hands finished entries to PluginEntry, while list changes and view updates
 * from that thread are posted to the UI thread. addDataCountDown starts a trial, the timer moves
 * an expired trial through addDataCoolDown into the cooldown list, and the next posted refresh
 * drops expired cooldowns and hides the panel once both lists are empty. The tab buttons and
 * currentState pick which list's panel is expanded, DragListener moves the window vertically, and
 * the two adapters render the shared lists.
 */
package com.lantevik.plugin.center;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.Logger;
import com.lantevik.plugin.avaloncave.R;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class CountdownView extends LinearLayout implements View.OnClickListener {

    /**
     * Read by the timer thread and changed on the UI thread; Vector synchronizes each single call,
     * not a whole iteration, so the timer iterates a copy.
     */
    public Vector<CommodityInfo> countdown_list = new Vector<>();// 待试玩记录列表
    /**
     * Holds entries whose elapsedTime counts down remaining cooldown seconds; addDataCoolDown
     * drops an older entry with the same commodity id before adding, so each id appears at most
     * once.
     */
    public Vector cooldown_list = new Vector();// 冷却中记录列表
    /**
     * Both adapters read the lists above directly, so a list change needs notifyDataSetChanged on
     * the UI thread, which the timer's posted refresh does every second.
     */
    public CountAdapter countAdapter = new CountAdapter(this);
    public CoolAdapter coolAdapter = new CoolAdapter(this);


    /**
     * Fires first after 100 ms and then every 1000 ms, so each remaining-time value is a count of
     * seconds.
     */
    public Timer timer;
    /**
     * Taken from PluginManagerView.currentActivity when the view is first added, and used again to
     * move the window while dragging.
     */
    private WindowManager wm;
    /**
     * Window position of the panel; with TOP|RIGHT gravity, x is the distance from the right edge
     * and y from the top.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Chooses which panel, count_ll or cool_ll, the timer refresh shows; the refresh flips it when
     * the chosen list is empty.
     */
    public State currentState = State.COUNT;

    /**
     * Inflating must come first because addView attaches this view to the window; the timer is
     * also started here, so the first tick can arrive 100 ms after construction.
     */
    public CountdownView(Context context) {
        super(context);
        initCountDown();
        addView();
    }

    /**
     * Tab buttons: each expands its panel on click and drags the window through DragListener, and
     * each is shown only while its list has entries.
     */
    RelativeLayout cb_countdown;
    RelativeLayout cb_cooldown;
    /**
     * Container of both panels; setHide collapses it so that only the tab buttons remain.
     */
    public FrameLayout content_ll;
    public LinearLayout count_ll;
    public LinearLayout cool_ll;
    private LinearLayout cb_toggle;

    private void initCountDown() {
        inflate(getContext(), R.layout.plugin_dialog_countdown, this);
        content_ll = findViewById(R.id.content_ll);

        count_ll = findViewById(R.id.count_ll);
        cool_ll = findViewById(R.id.cool_ll);

        ListView countView = findViewById(R.id.count_list);
        countView.setAdapter(countAdapter);
        ListView coolView = findViewById(R.id.cool_list);
        coolView.setAdapter(coolAdapter);

        TextView textView = findViewById(R.id.count_beta_tip);
        String str = PluginEntry.getInstance().getContext().getResources().getString(R.string.countdown_tip);
        // Colors the tip from its first "(" to the end, so the string resource must contain "(".
        setForegroundColorSpan(textView, str, R.color.trial_green, "(");


        cb_countdown = findViewById(R.id.cb_countdown);
        cb_countdown.setOnClickListener(this);
        cb_cooldown = findViewById(R.id.cb_cooldown);
        cb_cooldown.setOnClickListener(this);

        // Everything starts hidden; the first timer refresh or addDataCountDown decides what to
        // show from the list contents.
        cb_countdown.setVisibility(View.GONE);
        cb_cooldown.setVisibility(View.GONE);

        count_ll.setVisibility(View.GONE);
        cool_ll.setVisibility(View.GONE);
        findViewById(R.id.count_beta).setOnClickListener(this);
        findViewById(R.id.cool_beta).setOnClickListener(this);
        // Both gift marks follow the same PluginEntry.buy flag, written two equivalent ways.
        findViewById(R.id.count_gift).setVisibility(PluginEntry.buy ? View.VISIBLE : View.GONE);
        findViewById(R.id.cool_gift).setVisibility(!PluginEntry.buy ? View.GONE : View.VISIBLE);


        cb_toggle = findViewById(R.id.cb_toggle);

        // These tabs also have click listeners; DragListener consumes the release after a drag so
        // a drag does not also toggle the panel.
        cb_countdown.setOnTouchListener(new DragListener(this));
        cb_cooldown.setOnTouchListener(new DragListener(this));

        // Spins the two indicator views one full turn every 3 seconds, indefinitely, independent
        // of the timer.
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(findViewById(R.id.an1), "Rotation", 0.0f, 360.0f);
        rotation1.setDuration(3000);
        rotation1.setRepeatCount(ValueAnimator.INFINITE);
        rotation1.setRepeatMode(-1);
        rotation1.start();

        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(findViewById(R.id.an2), "Rotation", 0.0f, 360.0f);
        rotation2.setDuration(3000);
        rotation2.setRepeatCount(ValueAnimator.INFINITE);
        rotation2.setRepeatMode(-1);
        rotation2.start();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                CommodityInfo cool = null;
                // The loop walks a copy because the UI thread may add or remove entries meanwhile;
                // the CommodityInfo objects themselves are shared, so the decrements reach the
                // adapters.
                if (!countdown_list.isEmpty()) {
                    Iterator it = new Vector<>(countdown_list).iterator();
                    while (it.hasNext()) {
                        CommodityInfo up = (CommodityInfo) it.next();
                        // Time 1 means this tick ends the trial. Setting 0 before addDataCoolDown
                        // matters because the removal from the list is only posted; until it runs,
                        // later ticks see 0 and skip the entry instead of ending it again. The
                        // break means at most one trial ends per tick, and entries after it are
                        // not decremented on that tick.
                        if (up.getTotalTime() == 1) {
                            up.setTotalTime(0);
                            addDataCoolDown(up);
                            PluginEntry.getInstance().trialEnd(up);

                            break;
                        } else if (up.getTotalTime() > 1) {
                            up.setTotalTime(up.getTotalTime() - 1);
                        }
                    }
                }

                if (!cooldown_list.isEmpty()) {
                    Iterator it = new Vector(cooldown_list).iterator();
                    while (it.hasNext()) {
                        CommodityInfo up = (CommodityInfo) it.next();
                        // Same scheme for cooldowns: 1 ends the cooldown, 0 marks it finished, and
                        // the entry is kept in cool so the posted refresh removes it on the UI
                        // thread.
                        if (up.getElapsedTime() == 1) {
                            up.setElapsedTime(0);
                            cool = up;
                            PluginEntry.getInstance().cooldownEnd(up);
                            break;
                        } else if (up.getElapsedTime() > 1) {
                            up.setElapsedTime(up.getElapsedTime() - 1);
                        }
                    }
                }

                final CommodityInfo finalCooldown = cool;
                // All list and view work of the tick runs here on the UI thread; exceptions are
                // caught and printed so a failed refresh does not propagate out of the posted
                // task.
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (finalCooldown != null) {
                                cooldown_list.remove(finalCooldown);
                            }
                            // With both lists empty the whole view is hidden; it becomes visible
                            // again at the end of the first later refresh that finds an entry.
                            if (cooldown_list.isEmpty() && countdown_list.isEmpty()) {
                                setVisibility(View.GONE);
                            } else {
                                cb_countdown.setVisibility(countdown_list.isEmpty() ? View.GONE : View.VISIBLE);
                                cb_cooldown.setVisibility(cooldown_list.isEmpty() ? View.GONE : View.VISIBLE);
                                // While the content is collapsed only one tab is kept, and the
                                // countdown tab wins over the cooldown tab.
                                if (content_ll.getVisibility() == View.GONE && cb_countdown.getVisibility() == View.VISIBLE) {
                                    cb_cooldown.setVisibility(View.GONE);
                                }


                                StrokeTextView count_size = findViewById(R.id.count_size);
                                // Counts are padded with a space on each side, so 3 entries show
                                // as " 3 ".
                                count_size.setText(" " + String.valueOf(countdown_list.size()) + " ");
                                StrokeTextView cool_size = findViewById(R.id.cool_size);
                                cool_size.setText(" " + String.valueOf(cooldown_list.size()) + " ");
                                // Falls back to the other panel when the chosen list is empty.
                                // Example: state COUNT with no trials and two cooldowns hides
                                // count_ll, sets COOL and shows cool_ll. In the reverse case the
                                // state becomes COUNT but count_ll was already decided, so it
                                // appears on the next tick.
                                count_ll.setVisibility(currentState == State.COUNT ? View.VISIBLE : View.GONE);
                                if (count_ll.getVisibility() == View.VISIBLE && countdown_list.isEmpty()) {
                                    count_ll.setVisibility(View.GONE);
                                    currentState = State.COOL;
                                }
                                cool_ll.setVisibility(currentState == State.COOL ? View.VISIBLE : View.GONE);
                                if (cool_ll.getVisibility() == View.VISIBLE && cooldown_list.isEmpty()) {
                                    cool_ll.setVisibility(View.GONE);
                                    currentState = State.COUNT;
                                }
                                countAdapter.notifyDataSetChanged();
                                coolAdapter.notifyDataSetChanged();
                                setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 100, 1000);


    }


    /**
     * Colors text from the first occurrence of match to the end; for "abc(def)" and match "(" it
     * colors "(def)". match must occur in text, since indexOf returns -1 otherwise and
     * SpannableString rejects a negative start.
     */
    final void setForegroundColorSpan(TextView textView, String text, int resourceId, String match) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(resourceId)),
                text.indexOf(match), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }


    /**
     * Moves the window to (x + offsetX, y + offsetY), each clamped to 0..max. Example: y 100 with
     * offsetY -150 and maxOffsetY 1520 gives 0; offsetY 2000 gives 1520. If a maximum is negative
     * because the panel is larger than the window, that negative maximum is the result.
     */
    final void updateLayout(int x, int y, int offsetX, int offsetY, int maxOffsetX, int maxOffsetY) {
        layoutParams.x = Math.min(maxOffsetX, Math.max(0, (x + offsetX)));
        layoutParams.y = Math.min(maxOffsetY, Math.max(0, y + offsetY));
        setLayoutParams(layoutParams);

        // 更新浮动窗口位置参数
        if (wm != null) {
            wm.updateViewLayout(this, layoutParams);  // 刷新显示
        }

        layoutParams = (WindowManager.LayoutParams) getLayoutParams();
    }

    /**
     * Runs on the UI thread by posting, so the timer thread may call it. The trial always leaves
     * the countdown list, but it only enters cooldown when getTrialCnt() <= 0 (no trials left) and
     * getCooldownSeconds() > 0.
     */
    public void addDataCoolDown(final CommodityInfo commodityInfo) {
        // The body is posted, so when the timer calls this the entry stays in countdown_list until
        // the UI thread runs it.
        Logger.debug("addcooldown" + commodityInfo.getTitle());
        post(new Runnable() {
            @Override
            public void run() {
                countdown_list.remove(commodityInfo);
                if (commodityInfo.getTrialCnt() <= 0) {
                    Logger.debug("getTrialRemainCnt" + commodityInfo.getTrialCnt());
                    if (commodityInfo.getCooldownSeconds() > 0) {
                        Logger.debug("getCooldown" + commodityInfo.getCooldownSeconds());
                        // Breaking right after the removal keeps the iterator from being used on a
                        // changed list, which would throw ConcurrentModificationException; a
                        // commodity whose trial ends again restarts its cooldown instead of
                        // getting a second row.
                        if (!cooldown_list.isEmpty()) {
                            Iterator iterator = cooldown_list.iterator();
                            while (iterator.hasNext()) {
                                CommodityInfo nowCom = (CommodityInfo) iterator.next();
                                if (nowCom.getCommodityId().equals(commodityInfo.getCommodityId())) {
                                    cooldown_list.remove(nowCom);  //符合条件的元素从集合中接出
                                    break;
                                }
                            }

                        }
                        Logger.debug("cooldown_list" + cooldown_list.size());
                        // The cooldown is shortened by the global cutCoolDownTime; 300 cooldown
                        // seconds with a cut of 60 start the counter at 240.
                        commodityInfo.setElapsedTime(commodityInfo.getCooldownSeconds() - ClientInterface.cutCoolDownTime);
                        cooldown_list.add(commodityInfo);  //添加列表项
                        ClientInterface.actionForEvent(ClientInterface.ACTION_SHOWTIME, commodityInfo.getGoodsId(), commodityInfo.getCommodityId());
                        cb_cooldown.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

    }

    /**
     * Starts or restarts a trial and expands the countdown panel; unlike addDataCoolDown it
     * touches views directly, so it must run on the UI thread.
     */
    public void addDataCountDown(final CommodityInfo commodityInfo) {
        // An entry with the same commodity id is replaced, so one commodity never has two
        // countdowns; the break avoids reusing the iterator after the removal.
        if (!countdown_list.isEmpty()) {
            Iterator iterator = countdown_list.iterator();
            while (iterator.hasNext()) {
                CommodityInfo nowCom = (CommodityInfo) iterator.next();
                if (nowCom.getCommodityId().equals(commodityInfo.getCommodityId())) {
                    countdown_list.remove(nowCom); //符合条件的元素从集合中接出
                    break;
                }
            }

        }
        // The trial lasts trialTime plus the global addTryPlayTime; 60 plus 30 gives 90 ticks,
        // about 90 seconds.
        commodityInfo.setTotalTime(commodityInfo.getTrialTime() + ClientInterface.addTryPlayTime);
        countdown_list.add(commodityInfo);  //添加列表项
        ClientInterface.actionForEvent(ClientInterface.ACTION_SHOWTIME, commodityInfo.getGoodsId(), commodityInfo.getCommodityId());
        currentState = State.COUNT;
        cb_countdown.setVisibility(View.VISIBLE);
        count_ll.setVisibility(View.VISIBLE);
        cool_ll.setVisibility(View.GONE);

        // Only expands the content; if the whole view was hidden, the next timer refresh makes it
        // visible.
        setHide(false);
        countAdapter.notifyDataSetChanged();


    }


    /**
     * The constructor calls this, so PluginManagerView.currentActivity must be set when the view
     * is built, or wm is still null at addView. The params are built once and reused.
     */
    public void addView() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Not focusable, so key input and focus stay with the activity underneath; the
            // translucent format lets transparent parts show the activity.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        }
        if (wm == null) {
            if (PluginManagerView.currentActivity != null) {
                wm = PluginManagerView.currentActivity.getWindowManager();
            }
            Logger.info("countdown" + wm);
        }
        wm.addView(this, layoutParams);

    }


    @Override
    public void onClick(View view) {
        // The tab cases switch panel and currentState together so the next timer refresh keeps the
        // same choice.
        switch (view.getId()) {

            case R.id.cool_beta:
            case R.id.count_beta:
                PluginEntry.getInstance().getAllFunction(0);
                break;
            case R.id.cb_countdown:
                setHide(false);
                count_ll.setVisibility(View.VISIBLE);
                cool_ll.setVisibility(View.GONE);
                currentState = State.COUNT;
                break;
            case R.id.cb_cooldown:
                setHide(false);
                count_ll.setVisibility(View.GONE);
                cool_ll.setVisibility(View.VISIBLE);
                currentState = State.COOL;
                break;
        }
    }

    /**
     * Collapsing hides the cooldown tab while the countdown tab shows; expanding shows it whenever
     * it has entries. The countdown tab is left unchanged in both cases.
     */
    public void setHide(boolean hide) {
        content_ll.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (hide && cb_countdown.getVisibility() == View.VISIBLE) {
            cb_cooldown.setVisibility(View.GONE);
        } else {
            cb_cooldown.setVisibility(cooldown_list.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Slides view horizontally from currentposition to toXDelta pixels over 600 ms; a positive
     * target ends hidden, any other ends shown.
     */
    public void slideview(final View view, final float currentposition, final float toXDelta) {

        TranslateAnimation ta = new TranslateAnimation(currentposition, toXDelta, 0, 0);
        ta.setDuration(600);
        // 设置补间动画的开始时间，并且是立即执行的
        ta.setStartOffset(0);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A tween only moves the drawing, so after clearing it the view is laid out at the
                // shifted place; from 0 to 300 moves left by 300, then hides the view.
                int left = view.getLeft() + (int) (toXDelta - currentposition);
                int top = view.getTop();
                int width = view.getWidth();
                int height = view.getHeight();
                view.clearAnimation();

                view.layout(left, top, left + width, top + height);


                if (toXDelta > 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }


            }
        });

        view.startAnimation(ta);


    }

    /**
     * Which list panel is meant to be expanded.
     */
    public enum State {
        COOL,
        COUNT;
    }

    /**
     * Drags the window vertically while the finger moves on a tab; small movements are left to the
     * view so taps still click. Each tab has its own instance and gesture state.
     */
    public static class DragListener implements View.OnTouchListener {

        private int startX;
        private int startY;
        private int x;
        private int y;
        private int touchX;
        private int touchY;
        private boolean isDragged;
        private int fullWidth;
        private int fullHeight;
        final CountdownView countdownView;

        public DragListener(CountdownView countdownView) {
            this.countdownView = countdownView;
            this.isDragged = false;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean ret = false;
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Maximum offsets are the activity's decor view size minus this panel's size,
                    // taken on each press; decor height 1920 and panel height 400 give a maximum y
                    // of 1520.
                    fullWidth = PluginManagerView.currentActivity.getWindow().getDecorView().getRight() - PluginManagerView.currentActivity.getWindow().getDecorView().getLeft();
                    fullHeight = PluginManagerView.currentActivity.getWindow().getDecorView().getBottom() - PluginManagerView.currentActivity.getWindow().getDecorView().getTop();
                    fullWidth = fullWidth - countdownView.getWidth();
                    fullHeight = fullHeight - countdownView.getHeight();
                    isDragged = false;
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    // Start position and start touch are kept, so each move places the window at
                    // the start position plus the total finger movement instead of adding up
                    // steps.
                    x = countdownView.layoutParams.x;
                    y = countdownView.layoutParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDragged) {
                        // The horizontal offset passed is 0, so the window moves only up and down.
                        countdownView.updateLayout(x, y, 0, touchY - startY, fullWidth, fullHeight);
                        ret = true;
                    } else {


                        // A move counts as a drag once it leaves a quarter of the tab's width or
                        // height from the press point; for a 200 by 80 tab that is 50 px
                        // horizontally or 20 px vertically. The move that crosses this does not
                        // yet move the window.
                        if (Math.abs(startX - touchX) < view.getWidth() / 4
                                && Math.abs(touchY - startY) < view.getHeight() / 4) {
                            ret = false;
                            return ret;
                        }
                        isDragged = true;
                        ret = true;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Returning true after a drag consumes the release so the tab's click does not
                    // fire; after a tap, false lets the view perform the click.
                    ret = isDragged;
                    isDragged = false;
                    break;
            }
            return ret;
        }

    }

    /**
     * Shows countdown_list rows; positions serve as ids, so ids shift when entries are removed.
     */
    static class CountAdapter extends BaseAdapter {

        final CountdownView countdownView;

        CountAdapter(CountdownView countdownView) {
            this.countdownView = countdownView;
        }

        public int getCount() {
            return countdownView.countdown_list.size();
        }

        public Object getItem(int position) {
            return countdownView.countdown_list.get(position);
        }


        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused through convertView, and every field is set on each call so a
                // recycled row shows no earlier entry's data.
                convertView = LayoutInflater.from(countdownView.getContext()).inflate(R.layout.plugin_item_cd, null);
            }
            CommodityInfo item = (CommodityInfo) getItem(position);
            ((TextView) convertView.findViewById(R.id.cd_name)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.cd_time)).setTextColor(countdownView.getResources().getColor(R.color.trial_green_light));
            ((TextView) convertView.findViewById(R.id.cd_time)).setText(item.getTotalTimeText());
            TextView cd_reward = convertView.findViewById(R.id.cd_reward);

            // The reward line is built from trialTime, "+" and addTryPlayTime, then colored from
            // the first "+" onward.
            String str = String.format(countdownView.getResources().getString(R.string.reward), item.getTrialTime(), "+", ClientInterface.addTryPlayTime);

            countdownView.setForegroundColorSpan(cd_reward, str, R.color.trial_green, "+");
            return convertView;
        }
    }

    /**
     * Same as CountAdapter for cooldown_list, in red, with remaining cooldown and a line from
     * cooldownSeconds, "-" and cutCoolDownTime.
     */
    static class CoolAdapter extends BaseAdapter {

        final CountdownView countdownView;

        CoolAdapter(CountdownView countdownView) {
            this.countdownView = countdownView;
        }

        public int getCount() {
            return countdownView.cooldown_list.size();
        }

        public Object getItem(int position) {
            return countdownView.cooldown_list.get(position);
        }


        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(countdownView.getContext()).inflate(R.layout.plugin_item_cd, null);
            }
            CommodityInfo item = (CommodityInfo) getItem(position);
            ((TextView) convertView.findViewById(R.id.cd_name)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.cd_time)).setTextColor(countdownView.getResources().getColor(R.color.trial_red_light));
            ((TextView) convertView.findViewById(R.id.cd_time)).setText(item.getElapsedTimeText());
            TextView cd_reward = convertView.findViewById(R.id.cd_reward);
            String str = String.format(countdownView.getResources().getString(R.string.reward),
                    item.getCooldownSeconds(),
                    "-",
                    ClientInterface.cutCoolDownTime);

            // Colored from the first "-" onward.
            countdownView.setForegroundColorSpan(cd_reward, str, R.color.trial_red, "-");
            return convertView;
        }
    }
}
