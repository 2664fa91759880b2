/*
 * Each test gets a fresh UnityActivity from the @Before launch and drives the glue only through
 * ZEventCenter events or activity callbacks. It then checks two logs: the UnionJSDK stub's record
 * of calls and answers, and the UnityPlayer stub's record of messages sent to the game. Answers
 * are steered with setAnswer on the stub singleton, and each override applies to the next answered
 * call only.
 */
package com.velnolix.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.velnolix.body.event.ZEvent;
import com.velnolix.body.event.ZEventCenter;
import com.velnolix.body.event.ZEventMgr;
import com.velnolix.sdk.yueplay.GameApplication;
import com.yuewan.jsdk.UnionJSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The jobs, started as the app starts them: UnityActivity from the manifest, then the game's events. */
@RunWith(RobolectricTestRunner.class)
public class YueplayTest {
    private ActivityController<UnityActivity> controller;
    private UnityActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so init and the forwarded onResume are already
        // logged when each test body starts.
        controller = Robolectric.buildActivity(UnityActivity.class).setup();
        activity = controller.get();
    }

    /**
     * With no extra arguments, varargs pass an empty array, not null.
     */
    private static void send(String name, Object... args) {
        ZEventCenter.dispatchEvent(new ZEvent(name, args));
    }

    /**
     * Each message is followed by a newline. An exact assertEquals on the result therefore also
     * pins how many messages there were and their order.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /**
     * Call this before the event whose answer it should change. An override that is never consumed
     * carries over to the next callback-taking call.
     */
    private static void answer(int retCode, String data) throws Exception {
        UnionJSDK.getInstance().setAnswer(retCode, new JSONObject(data));
    }

    @Test
    public void crashReportsStartWithTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // get(0) proves that the application's crash-report setup is the very first SDK call, made
        // before the activity's init.
        assertEquals("initBuglyReport [" + RuntimeEnvironment.getApplication() + "]",
                ShadowLog.getLogsForTag("UnionJSDK").get(0).msg);
    }

    @Test
    public void initRegistersSwitchCallbackAndInitsWithAppId() {
        assertTrue(logs("UnionJSDK").contains("setStartSwitchingAccountCallback"));
        // 183 is the app id passed to init. The login test expects the same number after the '*'
        // in OnLoginSuccess.
        assertTrue(logs("UnionJSDK").contains("init [" + activity + ", 183]"));
        assertEquals("union sdk init ok\n", logs("ywan DEMO"));
    }

    @Test
    public void initOtherThan909Fails() throws Exception {
        // 83 replaces the stub's 909 for the next answered call, which is the second activity's
        // init below.
        answer(83, "{}");
        Robolectric.setupActivity(UnityActivity.class);
        // endsWith is used because the @Before launch has already logged a successful init.
        assertTrue(logs("ywan DEMO").endsWith("union sdk init fail\n"));
    }

    @Test
    public void initWithoutSdkInfoStillInits() {
        // A bare ActivityInfo has null metaData, so the second launch finds nothing under
        // UnityActivity in the manifest. Init still succeeds, which gives two ok lines.
        ActivityInfo info = new ActivityInfo();
        info.name = UnityActivity.class.getName();
        info.packageName = activity.getPackageName();
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
        Robolectric.setupActivity(UnityActivity.class);
        assertEquals("union sdk init ok\nunion sdk init ok\n", logs("ywan DEMO"));
    }

    @Test
    public void loginSendsCodeWithCheckIdFromManifest() throws Exception {
        // 951 with an authorize_code is the success path. The glue joins the code and 183 with
        // '*', as in abc*183.
        answer(951, "{\"authorize_code\":\"abc\"}");
        send(ZEventMgr.yueplay_Login);
        // Action 355 is the login request and is made with null params.
        assertTrue(logs("UnionJSDK").contains("invokeAction [" + activity + ", 355, null]"));
        assertTrue(logs("UnionJSDK").contains("onShowFloatWidget [" + activity + "]"));
        assertEquals("SDKCallBack.OnLoginSuccess(abc*183)\n", logs("UnityPlayer"));
    }

    @Test
    public void loginFailAndCancelSendOnLoginFail() throws Exception {
        // The first call gets the stub's default 24 (cancel) and the second gets 83. Both end in
        // OnLoginFail.
        send(ZEventMgr.yueplay_Login);
        answer(83, "{}");
        send(ZEventMgr.yueplay_Login);
        assertEquals("SDKCallBack.OnLoginFail()\nSDKCallBack.OnLoginFail()\n", logs("UnityPlayer"));
    }

    @Test
    public void loginWithoutAuthorizeCodeSendsNothing() throws Exception {
        // This is a success code with no authorize_code. Unity gets no message at all, so the
        // UnityPlayer log stays empty.
        answer(951, "{}");
        send(ZEventMgr.yueplay_Login);
        assertEquals("", logs("UnityPlayer"));
    }

    @Test
    public void recreatedActivityAnswersOnce() {
        // The second activity registers under the same names, and ZEventCenter keeps only the
        // latest listener. One login therefore yields one OnLoginFail, not two.
        Robolectric.setupActivity(UnityActivity.class);
        send(ZEventMgr.yueplay_Login);
        assertEquals("SDKCallBack.OnLoginFail()\n", logs("UnityPlayer"));
    }

    @Test
    public void userInfoReachesSdk() {
        send(ZEventMgr.yueplay_userinfo, "token", "uid", "name");
        assertTrue(logs("UnionJSDK").contains("initUserInfo [token, uid, name]"));
    }

    @Test
    public void unpaidPayHandsParamsAndSendsOnPayFail() {
        send(ZEventMgr.yueplay_pay, "o", "s", "r", "n", "6", "b", "p", "pn", "u");
        String pay = logs("UnionJSDK");
        // exchange_rate is not among the nine arguments sent, yet it reaches the SDK params as 10.
        String[] keys = {"cp_trade_no=o", "server_id=s", "app_role_id=r", "app_role_name=n", "total_fee=6",
                "body=b", "product_id=p", "product=pn", "notify_url=u", "exchange_rate=10"};
        for (String key : keys) {
            assertTrue(key, pay.contains(key));
        }
        // The stub's default 645 (unpaid) maps to OnPayFail.
        assertEquals("SDKCallBack.OnPayFail()\n", logs("UnityPlayer"));
    }

    @Test
    public void paySuccessAndCancel() throws Exception {
        // Each answer is armed right before its own pay event because an override lasts for one
        // call. 989 maps to OnPaySuccess and 867 maps to OnPayFail.
        answer(989, "{}");
        send(ZEventMgr.yueplay_pay, "o", "s", "r", "n", "6", "b", "p", "pn", "u");
        answer(867, "{}");
        send(ZEventMgr.yueplay_pay, "o", "s", "r", "n", "6", "b", "p", "pn", "u");
        assertEquals("SDKCallBack.OnPaySuccess()\nSDKCallBack.OnPayFail()\n", logs("UnityPlayer"));
    }

    @Test
    public void switchAccountTellsUnity() {
        // Logout calls switchingAccount. The callback registered at init then reports
        // OnUserSwitchSuccess.
        send(ZEventMgr.yueplay_Logout);
        assertTrue(logs("UnionJSDK").contains("switchingAccount [" + activity + "]"));
        assertEquals("SDKCallBack.OnUserSwitchSuccess()\n", logs("UnityPlayer"));
    }

    @Test
    public void roleReportsReachSdkWithTheirActionCodes() {
        send(ZEventMgr.yueplay_enterGame, "1", "hero", "2", "north", "30", "500", "guild", "3");
        send(ZEventMgr.yueplay_createRole, "1", "hero", "2", "north", "30", "500", "guild", "3");
        send(ZEventMgr.yueplay_updateRole, "1", "hero", "2", "north", "30", "500", "guild", "3");
        String[] keys = {"role_id=1", "role_name=hero", "server_id=2", "server_name=north", "level=30",
                "balance=500", "guild=guild", "vip_level=3"};
        // Taking the last three lines works only because each report passes no callback. A
        // callback would make the stub add an "answer" line after each report.
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("UnionJSDK");
        for (int i = 0; i < 3; i++) {
            String report = sdk.get(sdk.size() - 3 + i).msg;
            // The action codes run 101, 102 and 103 for enter, create and update, in the order the
            // events were sent.
            assertTrue(report, report.startsWith("invokeAction [" + activity + ", " + (101 + i) + ", {"));
            for (String key : keys) {
                assertTrue(key, report.contains(key));
            }
        }
    }

    @Test
    public void lifecycleIsForwarded() {
        // The controller fires each framework callback, so every call below goes through
        // UnityActivity's forwarding.
        controller.pause().stop().restart().resume();
        Intent data = new Intent("result");
        activity.startActivityForResult(new Intent("pick"), 7);
        // receiveResult delivers data to onActivityResult with request code 7, and RESULT_OK shows
        // as -1 in the log.
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, data);
        Intent intent = new Intent("again");
        controller.newIntent(intent);
        controller.pause().stop().destroy();
        String sdk = logs("UnionJSDK");
        // contains only checks that each call appears, not how often. Setup and the last pause
        // both add onPause and onResume lines.
        for (String call : new String[]{"onPause", "onStop", "onRestart", "onResume", "onDestroy"}) {
            assertTrue(call, sdk.contains(call + " [" + activity + "]"));
        }
        assertTrue(sdk.contains("onActivityResult [" + activity + ", 7, -1, " + data + "]"));
        assertTrue(sdk.contains("onNewIntent [" + intent + "]"));
    }

    @Test
    public void backKeyIsLoggedAsQuittingOtherKeysNot() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The key listener prints to System.out rather than to Log, so stdout is captured.
        // Autoflush makes the printed text readable at once.
        System.setOut(new PrintStream(printed, true));
        try {
            // Volume up must print no quit line; only the back key code does.
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertFalse(printed.toString().contains("退出游戏"));
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(printed.toString().contains("悦玩=========onKeyDown_ZEvent退出游戏"));
        } finally {
            // Restored in finally so that a failed assertion does not leave stdout redirected for
            // later tests.
            System.setOut(out);
        }
    }

    @Test
    public void quitPromptOtherThan322KeepsGameRunning() {
        activity.onBackPressed();
        // 273 is the quit-prompt action. The stub's default answer of 0 leaves the activity
        // running.
        assertTrue(logs("UnionJSDK").contains("invokeAction [" + activity + ", 273, null]"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quitPrompt322FinishesAndEndsProcess() throws Exception {
        // 322 is the only answer that ends the game.
        answer(322, "{}");
        // System.exit must not stop the test JVM, so checkExit throws instead. The empty
        // checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
            // Reached only if no exit was attempted.
            fail("the process did not end");
        } catch (SecurityException expected) {
            // The glue exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so that later code is not blocked from exiting.
            System.setSecurityManager(null);
        }
        // finish() must run before the exit: isFinishing is true even though the exit threw.
        assertTrue(activity.isFinishing());
    }
}
