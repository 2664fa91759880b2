/*
 * Replays one session's events in the order a game sends them. The printed log then shows the
 * glue's full round of SDK calls and the stub's default answers.
 */
package com.velnolix.body;

import com.velnolix.body.event.ZEvent;
import com.velnolix.body.event.ZEventCenter;
import com.velnolix.body.event.ZEventMgr;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as it runs here: Robolectric creates GameApplication and launches UnityActivity
 * from the manifest, then this does the Unity game's part and prints the log. It asserts nothing.
 * Run it with: mvn -B test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        // GameApplication has already started: print what it logged, then log as it happens.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        UnityActivity activity = Robolectric.setupActivity(UnityActivity.class);
        // Shared by the three role events, in the order they read it: role id, name, server id,
        // server name, level, balance, guild, vip level.
        String[] role = {"10001", "hero", "1", "server one", "30", "500", "guild", "2"};
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.yueplay_userinfo, new Object[]{"token", "uid42", "player"}));
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.yueplay_Login));
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.yueplay_pay, new Object[]{"order1", "1", "10001", "hero",
                "6", "60 gems", "gems60", "gems", "https://pay.example/notify"}));
        // Logout takes no arguments. It leads to switchingAccount, whose stub answers through the
        // callback registered at init.
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.yueplay_Logout, new Object[0]));
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.yueplay_enterGame, role));
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.yueplay_createRole, role));
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.yueplay_updateRole, role));
        // The down event reaches onKeyDown and forwards Override_onKeyDown. The up event lets
        // Activity.onKeyUp call onBackPressed, which opens the quit prompt; the prompt is answered
        // 0 by default, so the run ends normally.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
