/*
 * Stand-in for the toolbox's content provider and the server and billing behind it. It answers
 * the plug-in's calls from a JSON file (config, configMessage, reward, commodityList), makes
 * orders from the parameters it gets, keeps every call it gets, and answers each payment unpaid
 * unless a test calls answerPaid(true); a paid payment marks the goods bought in its data.
 */
package com.lantevik.plugin.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ToolboxProvider extends ContentProvider {

    public static final String AUTHORITY = "com.ixtatec.assistant.avaloncave.cn.plugin.PluginProvider";
    private static final String TAG = "toolbox";

    /** Every call that the provider got, as "METHOD {key=value, ...}". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private static JSONObject data = new JSONObject();
    private static boolean paid;
    private static int orders;

    public static synchronized void load(String json) throws JSONException {
        data = new JSONObject(json);
        calls.clear();
        paid = false;
    }

    /** For tests only: whether the billing answers paid. */
    public static synchronized void answerPaid(boolean answer) {
        paid = answer;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        try {
            return answer(method, extras == null ? new Bundle() : extras);
        } catch (JSONException e) {
            Log.e(TAG, method, e);
            return new Bundle();
        }
    }

    private static synchronized Bundle answer(String method, Bundle extras) throws JSONException {
        TreeMap<String, Object> params = new TreeMap<>();
        for (String key : extras.keySet()) {
            params.put(key, extras.get(key));
        }
        calls.add(method + " " + params);
        Log.i(TAG, method + " " + params);

        Bundle result = new Bundle();
        switch (method) {
            case "ACTION_CONFIG":
                JSONObject config = new JSONObject().put("config", data.optJSONObject("config"));
                result.putString("REQUEST_RESULT", new JSONObject().put("data", config).toString());
                break;
            case "ACTION_GET_CONFIG_MESSAGE":
                result.putString("CONFIG_MESSAGE", text(data.optJSONObject("configMessage")));
                break;
            case "ACTION_REWARD_METHOD":
                JSONObject reward = data.optJSONObject("reward");
                result.putInt("cutCoolDownTime", reward == null ? 0 : reward.optInt("cutCoolDownTime"));
                result.putInt("addTryPlayTime", reward == null ? 0 : reward.optInt("addTryPlayTime"));
                break;
            case "ACTION_NET_WORKREQUEST":
                String url = extras.getString("REQUEST_URL");
                if ("/box/commodity/get_list".equals(url)) {
                    result.putString("REQUEST_RESULT", text(data.optJSONObject("commodityList")));
                } else if ("/box/charge/create_order".equals(url)) {
                    JSONObject request = new JSONObject(extras.getString("REQUEST_PARAMS"));
                    JSONObject order = new JSONObject()
                            .put("orderId", String.valueOf(++orders))
                            .put("commodityId", request.optString("commodityId"))
                            .put("amount", request.optInt("amount"))
                            .put("platform", request.optString("platform"));
                    result.putString("REQUEST_RESULT", new JSONObject().put("rc", 0).put("data", order).toString());
                }
                break;
            case "ACTION_PAY":
                result.putInt("RESULT_CODE", paid ? 0 : 1);
                if (paid) {
                    markBought(data.optJSONObject("configMessage"), extras.getString("GOOD_ID_PARAM"));
                    markBought(data.optJSONObject("commodityList"), extras.getString("GOOD_ID_PARAM"));
                } else {
                    result.putInt("PAY_ERROR_CODE", -2);
                }
                break;
            case "ACTION_CREATE_ORDER":
                result.putInt("RESULT_CODE", 0);
                break;
            default:
                break;
        }
        return result;
    }

    private static String text(JSONObject json) {
        return json == null ? null : json.toString();
    }

    /** The bought goods, and each function that they unlock, answer hasBuy from now on. */
    private static void markBought(JSONObject message, String goodsId) throws JSONException {
        JSONObject body = message == null ? null : message.optJSONObject("data");
        if (body == null) {
            return;
        }
        JSONArray goods = body.optJSONArray("freeAdGoods");
        JSONArray trials = body.optJSONArray("trialInfo");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            if (!item.optString("goodsId").equals(goodsId)) {
                continue;
            }
            item.put("hasBuy", true);
            JSONArray mods = item.optJSONArray("relateMods");
            for (int j = 0; trials != null && j < trials.length(); j++) {
                JSONObject trial = trials.getJSONObject(j);
                boolean related = item.optBoolean("isAllMod");
                for (int k = 0; mods != null && k < mods.length(); k++) {
                    related |= mods.getJSONObject(k).optString("modId").equals(trial.optString("commodityId"));
                }
                if (related) {
                    trial.put("hasBuy", true);
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
