/*
 * Tests the purchase path of the plug-in against the shared DATA, judging each result by the calls
 * that ToolboxProvider recorded and by the hasBuy flags in the plug-in's list. With no trial left,
 * turning function 1001 on opens the payment dialog for goods 9001. A payment is expected to fail
 * unless the test calls answerPaid(true); a paid one is followed by a reload that the test waits
 * for. Other tests call ClientInterface directly to check the parameters of orders, tracking
 * events and order creation.
 */
package com.lantevik.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantevik.plugin.avaloncave.R;
import com.lantevik.plugin.host.ToolboxProvider;

import org.json.JSONObject;
import org.junit.Test;

public class PurchaseTest extends PluginHost {

    private void startWithNoTrialLeft() throws Exception {
        JSONObject data = data();
        // With no trial left, switching 1001 on leads to the payment dialog instead of a trial.
        entry(data, "trialInfo", 0).put("trialCnt", 0);
        start(data);
    }

    @Test
    public void unpaidPurchaseLeavesTheFunctionNotOwned() throws Exception {
        startWithNoTrialLeft();
        toggle("1001").setChecked(true);
        final PluginManagerView view = PluginEntry.pmView;
        // 600 is the price of goods 9001, whose relateMods names 1001.
        assertEquals("Price: 600", ((TextView) view.findViewById(R.id.pay_price)).getText().toString());
        // DATA's config turns on only Alipay and WeChat Pay, so the QQ button is expected to stay
        // hidden.
        assertEquals(View.GONE, view.findViewById(R.id.pay_qq).getVisibility());

        view.findViewById(R.id.pay_alipay).performClick();
        // Waits both for the failure to be tracked and for the dialog's window to shrink back to
        // WRAP_CONTENT width.
        waitFor(() -> tracked("PAY_FAIL") && view.layoutParams.width == WindowManager.LayoutParams.WRAP_CONTENT);
        assertTrue(tracked("ORDER_SUCCESS"));
        assertTrue(ToolboxProvider.calls.toString().contains("GOOD_ID_PARAM=9001"));
        assertFalse(function("1001").isHasBuy());
        assertFalse(PluginEntry.paylock);
    }

    @Test
    public void paidPurchaseOwnsTheFunctionAndAllFunctionGoodsOwnEveryFunction() throws Exception {
        startWithNoTrialLeft();
        ToolboxProvider.answerPaid(true);
        buy("1001");
        assertTrue(function("1001").isHasBuy());
        // Goods 9001 relates only to 1001, so 1003 stays unowned after the first purchase.
        assertFalse(function("1003").isHasBuy());

        // 1003 has no goods of its own in DATA. Only goods 9000, marked isAllMod, can unlock it,
        // and that goods also unlocks 1001 and 1002.
        buy("1003");
        // The reload must keep one entry for each trialInfo item and add no duplicates.
        assertEquals(3, plugin.listinfo.size());
        assertTrue(function("1001").isHasBuy() && function("1002").isHasBuy() && function("1003").isHasBuy());
    }

    /** Turns the function on, pays in its purchase dialog and waits for the reload that follows. */
    private void buy(String commodityId) throws Exception {
        final CompoundButton row = toggle(commodityId);
        row.setChecked(true);
        PluginEntry.pmView.findViewById(R.id.pay_wechat).performClick();
        // The row is captured before paying, so a different view at this point means the list was
        // rebuilt; if no reload happens, waitFor times out.
        waitFor(() -> toggle(commodityId) != row);
    }

    @Test
    public void orderWithoutDialogCreatesTheOrderAndPays() throws Exception {
        start(data());
        // Passes "qq" although the config hides that button, because this path bypasses the
        // dialog.
        ClientInterface.order(function("1001"), "qq");
        waitFor(() -> tracked("PAY_FAIL"));
        String calls = ToolboxProvider.calls.toString();
        assertTrue(calls.contains("\"platform\":\"qq\",\"commodityId\":\"9001\",\"amount\":600"));
        assertTrue(calls.contains("PAY_PARAMS={\"rc\":0,\"data\":{\"orderId\":"));
        // The substring depends on key order: orderId, commodityId, amount, platform, as
        // ToolboxProvider writes its order.
        assertTrue(calls.contains("\"commodityId\":\"9001\",\"amount\":600,\"platform\":\"qq\"}}"));
        assertTrue(calls.contains("PAY_PLAT_FORM=qq"));
    }

    @Test
    public void trackingHandsTheEventsParametersToTheToolbox() throws Exception {
        start(data());
        // Clears the recorded calls so that the count of 5 below covers only these tracking calls.
        ToolboxProvider.calls.clear();
        ClientInterface.actionForEvent("E1", "boom");
        ClientInterface.actionForEvent("E2", "9001", "1001");
        ClientInterface.actionForEvent("E3", "9001", "1001", "list");
        ClientInterface.actionForEvent_PAY("E4", "PAY", "9001", "1001", "qq");
        ClientInterface.actionForEvent_PAY("E5", "PAY_FAIL", "9001", "1001", "qq", "-2");

        assertEquals(5, ToolboxProvider.calls.size());
        assertTrue(tracked("error=boom") && tracked("EVENT_ACTION=E1"));
        assertTrue(tracked("modid=1001") && tracked("EVENT_ACTION=E2"));
        assertTrue(tracked("from_page=list"));
        // The trailing comma keeps "PAY" from matching the "PAY_FAIL" value of E5, because the
        // recorded parameters are separated by ", ".
        assertTrue(tracked("param_task_action_pay=PAY,") && tracked("platform=qq"));
        assertTrue(tracked("error=-2") && tracked("EVENT_ACTION=E5"));
    }

    @Test
    public void createOrderAsksTheToolbox() throws Exception {
        start(data());
        // A null argument still leads to PRODUCT_ID=12312ID being sent.
        new ClientInterface().createOrder(null);
        waitFor(() -> ToolboxProvider.calls.toString().contains("ACTION_CREATE_ORDER"));
        assertTrue(ToolboxProvider.calls.toString().contains("PRODUCT_ID=12312ID"));
    }
}
