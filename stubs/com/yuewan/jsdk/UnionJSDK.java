package com.yuewan.jsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.yuewan.jsdk.Model.IAPI.IJcallBack;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Yuewan union SDK, which can't be had here. It logs each call with its
 * arguments and answers at once: init 909, login (action 355) 24 (cancel), pay 645 (unpaid), the
 * quit prompt (action 273) 0 (stay). Only a test's own setAnswer call gives the next answer
 * another code.
 */
public class UnionJSDK {
    private static final String TAG = "UnionJSDK";
    private static final UnionJSDK instance = new UnionJSDK();

    private IJcallBack switchingAccountCallback;
    private Integer nextCode;
    private JSONObject nextData;

    public static UnionJSDK getInstance() {
        return instance;
    }

    /** For tests: the next answer of init, invokeAction or onPay is retCode with data. */
    public void setAnswer(int retCode, JSONObject data) {
        nextCode = retCode;
        nextData = data;
    }

    private void answer(IJcallBack callBack, int retCode) {
        if (callBack == null) {
            return;
        }
        JSONObject data = new JSONObject();
        // An override from setAnswer serves one answer and is then cleared. A null callback
        // returns earlier, so the override waits for a call that has a callback.
        if (nextCode != null) {
            retCode = nextCode;
            data = nextData;
            nextCode = null;
        }
        Log.i(TAG, "answer " + retCode + " " + data);
        callBack.onFinished(retCode, data);
    }

    private static void log(String call, Object... args) {
        Log.i(TAG, call + " " + Arrays.toString(args));
    }

    public void initBuglyReport(Application application) {
        log("initBuglyReport", application);
    }

    public void init(Activity activity, int appId, IJcallBack callBack) {
        log("init", activity, appId);
        answer(callBack, 909);
    }

    public void setStartSwitchingAccountCallback(IJcallBack callBack) {
        log("setStartSwitchingAccountCallback", callBack);
        switchingAccountCallback = callBack;
    }

    /** The player switches at once; the SDK then calls back the registered callback. */
    public void switchingAccount(Activity activity) {
        log("switchingAccount", activity);
        if (switchingAccountCallback != null) {
            switchingAccountCallback.onFinished(0, new JSONObject());
        }
    }

    public void invokeAction(Activity activity, int action, Map<String, String> params, IJcallBack callBack) {
        log("invokeAction", activity, action, params);
        // Login (355) answers 24 by default. Every other action, the role reports and the quit
        // prompt included, answers 0.
        answer(callBack, action == 355 ? 24 : 0);
    }

    public void onShowFloatWidget(Activity activity) {
        log("onShowFloatWidget", activity);
    }

    public void onPay(Activity activity, Map<String, Object> params, IJcallBack callBack) {
        log("onPay", activity, params);
        answer(callBack, 645);
    }

    public void initUserInfo(String token, String uid, String userName) {
        log("initUserInfo", token, uid, userName);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent", intent);
    }
}
