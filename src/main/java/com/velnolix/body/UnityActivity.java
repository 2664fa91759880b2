/*
 * Turns each Android callback of the Unity player activity into a named ZEvent and sends it
 * synchronously through ZEventCenter. Every override lets the framework run first, with two
 * exceptions: onKeyDown dispatches before super, and onBackPressed never calls super. Callback
 * arguments travel in an Object[] in the callback's own order.
 */
package com.velnolix.body;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;
import com.velnolix.body.event.ZEvent;
import com.velnolix.body.event.ZEventCenter;
import com.velnolix.body.event.ZEventMgr;
import com.velnolix.sdk.yueplay.yueplayActivity;

/**
 * The game's activity. It starts the SDK glue in yueplayActivity and forwards its lifecycle calls
 * to it as Override_* events.
 */
public class UnityActivity extends UnityPlayerActivity {
    // Unity 中接收SDK消息的物体名，游戏脚本可以修改
    public String UnitySkdCallBack = "SDKCallBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new object is not stored. The events below reach a listener only by name through
        // ZEventCenter, and they are dropped if no listener is registered.
        new yueplayActivity();
        // init runs before the first forwarded onResume, with this activity in arg1.
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.yueplay_init, null, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onResume));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onRestart));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onPause));
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onStop));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onDestroy));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Element 0 is requestCode, element 1 is resultCode (RESULT_OK arrives as -1) and element
        // 2 is the Intent.
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onActivityResult, new Object[]{requestCode, resultCode, data}));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onNewIntent, new Object[]{intent}));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key code is forwarded, and this happens for every key, the back key included.
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onKeyDown, new Object[]{keyCode}));
        // The result comes from the framework alone, so a listener cannot consume the key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // No super call: the SDK's quit prompt decides whether the game ends.
        ZEventCenter.dispatchEvent(new ZEvent(ZEventMgr.Override_onBackPressed));
    }
}
