package com.lantevik.plugin.center;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.avaloncave.R;

import java.util.HashMap;

/**
 * 每个游戏Activity一个，在游戏上方显示插件的对话框（消息对话框、购买对话框）
 */
public class PluginManagerView extends FrameLayout {

    static Activity currentActivity;

    //对话框显示时宽高为MATCH_PARENT，关闭后为WRAP_CONTENT
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final Activity activity;
    private boolean added;
    //关闭按钮：两种对话框共用
    private final OnClickListener closeClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            closeDialog();
        }
    };

    public PluginManagerView(Activity activity) {
        super(PluginEntry.selfContext);
        this.activity = activity;
        currentActivity = activity;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        //游戏窗口就绪后加入插件窗口
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                attach();
            }
        });
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
        if (added) {
            activity.getWindowManager().removeViewImmediate(this);
            added = false;
        }
    }

    /**
     * 消息对话框：msg为内容，confirm、close为按钮文字；type为back时确认退出游戏
     */
    public void openDialog(final HashMap<String, String> map) {
        View dialog = inflate(getContext(), R.layout.plugin_dialog_message, null);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(map.get("msg"));
        TextView confirm = dialog.findViewById(R.id.dialog_confirm);
        confirm.setText(map.get("confirm"));
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                if ("back".equals(map.get("type"))) {
                    activity.finish();
                }
            }
        });
        TextView close = dialog.findViewById(R.id.dialog_close);
        close.setText(map.get("close"));
        close.setOnClickListener(closeClick);
        showDialog(dialog);
    }

    /**
     * 购买对话框：每种支持的支付方式一个按钮
     */
    public void openDialog2(final CommodityInfo info, int addorSet) {
        View dialog = inflate(getContext(), R.layout.plugin_dialog_pay, null);
        ((TextView) dialog.findViewById(R.id.pay_title)).setText(info.getTitle());
        ((TextView) dialog.findViewById(R.id.pay_price)).setText(getResources().getString(R.string.pay_price, info.getPrice()));
        ((TextView) dialog.findViewById(R.id.pay_reverse_title)).setText(info.getReverseTitle());
        ((TextView) dialog.findViewById(R.id.pay_reverse_content)).setText(info.getReverseContent());

        int[] buttons = {R.id.pay_alipay, R.id.pay_wechat, R.id.pay_qq};
        String[] payTypes = {"showAlipay", "showWeChatPay", "showQQPay"};
        String[] platforms = {"alipay", "wechat", "qq"};
        for (int i = 0; i < buttons.length; i++) {
            final String platform = platforms[i];
            View button = dialog.findViewById(buttons[i]);
            button.setVisibility(PluginEntry.supportPayType.contains(payTypes[i]) ? View.VISIBLE : View.GONE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClientInterface.order(info, PluginManagerView.this, platform);
                }
            });
        }
        dialog.findViewById(R.id.pay_close).setOnClickListener(closeClick);
        showDialog(dialog);
    }

    public void closeDialog() {
        removeAllViews();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        updateWindow();
    }

    public void enableKeypadFocus(boolean enable) {
        if (enable) {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        updateWindow();
    }

    private void showDialog(View dialog) {
        removeAllViews();
        addView(dialog);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        attach();
        updateWindow();
    }

    private void attach() {
        if (!added) {
            activity.getWindowManager().addView(this, layoutParams);
            added = true;
        }
    }

    private void updateWindow() {
        if (added) {
            activity.getWindowManager().updateViewLayout(this, layoutParams);
        }
    }
}
