package com.lantevik.plugin.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.lantevik.plugin.avaloncave.R;

import org.junit.Test;

import java.util.HashMap;

public class DialogTest extends PluginHost {

    @Test
    public void backKeyAsksAndConfirmLeavesTheGame() throws Exception {
        start(data());
        Activity activity = game.get();
        PluginManagerView view = PluginEntry.pmView;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.getWindow().getDecorView().dispatchKeyEvent(back);
        assertEquals("Leave the game?", ((TextView) view.findViewById(R.id.dialog_msg)).getText().toString());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, view.layoutParams.width);
        view.findViewById(R.id.dialog_close).performClick();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, view.layoutParams.width);
        assertFalse(activity.isFinishing());

        activity.getWindow().getDecorView().dispatchKeyEvent(back);
        view.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageDialogConfirmOnlyClosesIt() throws Exception {
        start(data());
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", "Hello");
        map.put("confirm", "OK");
        plugin.dialog(map);
        idle();
        PluginManagerView view = PluginEntry.pmView;
        assertEquals("Hello", ((TextView) view.findViewById(R.id.dialog_msg)).getText().toString());
        view.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(0, view.getChildCount());
        assertFalse(game.get().isFinishing());
    }

    @Test
    public void enableKeypadGivesTheWindowKeyFocusAndTakesItBack() throws Exception {
        start(data());
        plugin.enableKeypad(true);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) PluginEntry.pmView.getLayoutParams();
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        plugin.enableKeypad(false);
        window = (WindowManager.LayoutParams) PluginEntry.pmView.getLayoutParams();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
    }
}
