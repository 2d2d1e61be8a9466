package com.lantevik.plugin.center;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.lantevik.plugin.ActivityCallback;
import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.Logger;
import com.lantevik.plugin.OwnershipChecker;
import com.lantevik.plugin.Plugin;
import com.lantevik.plugin.avaloncave.R;
import com.lantevik.plugin.entry.PluginEntryView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginEntry extends Plugin implements OwnershipChecker {

    private static final String NATIVE_LIBRARY = "pgod";

    public static CountdownView countdownView;


    static boolean paylock = false;

    static HashSet supportPayType = new HashSet();
    static String toolboxPkgName = "com.ixtatec.assistant.avaloncave.cn";
    static boolean buy = true;
    private static HashSet backSet = new HashSet();

    static {
        backSet.add("*");
    }


    static Bitmap bitmap;

    static PluginManagerView pmView;
    //----变量----------------------------------------------------------------------------------



    PluginEntryView pluginEntryView;

    static Context selfContext;
    static Context targetContext;
    private static PluginEntry instance;
    HashMap pluginManagerMap = new HashMap();
    Vector<CommodityInfo> listinfo = new Vector<>();

    private CommodityInfo commodityInfoAllMod = new CommodityInfo();
    private int hook_flag = 0;

    //----java生命周期回调----------------------------------------------------------------------------------

    @Override
    public boolean pluginHasUI() {
        //如果插件显示ui,则返回true,否则返回false
        return true;
    }

    @Override
    public boolean pluginAutoHide() {
        //插件ui是否自动隐藏,true显示插件按钮,triggerKey将无效
        //           自动隐藏,false显示插件按钮,默认需要用户设置的triggerKey隐藏出现
        return true;
    }

    @Override
    public boolean OnPluginCreate() {

        // Loaded before anything else. If the library is missing, the error leaves this method
        // before any callback is registered.
        System.loadLibrary(NATIVE_LIBRARY);


        Logger.debug("OnPluginCreate" + (instance == null));
        // A later create replaces the instance; getInstance always returns the newest one.
        instance = this;
        selfContext = getContext();

        targetContext = getTargetApplication();


        // Runs only when buy is false. A zh_CN locale is then switched to English for the plugin's
        // own resources; other locales are left as they are.
        if (!buy) {
            Configuration configuration = selfContext.getResources().getConfiguration();
            DisplayMetrics dm = selfContext.getResources().getDisplayMetrics();
            if (configuration.locale.toString().contentEquals("zh_CN")) {
                configuration.locale = Locale.ENGLISH; //英文,固定写法
                Logger.debug("locale1" + configuration.locale);
            }
            selfContext.getResources().updateConfiguration(configuration, dm);
        }

        if (pluginEntryView == null)
            pluginEntryView = new PluginEntryView(getContext(), targetContext, this);

        // Only fills the list when empty, so a repeated create keeps the entries and their
        // ownership flags.
        if (listinfo.isEmpty())
            listinfo = pluginEntryView.getListinfo();

        bitmap = pluginEntryView.getIcon();


        registerActivityCallback(new ActivityCallback() {
            @Override
            public void OnActivityCreate(Activity activity, Bundle savedInstanceState) {
                try {
                    Logger.info("OnActivityCreate----tt");
                    PluginManagerView pmv = new PluginManagerView(activity);

                    pmv.onActivityCreate(activity, savedInstanceState);
                    // Keyed by the activity instance. The entry is removed on destroy so the map
                    // does not keep finished activities.
                    pluginManagerMap.put(activity, pmv);
                    setWindowCallback(activity);

                    if ("avaloncave".contentEquals("plantsvszombies2")) {
                        dealCompatiblePhone();
                    }

                } catch (Exception e) {
                    Logger.error(e);
                }

            }

            @Override
            public void OnActivityResume(Activity activity) {
                // An empty filter accepts every activity. Otherwise the activity's class name must
                // appear somewhere inside the filter string.
                String onActivityResumeFilter = pluginEntryView.OnActivityResumeFilter();
                if (TextUtils.isEmpty(onActivityResumeFilter)
                        || onActivityResumeFilter.contains(activity.getClass().getName())) {


                    // pmView follows the most recently resumed matching activity. An activity
                    // missing from the map gets a new view that is not stored, so pause and
                    // destroy never reach it.
                    pmView = (PluginManagerView) pluginManagerMap.get(activity);
                    if (pmView != null)
                        pmView.onActivityResumed(activity);
                    else
                        pmView = new PluginManagerView(activity);
                    // Reloads config and list data on every accepted resume while paylock is
                    // false.
                    if (!paylock)
                        getToken();
                }


            }

            @Override
            public void OnActivityPause(Activity activity) {
                PluginManagerView pmv = (PluginManagerView) pluginManagerMap.get(activity);
                if (pmv != null)
                    pmv.onActivityPaused(activity);
            }


            @Override
            public void OnActivityDestroy(Activity activity) {
                PluginManagerView pmv = (PluginManagerView) pluginManagerMap.get(activity);
                if (pmv != null) {
                    pmv.onActivityDestroy(activity);
                    pluginManagerMap.remove(activity);
                }
            }
        });

        return true;
    }

    final void dealCompatiblePhone() {
        // hook_flag is set after the try, so a failed reflection attempt is not repeated either.
        if (hook_flag != 1) {
            try {
                Class managerClz = getPluginManager().getClass();
                Method method = managerClz.getDeclaredMethod("getFuncPtr", int.class);

                method.setAccessible(true);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    int funcPtr = (int) method.invoke(getPluginManager(), i);
                    builder.append("Func ").append(i).append(" == ").append(Integer.toHexString(funcPtr)).append("\n");
                }
                int funcPtr = (int) method.invoke(getPluginManager(), 0);
                funcPtr = (int) method.invoke(getPluginManager(), 1);
                funcPtr = (int) method.invoke(getPluginManager(), 2);
                funcPtr = (int) method.invoke(getPluginManager(), 3);
            } catch (Exception e) {
            }
            hook_flag = 1;
        }
    }


    @Override
    public View OnPluginUIShow() {
        //插件ui显示

        if (pluginEntryView == null)
            pluginEntryView = new PluginEntryView(getContext(), targetContext, this);
        return pluginEntryView;
    }

    @Override
    public void OnPluginUIHide() {
        //插件ui隐藏
    }


    //----静态方法区----------------------------------------------------------------------------------
    static PluginEntry getInstance() {
        return instance;
    }


    /**
     * Ends a trial for the first entry with the same commodity id. The view update is posted
     * because the countdown may end off the view's thread.
     */
    void trialEnd(final CommodityInfo commodityInfo) {

        for (CommodityInfo info : listinfo) {
            if (info.getCommodityId().contentEquals(commodityInfo.getCommodityId())) {
                info.setHasBuy(false);
                info.setSelected(false);
                break;
            }
        }
        pluginEntryView.post(new Runnable() {
            @Override
            public void run() {
                pluginEntryView.setListinfo(listinfo);
                pluginEntryView.closeFunction(commodityInfo);
            }
        });
        //倒计时结束，使功能状态变成未开始
    }

    //----类内桥接方法----------------------------------------------------------------------------------
    void cooldownEnd(CommodityInfo commodityInfo) {
        // Allows exactly one more trial after cooldown, whatever the count was before.
        for (CommodityInfo info : listinfo) {
            if (info.getCommodityId().contentEquals(commodityInfo.getCommodityId())) {
                info.setTrialCnt(1);
                break;
            }
        }
        //冷却结束，使功能可以再次试用
    }

    /**
     * With an all-mod purchase, every entry becomes owned and both timer lists are cleared.
     * Otherwise entries are matched by goods id, not commodity id, so every entry sharing that
     * goods id is unlocked. Entries with an empty goods id are never matched.
     */
    void paySuccess(final int voucherId, final int amount, CommodityInfo commodityInfo) {

        Logger.debug("pay" + amount + "---getGoodsId" + commodityInfo.getGoodsId());

        if (commodityInfo.isAllMod()) {
            commodityInfoAllMod.setHasBuy(true);

            for (CommodityInfo info : listinfo) {
                info.setHasBuy(true);
            }
            if (countdownView != null) {
                countdownView.countdown_list.clear();
                countdownView.cooldown_list.clear();
            }
        } else {
            for (CommodityInfo info : listinfo) {
                if (info != null) {
                    Logger.debug("goodid2" + info.getGoodsId());
                    if (!TextUtils.isEmpty(info.getGoodsId()) && info.getGoodsId().contentEquals(commodityInfo.getGoodsId())) {

                        info.setHasBuy(true);
                        Logger.debug("goodid2" + info.getGoodsId() + "commodityid" + info.getCommodityId() + "owned:" + info.isHasBuy());

                        if (countdownView != null) {

                            countdownView.countdown_list.remove(info);
                            countdownView.cooldown_list.remove(info);
                        }
                    }
                }
            }
        }
        // Fetches the list again after a payment, so server-side ownership replaces the local
        // flags once the task's onPostExecute runs.
        new InitAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void setListinfo(Vector<CommodityInfo> commodityInfos) {
        listinfo = commodityInfos;
        pluginEntryView.setListinfo(listinfo);
    }

    /**
     * Needs pmView from an earlier resume.
     */
    public void enableKeypad(boolean enable) {
        pmView.enableKeypadFocus(enable);
    }

    /**
     * Posted so the dialog is opened on pmView's thread; does nothing before any activity has
     * resumed.
     */
    public void dialog(final HashMap<String, String> map) {
        if (pmView != null) {
            pmView.post(new Runnable() {
                @Override
                public void run() {
                    pmView.openDialog(map);
                }
            });
        }
    }


    private void setWindowCallback(Activity activity) {

        // The activity's original callback. Most events below are passed through to it.
        final Window.Callback callback = activity.getWindow().getCallback();
        Logger.debug("setWindowCallback" + activity.getPackageName());
        activity.getWindow().setCallback(new Window.Callback() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                Logger.debug("dispatchKeyEvent" + event.getKeyCode());
                // The back key opens the exit dialog on pmView. No key event is passed to the
                // original callback, and returning false leaves every key unconsumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    HashMap map = new HashMap();
                    map.put("confirm", getContext().getResources().getString(R.string.back_exit));
                    map.put("close", getContext().getResources().getString(R.string.back_return));
                    map.put("type", "back");
                    map.put("msg", getContext().getResources().getString(R.string.back_tip));
                    pmView.openDialog(map);
                }
                return false;
            }

            @Override
            public boolean dispatchKeyShortcutEvent(KeyEvent event) {
                //这里不做按键拦截，只是演示一下
                Logger.debug("dispatchKeyShortcutEvent" + event.getKeyCode());
                return callback.dispatchKeyShortcutEvent(event);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                //这里不做触摸拦截，只是演示一下
                Logger.debug("dispatchTouchEvent" + event.getAction());
                return callback.dispatchTouchEvent(event);
            }

            @Override
            public boolean dispatchTrackballEvent(MotionEvent event) {
                return callback.dispatchTrackballEvent(event);
            }

            @Override
            public boolean dispatchGenericMotionEvent(MotionEvent event) {
                return callback.dispatchGenericMotionEvent(event);
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
                return callback.dispatchPopulateAccessibilityEvent(event);
            }

            @Override
            public View onCreatePanelView(int featureId) {
                return callback.onCreatePanelView(featureId);
            }

            @Override
            public boolean onCreatePanelMenu(int featureId, Menu menu) {
                return callback.onCreatePanelMenu(featureId, menu);
            }

            @Override
            public boolean onPreparePanel(int featureId, View view, Menu menu) {
                return callback.onPreparePanel(featureId, view, menu);
            }

            @Override
            public boolean onMenuOpened(int featureId, Menu menu) {
                return callback.onMenuOpened(featureId, menu);
            }

            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                return callback.onMenuItemSelected(featureId, item);
            }

            @Override
            public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {

            }

            @Override
            public void onContentChanged() {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onAttachedToWindow() {

            }

            @Override
            public void onDetachedFromWindow() {

            }

            @Override
            public void onPanelClosed(int featureId, Menu menu) {

            }

            @Override
            public boolean onSearchRequested() {
                return callback.onSearchRequested();
            }

            @Override
            public boolean onSearchRequested(SearchEvent searchEvent) {
                return callback.onSearchRequested(searchEvent);
            }

            @Override
            public ActionMode onWindowStartingActionMode(ActionMode.Callback modeCallback) {
                return callback.onWindowStartingActionMode(modeCallback);
            }

            @Override
            public ActionMode onWindowStartingActionMode(ActionMode.Callback modeCallback, int type) {
                return callback.onWindowStartingActionMode(modeCallback, type);
            }

            @Override
            public void onActionModeStarted(ActionMode mode) {

            }

            @Override
            public void onActionModeFinished(ActionMode mode) {

            }
        });
    }

    void getAllFunction(int addorSet) {
        if (pmView != null) {
            pmView.openDialog2(commodityInfoAllMod, addorSet);
        }
    }

    /**
     * Marks the item owned and selected for the length of the trial. The countdown view is created
     * only once some activity has resumed (pmView set).
     */
    private void trialBegin(CommodityInfo info) {
        info.setHasBuy(true);
        info.setSelected(true);
        if (pmView != null) {
            if (countdownView == null) {
                countdownView = new CountdownView(getContext());
            } else {
                countdownView.setVisibility(View.VISIBLE);
            }
            // A trial time of 0 or less has no running phase. The item goes straight to cooldown
            // and is not owned.
            if (info.getTrialTime() <= 0) {
                info.setHasBuy(false);
                countdownView.addDataCoolDown(info);
            } else
                countdownView.addDataCountDown(info);
        }
    }

    /**
     * Order of checks: owned, then a running countdown, then a free trial, then (only when buy is
     * false) a cooldown message, then a purchase dialog. Every path after the trial returns false,
     * even while the dialog is open. An unknown id or any exception also returns false.
     */
    @Override
    public boolean getIsOwned(String commodity_id) {
        Logger.debug("commodity_id" + commodity_id);

        CommodityInfo commodityInfo = null;
        try {

            for (CommodityInfo info : listinfo) {
                if (info.getCommodityId().equals(commodity_id)) {
                    commodityInfo = info;
                    break;
                }
            }
            if (commodityInfo != null) {
                Logger.debug("goodid" + commodityInfo.getGoodsId() + "name" + commodityInfo.getTitle());
                if (commodityInfo.isHasBuy()) {
                    return true;
                } else {

                    if (countdownView != null && !countdownView.countdown_list.isEmpty()) {
                        for (CommodityInfo info : countdownView.countdown_list) {
                            // Only counts as owned while more than 1 unit of total time remains on
                            // a matching running countdown.
                            if (commodityInfo.getCommodityId().contentEquals(info.getCommodityId()) && info.getTotalTime() > 1) {
                                return true;
                            }
                        }
                    }


                    if (commodityInfo.isSupportTrial() && commodityInfo.getTrialCnt() >= 1) {
                        // The count drops before the toast, so the toast shows the trials left.
                        // For example, a count of 2 shows 1.
                        commodityInfo.setTrialCnt(commodityInfo.getTrialCnt() - 1);
                        if (commodityInfo.getTrialTime() <= 0)
                            Toast.makeText(getContext(), String.format(selfContext.getResources().getString(R.string.trial_begin1), commodityInfo.getTrialCnt()), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getContext(), String.format(selfContext.getResources().getString(R.string.trial_begin2), commodityInfo.getTrialCnt()), Toast.LENGTH_SHORT).show();
                        trialBegin(commodityInfo);
                        return true;
                    }


                    if (!buy) {
                        if (countdownView != null) {
                            countdownView.setHide(false);
                            countdownView.cool_ll.setVisibility(View.VISIBLE);
                            countdownView.count_ll.setVisibility(View.GONE);
                            countdownView.currentState = CountdownView.State.COOL;
                        }

                        // The suffix depends on whether the item supports trials at all.
                        Toast.makeText(getContext(), commodityInfo.getTitle() + selfContext.getResources().getString(commodityInfo.isSupportTrial() ? R.string.cooldown_suffix : R.string.no_support_trial), Toast.LENGTH_LONG).show();
                        return false;
                    }

                    // An empty all-mod goods id means the store list never loaded, so no purchase
                    // dialog can be built.
                    if (TextUtils.isEmpty(commodityInfoAllMod.getGoodsId())) {
                        Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                        ClientInterface.actionForEvent(ClientInterface.ACTION_ERROR, selfContext.getResources().getString(R.string.net_error));
                        return false;
                    }
                    if (pmView != null) {
                        // Items without their own goods id can only be bought through the all-mod
                        // package, which uses dialog mode 2. Items with one use mode 0.
                        if (TextUtils.isEmpty(commodityInfo.getGoodsId()))
                            pmView.openDialog2(commodityInfoAllMod, 2);
                        else
                            pmView.openDialog2(commodityInfo, 0);
                    }
                }
            } else {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                ClientInterface.actionForEvent(ClientInterface.ACTION_ERROR, selfContext.getResources().getString(R.string.error));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(e.getMessage());
        }
        return false;
    }

    //连接服务器从后台获取数据
    final void getToken() {
        loadConfig(ClientInterface.getConfig());

        String config = ClientInterface.getConfigInit();

        updateData(config);
        if (TextUtils.isEmpty(commodityInfoAllMod.getGoodsId())) {
            ClientInterface.actionForEvent(ClientInterface.ACTION_ERROR, selfContext.getResources().getString(R.string.net_error));
            //workQueue:工作队列
            LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

            /*参数分别:核心线程，最大线程数，存活时间，存活时间单位，工作队列。*/
            ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, workQueue);
            //将任务加入线程池
            InitAsyncTask initAsyncTask = new InitAsyncTask(this);
            initAsyncTask.executeOnExecutor(threadPool);
            // Shutting down right after the submit still lets the queued task run. The single
            // thread then ends, so nothing has to stop this pool later.
            threadPool.shutdown();
        }

    }

    /**
     * Only adds pay types and never removes one, so a type enabled by any loaded config stays
     * enabled. A reply without data or config is logged and ignored.
     */
    final void loadConfig(String config) {

        Logger.debug("getConfig" + config);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject obj = new JSONObject(config);
                JSONObject data = obj.getJSONObject("data");

                JSONObject payConfig = data.getJSONObject("config");

                if (payConfig.optBoolean("showAlipay")) {
                    supportPayType.add("showAlipay");
                }
                if (payConfig.optBoolean("showWeChatPay")) {
                    supportPayType.add("showWeChatPay");
                }
                if (payConfig.optBoolean("showQQPay")) {
                    supportPayType.add("showQQPay");
                }
                Logger.debug("payType" + supportPayType.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds listinfo from the server reply. The new vector holds only entries named in
     * trialInfo, so entries it omits drop out of the list. An empty or unparsable reply, or one
     * whose rc is not 0, leaves an empty list.
     */
    final void updateData(String s) {
        //更新ui
        //s就是后台返回的
        JSONObject data = null;
        Vector<CommodityInfo> commodityInfos = new Vector<>();
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject result = new JSONObject(s);
                // A missing rc counts as -1, which is shown as an error code.
                int rc = result.optInt("rc", -1);
                if (rc == 0) {
                    data = new JSONObject(result.optString("data"));
                } else {
                    Toast.makeText(selfContext, selfContext.getResources().getString(R.string.error) + rc, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data != null) {

                try {
                    JSONArray freeAdGoods = data.getJSONArray("freeAdGoods");
                    Logger.debug("freeAdGoods" + freeAdGoods.toString());

                    for (int i = 0; i < freeAdGoods.length(); i++) {
                        JSONObject json = freeAdGoods.getJSONObject(i);

                        // The all-mod entry fills commodityInfoAllMod. If it is already bought,
                        // every listed entry is marked owned as well.
                        if (json.optBoolean("isAllMod")) {
                            commodityInfoAllMod.applyBigJson(json);
                            if (json.optBoolean("hasBuy")) {
                                for (CommodityInfo info : listinfo) {
                                    info.setHasBuy(true);
                                }
                            }
                        } else {
                            JSONArray array = json.getJSONArray("relateMods");
                            for (int ii = 0; ii < array.length(); ii++) {
                                JSONObject relate = array.getJSONObject(ii);
                                for (CommodityInfo info : listinfo) {
                                    // A single goods entry can apply to several mods through
                                    // relateMods, each matched by modId and given that mod's name.
                                    if (info.getCommodityId().equals(relate.optString("modId"))) {
                                        info.applyJsonWithTitle(json, relate.optString("modName"));
                                    }
                                }
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray trialInfo = data.getJSONArray("trialInfo");
                    Logger.debug("trialInfo" + trialInfo.toString());

                    for (int i = 0; i < trialInfo.length(); i++) {
                        JSONObject json = (JSONObject) trialInfo.get(i);
                        String commodityId = json.optString("commodityId", "");
                        for (CommodityInfo info : listinfo) {
                            if (info.getCommodityId().contentEquals(commodityId)) {
                                info.applyJson(json);
                                // An id repeated in trialInfo adds the same entry twice.
                                commodityInfos.add(info);
                                Logger.debug(i + ":" + info.getTitle() + "--" + commodityId + "--" + info.isHasBuy() + "--isSupportTrial--" + info.isSupportTrial() + "-time:" + info.getTrialTime() + info.getGoodsId());
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.debug(e.getMessage());
                }
            }
        } else {
            Toast.makeText(selfContext, selfContext.getResources().getString(R.string.error) + "-1", Toast.LENGTH_SHORT).show();
        }
        // Runs even on failure, so the view always shows the result of this call.
        setListinfo(commodityInfos);
    }

    public void OnPlguinDestroy() {

    }

    //----子类----------------------------------------------------------------------------------

    private static class InitAsyncTask extends AsyncTask<Object, String, String> {

        final PluginEntry pluginEntry;

        InitAsyncTask(PluginEntry pluginEntry) {
            this.pluginEntry = pluginEntry;
        }

        @Override
        protected String doInBackground(Object... args) {
            // Reads the config off the main thread. The list result is applied in onPostExecute on
            // the main thread.
            pluginEntry.loadConfig(ClientInterface.getConfig());
            return ClientInterface.networkRequest("", "/box/commodity/get_list");
        }

        protected void onPostExecute(String s) {
            pluginEntry.updateData(s);
            super.onPostExecute(s);

        }
    }

}
