package com.lantevik.plugin.entry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevik.plugin.CommodityInfo;
import com.lantevik.plugin.OwnershipChecker;
import com.lantevik.plugin.avaloncave.R;

import java.util.Vector;

/**
 * 插件功能列表：每个功能一行，显示标题和开关，打开时先检查是否拥有
 */
public class PluginEntryView extends LinearLayout {

    private final Context selfContext;
    private final OwnershipChecker ownershipChecker;
    private Vector<CommodityInfo> listinfo = new Vector<>();

    public PluginEntryView(Context selfContext, Context targetContext, OwnershipChecker ownershipChecker) {
        super(selfContext);
        this.selfContext = selfContext;
        this.ownershipChecker = ownershipChecker;
        setOrientation(VERTICAL);

        //本游戏的功能列表，commodityId与盒子数据一致
        Vector<CommodityInfo> functions = new Vector<>();
        functions.add(new CommodityInfo(selfContext, "1001", 1, R.string.func_god_mode, null, 1, 0));
        functions.add(new CommodityInfo(selfContext, "1002", 1, R.string.func_one_hit, null, 2, 0));
        functions.add(new CommodityInfo(selfContext, "1003", 1, R.string.func_gold, null, 3, 0));
        setListinfo(functions);
    }

    public Vector<CommodityInfo> getListinfo() {
        return listinfo;
    }

    public Bitmap getIcon() {
        return BitmapFactory.decodeResource(selfContext.getResources(), R.drawable.plugin_icon);
    }

    /**
     * 插件附着的游戏Activity类名，空表示所有Activity
     */
    public String OnActivityResumeFilter() {
        return "";
    }

    public void setListinfo(Vector<CommodityInfo> listinfo) {
        this.listinfo = listinfo;
        removeAllViews();
        for (final CommodityInfo info : listinfo) {
            View row = LayoutInflater.from(selfContext).inflate(R.layout.plugin_item_function, this, false);
            ((TextView) row.findViewById(R.id.function_title)).setText(info.getTitle());
            CompoundButton toggle = row.findViewById(R.id.function_switch);
            toggle.setTag(info);
            toggle.setChecked(info.isSelectedFlag());
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    info.setSelected(isChecked && ownershipChecker.getIsOwned(info.getCommodityId()));
                    button.setChecked(info.isSelectedFlag());
                }
            });
            addView(row);
        }
    }

    /**
     * 试用结束，关闭该功能
     */
    public void closeFunction(CommodityInfo info) {
        for (int i = 0; i < getChildCount(); i++) {
            CompoundButton toggle = getChildAt(i).findViewById(R.id.function_switch);
            if (((CommodityInfo) toggle.getTag()).getCommodityId().equals(info.getCommodityId())) {
                toggle.setChecked(false);
            }
        }
    }
}
