/*
 * Bridges this plugin to a host application's content provider: each operation builds a Bundle and
 * calls ContentResolver.call on pluginUri with an action string, then reads the reply Bundle using
 * the shared key constants. The tracking overloads put a HashMap of event fields under
 * EVENT_HASHMAP_PARAMS and the event id under EVENT_ACTION. A purchase starts in order on a new
 * thread, which sends a create-order network request; a non-empty reply is reported as
 * ORDER_SUCCESS and PAY and then passed to pay, which makes a blocking ACTION_PAY call and reports
 * PAY_SUCCESS or PAY_FAIL. The config and reward lookups return strings or fill the static
 * cutCoolDownTime and addTryPlayTime fields, and every path needs PluginEntry.targetContext to be
 * set first.
 */
package com.lantevik.plugin.center;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 供客户端使用的接口
 *
 */
public class ClientInterface {

    /**
     * Read once, when the class is initialized, to form the authority of pluginUri. It must stay
     * declared above pluginUri because static initializers run in textual order; below it, the URI
     * would be built while this field is still null.
     */
    private static String applicationId = PluginEntry.toolboxPkgName;

    //一键用请求接口
    public final static String ACTION_NET_WORKREQUEST = "ACTION_NET_WORKREQUEST";
    /**
     * Keys of the ACTION_NET_WORKREQUEST exchange: a relative URL path, a JSON string of
     * parameters, and the reply string. getConfig also reads REQUEST_RESULT from its reply.
     */
    public final static String REQUEST_URL = "REQUEST_URL";
    public final static String REQUEST_PARAMS = "REQUEST_PARAMS";
    public final static String REQUEST_RESULT = "REQUEST_RESULT";

    //订单相关接口
    public final static String ACTION_CREATE_ORDER="ACTION_CREATE_ORDER";
    /**
     * Keys for the ACTION_CREATE_ORDER request that createOrder sends.
     */
    public final static String PRODUCT_NAME = "PRODUCT_NAME";
    public final static String PRODUCT_ID = "PRODUCT_ID";
    public final static String AMOUNTS = "AMOUNTS";
    public final static String DETAIL = "DETAIL";

    public final static String ACTION_PAY_PLATFORM = "ACTION_PAY_PLATFORM";
    public final static String PAY_PLAT_FORM="PAY_PLAT_FORM";

    public final static String ACTION_PAY= "ACTION_PAY";
    /**
     * The ACTION_PAY request carries the create-order reply under PAY_PARAMS, and the reply
     * returns an int under RESULT_CODE, where only 0 counts as success.
     */
    public final static String PAY_PARAMS="PAY_PARAMS";
    public final static String RESULT_CODE="RESULT_CODE";
    /**
     * Private, so of the code shown only the pay overloads put the host package name under this
     * key.
     */
    private final static String PACKAGE_NAME = "PACKAGE_NAME";
    public final static String ACTIVITY_NAME = "ACTIVITY_NAME";
    public final static String ERROR_MSG_KEY = "ERROR_MSG_KEY";

    public final static String ACTION_BIGGIFT="[MOD]ACTION_BIGGIFT";

    /**
     * Used as the event_id for all purchase tracking, with one of the tag strings below as the
     * param_task_action_pay value.
     */
    public final static String ACTION_MOD_PAY ="[MOD]ACTION_PAY";
    public final static String ORDER="ORDER";
    public final static String PAY="PAY";
    public final static String ORDER_SUCCESS="ORDER_SUCCESS";
    public final static String PAY_SUCCESS="PAY_SUCCESS";
    public final static String ORDER_FAIL="ORDER_FAIL";
    public final static String PAY_FAIL="PAY_FAIL";

    public final static String ACTION_PROTECT_TIME ="ACTION_PROTECT_TIME";

    //跟踪事件接口
    public static final String ACTION_TO_TRACKEREVENT = "ACTION_TO_TRACKEREVENT";
    /**
     * Bundle keys for every tracking call: the event id string and the Serializable HashMap of
     * fields.
     */
    public static final String EVENT_ACTION = "EVENT_ACTION";
    public static final String EVENT_HASHMAP_PARAMS = "EVENT_HASHMAP_PARAMS";

    public final static String ACTION_CONFIG = "ACTION_CONFIG";
    public final static String ACTION_GET_CONFIG_MESSAGE = "ACTION_GET_CONFIG_MESSAGE";

    public final static String ACTION_REWARD_METHOD = "ACTION_REWARD_METHOD";
    /**
     * Keys of the ints returned for ACTION_REWARD_METHOD, which getRewardInfo copies into the two
     * static fields below.
     */
    private static final String PARAMS_CUTCOOLDOWNTIME_KEY = "cutCoolDownTime";
    private static final String PARAMS_ADDTRYPLAYTIME_KEY = "addTryPlayTime";
    public final static String CONFIG_MESSAGE = "CONFIG_MESSAGE";
    /**
     * Every provider call in this class goes through this single content URI.
     */
    static Uri pluginUri = Uri.parse("content://" + applicationId + ".plugin.PluginProvider");


    /**
     * Written only by getRewardInfo. They stay 0 until a reward call returns a Bundle, and they
     * are set back to 0 if that Bundle lacks the key, because Bundle.getInt defaults to 0.
     */
    public static int cutCoolDownTime = 0;
    public static int addTryPlayTime = 0;


    public final static String ACTION_SHOWMOD="[MOD]ACTION_SHOWMOD";
    public final static String ACTION_SHOWTIME="[MOD]ACTION_SHOWTIME";
    public final static String ACTION_SHOWALL="[MOD]ACTION_SHOWALL";
    public final static String ACTION_ERROR="[MOD]ACTION_ERROR";

    public final static String ACTION_CANCEL="[MOD]ACTION_CANCEL";

    public final static String ORDER_INFO="orderInfo";

    //跟踪集体event
    public static void actionForEvent(String event_id,String error){
        // Sends one "error" field. Like every tracking overload, it catches any exception from the
        // provider call and prints it, so a failed tracking call never reaches the caller.
        HashMap<String,Object> params = new HashMap<>();
        params.put("error", error);

        Bundle bundle = new Bundle();
        // A HashMap is Serializable, which lets the field map travel in the Bundle through
        // putSerializable.
        bundle.putSerializable(EVENT_HASHMAP_PARAMS, params);
        bundle.putString(EVENT_ACTION, event_id);

        //跟踪量
        try{
            // The call is synchronous and runs on the caller's thread. The extras argument is null
            // because everything travels in the Bundle.
            PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_TO_TRACKEREVENT, null, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //跟踪量
    public static void actionForEvent(String event_id,String goodid,String modid){
        HashMap<String,Object> params = new HashMap<>();

        // Null ids are stored as they are, since a HashMap accepts null values.
        params.put("goodid", goodid);
        params.put("modid",modid);

        Bundle bundle = new Bundle();
        bundle.putSerializable(EVENT_HASHMAP_PARAMS, params);
        bundle.putString(EVENT_ACTION, event_id);

        //跟踪量
        try{
            PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_TO_TRACKEREVENT, null, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //跟踪量
    public static void actionForEvent(String event_id,String goodid,String modid,String from_page){
        HashMap<String,Object> params = new HashMap<>();

        params.put("goodid", goodid);
        params.put("modid",modid);
        // Same as the two-id overload, plus the page the event came from.
        params.put("from_page",from_page);

        Bundle bundle = new Bundle();
        bundle.putSerializable(EVENT_HASHMAP_PARAMS, params);
        bundle.putString(EVENT_ACTION, event_id);

        //跟踪量
        try{
            PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_TO_TRACKEREVENT, null, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //跟踪量
    public static void actionForEvent_PAY(String event_id,String tag_id,String goodid,String modid,String platform){
        HashMap<String,Object> params = new HashMap<>();

        // The tag (for example ORDER_SUCCESS or PAY_FAIL) goes under param_task_action_pay, next
        // to the goods id, the commodity id as modid, and the payment platform.
        params.put("param_task_action_pay", tag_id);
        params.put("goodid", goodid);
        params.put("modid",modid);
        params.put("platform",platform);

        Bundle bundle = new Bundle();
        bundle.putSerializable(EVENT_HASHMAP_PARAMS, params);
        bundle.putString(EVENT_ACTION, event_id);

        //跟踪量
        try{
            PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_TO_TRACKEREVENT, null, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //跟踪量
    public static void actionForEvent_PAY(String event_id,String tag_id,String goodid,String modid,String platform,String error){
        HashMap<String,Object> params = new HashMap<>();

        params.put("param_task_action_pay", tag_id);
        params.put("goodid", goodid);
        params.put("modid",modid);
        params.put("platform",platform);
        // Only failures use this overload. pay passes the host's PAY_ERROR_CODE as text, or "-100"
        // when that code is absent or an exception was thrown.
        params.put("error",error);

        Bundle bundle = new Bundle();
        bundle.putSerializable(EVENT_HASHMAP_PARAMS, params);
        bundle.putString(EVENT_ACTION, event_id);

        //跟踪量
        try{
            PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_TO_TRACKEREVENT, null, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  创建订单
     */


    public static void order(final CommodityInfo commodityInfo,final PluginManagerView view,final String platform){
        // The create-order request blocks on the provider, so it runs on a new thread and order
        // returns at once. Results come back only through tracking events and, later, paySuccess.
        Thread orderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    //创建订单
                    Bundle bundle = new Bundle();
                    bundle.putString(REQUEST_URL, "/box/charge/create_order");

                    JSONObject json = new JSONObject();
                    // The server's commodityId field takes getGoodsId, while tracking reports
                    // getCommodityId as modid. outOrderId "0" and chargeType 1 are fixed.
                    json.put("outOrderId", "0");
                    json.put("platform", platform);
                    json.put("commodityId", commodityInfo.getGoodsId());
                    json.put("amount", commodityInfo.getPrice());
                    json.put("chargeType", 1);
                    bundle.putString(REQUEST_PARAMS, json.toString());

                    // If the provider returns a null Bundle, getString throws
                    // NullPointerException. The catch below handles it and reports ORDER_FAIL.
                    String result =  PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_NET_WORKREQUEST, null, bundle).getString(REQUEST_RESULT);

                    // A null or empty reply counts as a failed order.
                    if(!TextUtils.isEmpty(result)){
                        Logger.log("<result>"+result);
                        // Payment goes ahead only when the view's layout width is MATCH_PARENT.
                        // Any other width skips both the success tracking and the payment, so the
                        // reply is only logged.
                        if(view.layoutParams.width==RelativeLayout.LayoutParams.MATCH_PARENT) {
                            ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, ORDER_SUCCESS, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
                            ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, PAY, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
                            // pay runs on this worker thread, so its blocking ACTION_PAY call
                            // stays off the UI thread.
                            pay(result, platform, commodityInfo, view);
                        }

                    }else{
                        Logger.log("创建订单失败");
                        ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, ORDER_FAIL, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
                    }



                }catch (Exception e){
                    // Any exception ends here as ORDER_FAIL, including one that pay throws before
                    // entering its own try block, such as a null currentActivity.
                    ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, ORDER_FAIL, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
                    e.printStackTrace();
                }
            }
        });

        orderThread.start();

    }


    /**
     * Same request as the view overload, but with no width check. Every non-empty reply goes on to
     * the three-argument pay.
     */
    public static void order(final CommodityInfo commodityInfo,final String platform){
        Thread orderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    //创建订单
                    Bundle bundle = new Bundle();
                    bundle.putString(REQUEST_URL, "/box/charge/create_order");

                    JSONObject json = new JSONObject();
                    json.put("outOrderId", "0");
                    json.put("platform", platform);
                    json.put("commodityId", commodityInfo.getGoodsId());
                    json.put("amount", commodityInfo.getPrice());
                    json.put("chargeType", 1);
                    bundle.putString(REQUEST_PARAMS, json.toString());

                    String result =  PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_NET_WORKREQUEST, null, bundle).getString(REQUEST_RESULT);
                    if(!TextUtils.isEmpty(result)){
                        Logger.log("<result>"+result);
                        ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, ORDER_SUCCESS, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
                        ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, PAY, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
                        pay(result,platform,commodityInfo);

                    }else{
                        Logger.log("创建订单失败");
                        ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, ORDER_FAIL, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
                    }

                }catch (Exception e){
                    ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, ORDER_FAIL, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
                    e.printStackTrace();
                }
            }
        });

        orderThread.start();

    }


    /**
     * 按照订单调起支付
     */
    public static void pay(String result, String platform, CommodityInfo commodityInfo){
        // Makes the ACTION_PAY provider call synchronously on the calling thread; both order
        // overloads call it from their worker thread.
        Logger.log("支付"+commodityInfo.getGoodsId());
        Bundle bundle = new Bundle();
        bundle.putString(PAY_PARAMS, result);
        bundle.putString("GOOD_ID_PARAM",commodityInfo.getGoodsId());
        bundle.putString(PAY_PLAT_FORM, platform);

        bundle.putString(PACKAGE_NAME, PluginEntry.targetContext.getPackageName());
        // Reads PluginManagerView.currentActivity before the try block, so a null activity throws
        // to the caller before paylock is set.
        bundle.putString(ACTIVITY_NAME, PluginManagerView.currentActivity.getClass().getName());
        Logger.log("支付"+PluginManagerView.currentActivity.getClass().getName());

        // 标记支付进行中
        PluginEntry.paylock=true;

        // paylock has just been set true and is cleared only after this try/catch. A caught
        // failure therefore releases it, just as a success does.
        try {
            Bundle resultBundle = PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_PAY, null, bundle);
            // If the reply is null or has no RESULT_CODE, this line throws NullPointerException.
            // The catch then reports PAY_FAIL with "-100".
            Logger.log("支付"+resultBundle.get(RESULT_CODE).getClass());
            // A missing code defaults to -1, and any value other than 0 is a failure. For example,
            // a code of 1 with PAY_ERROR_CODE 7 sends error "7", and with no PAY_ERROR_CODE it
            // sends "-100".
            if(resultBundle.getInt(RESULT_CODE,-1) ==0){
                Logger.log("支付成功");
                // paySuccess runs before the PAY_SUCCESS event is sent, so it is not delayed by
                // tracking.
                PluginEntry.getInstance().paySuccess(0,0,commodityInfo);
                ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, PAY_SUCCESS, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
            }else{
                Logger.log("支付失败");
                ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, PAY_FAIL, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform,String.valueOf(resultBundle.getInt("PAY_ERROR_CODE", -100)));
            }
        }catch (Exception e){
            ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, PAY_FAIL, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform,"-100");
            e.printStackTrace();
        }
        // Cleared once the payment outcome has been handled and reported, with no exception
        // escaping the try above.
        PluginEntry.paylock=false;
    }

    /**
     * 按照订单调起支付
     */
    public static void pay(String result, String platform, CommodityInfo commodityInfo, final PluginManagerView view){

        // Same flow as the three-argument pay, except that it first closes the view's dialog.
        Logger.log("支付"+commodityInfo.getGoodsId());

        // This method runs on the order worker thread, so closeDialog is posted to the view's UI
        // thread. The post is not awaited, so the payment call below may start before the dialog
        // has closed.
        view.post(new Runnable() {
             @Override
            public void run() {
                 view.closeDialog();
             }
        });
        Bundle bundle = new Bundle();
        bundle.putString(PAY_PARAMS, result);
        bundle.putString("GOOD_ID_PARAM",commodityInfo.getGoodsId());
        bundle.putString(PAY_PLAT_FORM, platform);

        bundle.putString(PACKAGE_NAME, PluginEntry.targetContext.getPackageName());
        bundle.putString(ACTIVITY_NAME, PluginManagerView.currentActivity.getClass().getName());
        Logger.log("支付"+PluginManagerView.currentActivity.getClass().getName());

        // 标记支付进行中
        PluginEntry.paylock=true;

        try {
            Bundle resultBundle = PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_PAY, null, bundle);
            Logger.log("支付"+resultBundle.get(RESULT_CODE).getClass());
            if(resultBundle.getInt(RESULT_CODE,-1) ==0){
                Logger.log("支付成功");
                PluginEntry.getInstance().paySuccess(0,0,commodityInfo);
                ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, PAY_SUCCESS, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform);
            }else{
                Logger.log("支付失败");
                ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, PAY_FAIL, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform,String.valueOf(resultBundle.getInt("PAY_ERROR_CODE",-100)));
            }
        }catch (Exception e){
            ClientInterface.actionForEvent_PAY(ACTION_MOD_PAY, PAY_FAIL, commodityInfo.getGoodsId(), commodityInfo.getCommodityId(), platform,"-100");
            e.printStackTrace();
        }
        PluginEntry.paylock=false;
    }

    /**
     * 创建订单接口
     */
    public void createOrder(View view) {

        // Sends fixed sample product fields with ACTION_CREATE_ORDER on a new thread, then reads
        // RESULT_CODE from the reply with a default of -1.
        Thread orderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(PRODUCT_NAME, "name");
                bundle.putString(PRODUCT_ID, "12312ID");
                bundle.putInt(AMOUNTS, 1);
                bundle.putString(DETAIL, "detail");
                Bundle result = PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_CREATE_ORDER, null, bundle);

                int code = result.getInt(RESULT_CODE, -1);
            }
        });

        orderThread.start();

    }

    /**
     * 一键接口
     */

    public static String networkRequest(String params, String url) {
        // Wraps params as {"id": params}, so params "42" sends {"id":"42"} to the given url. The
        // call blocks on the caller's thread. It returns "" if an exception is thrown, and null if
        // the reply lacks REQUEST_RESULT.
        String result="";
        try {
            Bundle bundle = new Bundle();
            bundle.putString(REQUEST_URL, url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", params);

            bundle.putString(REQUEST_PARAMS, jsonObject.toString());
            Bundle resultBundle = PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_NET_WORKREQUEST, null, bundle);
            result = resultBundle.getString(REQUEST_RESULT);
        }catch (Exception e){

            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取配置信息
     */
    public static String getConfig() {
        String result="";
            // Refreshes the reward fields first. getRewardInfo catches its own exceptions, so a
            // failure there never stops the config request.
            getRewardInfo();
        try {
            // No extras are sent. A null reply leaves the result as "", and a reply without
            // REQUEST_RESULT returns null.
            Bundle resultBundle = PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_CONFIG, null, null);
            if(resultBundle!=null){
                result = resultBundle.getString(REQUEST_RESULT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取初始化配置信息
     */
    public static String getConfigInit() {
        String result="";

        try {
            // Same pattern as getConfig, but with ACTION_GET_CONFIG_MESSAGE. It reads
            // CONFIG_MESSAGE and does not refresh the reward fields first.
            Bundle resultBundle = PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_GET_CONFIG_MESSAGE, null, null);
            if(resultBundle!=null){
                result = resultBundle.getString(CONFIG_MESSAGE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Updates both static fields only when the provider returns a Bundle, and logs the new values.
     * An exception leaves the previous values in place.
     */
    public static void getRewardInfo() {
        try {
            Bundle resultBundle = PluginEntry.targetContext.getContentResolver().call(pluginUri, ACTION_REWARD_METHOD, null, null);
            if(resultBundle!=null){
                cutCoolDownTime = resultBundle.getInt(PARAMS_CUTCOOLDOWNTIME_KEY);
                addTryPlayTime = resultBundle.getInt(PARAMS_ADDTRYPLAYTIME_KEY);
                Logger.log("cutCoolDownTime:"+cutCoolDownTime+"-addTryPlayTime:"+addTryPlayTime);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Also sends the exception message to Logger, besides the printed stack trace.
            Logger.log(e.getMessage());
        }
    }
}
