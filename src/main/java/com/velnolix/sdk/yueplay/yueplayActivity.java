/*
 * Connects a Unity game to UnionJSDK. The constructor subscribes handler fields to named events on
 * ZEventCenter, and each handler unpacks the event's arguments and forwards them to the SDK. The
 * yueplay_init event has to arrive first, because it supplies the UnityActivity that most other
 * handlers use, reads CheckID from the manifest meta-data and starts SDK init. Login, pay, account
 * switch and quit run on the UI thread. Their results come back through IJcallBack fields, which
 * report to Unity with UnitySendMessage on the object named by UnityActivity.UnitySkdCallBack,
 * while lifecycle events are relayed to the matching SDK methods.
 */
package com.velnolix.sdk.yueplay;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;

import com.velnolix.body.UnityActivity;
import com.velnolix.body.event.ZEvent;
import com.velnolix.body.event.ZEventCenter;
import com.velnolix.body.event.ZEventDispatch;
import com.velnolix.body.event.ZEventMgr;
import com.unity3d.player.UnityPlayer;
import com.yuewan.jsdk.Model.IAPI.IJcallBack;
import com.yuewan.jsdk.UnionJSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class yueplayActivity {
    /**
     * Set only by the init handler from the event's arg1. It is null before that, so any handler
     * that dereferences it needs yueplay_init to have arrived first.
     */
    private UnityActivity unityActivity;

    private String Token = "";
    /**
     * Overwritten by the init handler and appended after '*' to the login result sent to Unity.
     */
    private String CheckID = "";
    private boolean isFront = false;
    private final String TAG = "ywan DEMO";
    /**
     * The handler fields can be registered here because Java runs field initializers before the
     * constructor body, so none of them is null at this point.
     */
    public yueplayActivity() {
        System.out.println("=========yueplayActivity");
        //悦玩游戏SDK业务逻辑--------------开始------------------
        ZEventCenter.addStateListener(ZEventMgr.yueplay_init,this.Start_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.yueplay_Login, this.Login_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.yueplay_pay, this.Pay_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.yueplay_userinfo, this.UserInfo_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.yueplay_Logout, this.switchAcc_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.yueplay_enterGame, this.enterGame_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.yueplay_createRole, this.createRole_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.yueplay_updateRole, this.updateRole_ZEvent);
    //----------------------------------------------------------------------------结束

    //Override 业务回调----------------------开始
        ZEventCenter.addStateListener(ZEventMgr.Override_onResume, this.onResume_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.Override_onRestart, this.onReStartEvent);
        ZEventCenter.addStateListener(ZEventMgr.Override_onActivityResult, this.onActivityResultEvent);
        ZEventCenter.addStateListener(ZEventMgr.Override_onNewIntent, this.onNewIntentEvent);
        ZEventCenter.addStateListener(ZEventMgr.Override_onPause, this.onPause_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.Override_onStop, this.onStop_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.Override_onDestroy, this.onDestroy_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.Override_onKeyDown, this.onKeyDown_ZEvent);
        ZEventCenter.addStateListener(ZEventMgr.Override_onBackPressed, this.backPressed_ZEvent);
    ///Override 业务回调----------------------结束
    }

    //sdk定义 业务回调--------------------开始
    private ZEventDispatch Start_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================Start_ZEvent");
            // The activity is expected in arg1, not arg. Any other type makes the cast throw
            // ClassCastException.
            unityActivity = (UnityActivity) t.arg1;
            // Finishing the activity does not stop the rest of this handler, so meta-data lookup
            // and SDK init still run.
            if (isFront)
            {
                unityActivity.finish();
            }
            // Meta-data is read from the component com.velnolix.body.UnityActivity in this package.
            // If that component is missing, the exception is caught and init still proceeds with
            // CheckID left as "".
            ComponentName info = new ComponentName(unityActivity.getPackageName(), "com.velnolix.body.UnityActivity");
            System.out.println("yueplayActivity开始准备初始化信息" + "=================GET_META_DATA");
            try
            {
                //获取应用App ID
                ActivityInfo actInfo = unityActivity.getPackageManager().getActivityInfo(info, PackageManager.GET_META_DATA);
                // Every "a" is stripped from the sdkinfo value, so "a12a3" becomes "123". The
                // result is later appended to the login message sent to Unity. Without meta-data or
                // sdkinfo, CheckID is "" and the failure below is logged.
                CheckID = actInfo.metaData == null ? "" : actInfo.metaData.getString("sdkinfo", "").replace("a", "");
                if (CheckID == null || CheckID.isEmpty())
                {
                    System.out.println("yueplayActivity应用ID获取失败=================CheckID==Null");
                }
                System.out.println("yueplayActivity应用AppId=================CheckID:" + CheckID);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                System.out.println("yueplayActivity" + "=SDK初始化异常---info获取不到，需保证XML中com.velnolix.body.UnityActivity具有唯一性");
            }
            // Runs after the try block whether or not the meta-data lookup succeeded.
            YuewanInit();
        }
    };
    private ZEventDispatch Login_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================Login_ZEvent");
            // The event's contents are ignored, and the login action is simply started.
            YuewanLogin();
        }
    };
    private ZEventDispatch UserInfo_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================UserInfo_ZEvent");
            Object[] args = t.args;
            // args must hold at least three Strings, in the order access token, uid, user name.
            YuewanUserInfo((String) args[0], (String) args[1], (String) args[2]);
        }
    };
    private ZEventDispatch Pay_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================Pay_ZEvent");
            Object[] args = t.args;
        // args must hold at least nine Strings in YuewanPay's parameter order: order id, server
        // id, role id, role name, amount, extra, product id, product name, notify URL.
        YuewanPay((String) args[0], (String) args[1]
                , (String) args[2], (String) args[3]
                , (String) args[4], (String) args[5]
                , (String) args[6], (String) args[7]
                , (String) args[8]);
        }
    };
    private ZEventDispatch switchAcc_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================switchAcc_ZEvent");
            // Although it is bound to the yueplay_Logout event, this starts an SDK account switch,
            // whose outcome reaches saCallBack.
            YuewanSwitchAcc();
        }
    };
    private ZEventDispatch enterGame_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================UserInfo_ZEvent");
            // args must hold at least eight Strings in the key order below. A non-String element
            // makes its cast throw ClassCastException, and the SDK is then never called.
            Object[] args = t.args;
            //区服信息
            HashMap<String, String> roleinfo = new HashMap<String, String>();
            roleinfo.put("role_id",(String) args[0]);//角色在本区服的唯一ID。
            roleinfo.put("role_name",(String) args[1]);//角色名称
            roleinfo.put("server_id",(String) args[2]);//玩家所在服的服ID，型如：1或者“三国二服”
            roleinfo.put("server_name",(String) args[3]);//玩家所在服的服名称，对应“服ID”
            roleinfo.put("level",(String) args[4]);//角色等级
            roleinfo.put("balance",(String) args[5]);//数字货币
            roleinfo.put("guild",(String) args[6]);//工会、帮会
            roleinfo.put("vip_level",(String) args[7]);//VIP等级
            // 101: enter game action code
            UnionJSDK.getInstance().invokeAction(unityActivity, 101, roleinfo, null);


        }
    };
    private ZEventDispatch createRole_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================UserInfo_ZEvent");
            // Uses the same eight-argument layout as the enter-game handler, and only the action
            // code sent to the SDK differs.
            Object[] args = t.args;
            //区服信息
            HashMap<String, String> roleinfo = new HashMap<String, String>();
            roleinfo.put("role_id",(String) args[0]);//角色在本区服的唯一ID。
            roleinfo.put("role_name",(String) args[1]);//角色名称
            roleinfo.put("server_id",(String) args[2]);//玩家所在服的服ID，型如：1或者“三国二服”
            roleinfo.put("server_name",(String) args[3]);//玩家所在服的服名称，对应“服ID”
            roleinfo.put("level",(String) args[4]);//角色等级
            roleinfo.put("balance",(String) args[5]);//数字货币
            roleinfo.put("guild",(String) args[6]);//工会、帮会
            roleinfo.put("vip_level",(String) args[7]);//VIP等级
            // 102: create role action code
            UnionJSDK.getInstance().invokeAction(unityActivity, 102, roleinfo, null);
        }
    };
    private ZEventDispatch updateRole_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================UserInfo_ZEvent");
            // Uses the same eight-argument layout as the enter-game and create-role handlers, with
            // the update action code.
            Object[] args = t.args;
            //区服信息
            HashMap<String, String> roleinfo = new HashMap<String, String>();
            roleinfo.put("role_id",(String) args[0]);//角色在本区服的唯一ID。
            roleinfo.put("role_name",(String) args[1]);//角色名称
            roleinfo.put("server_id",(String) args[2]);//玩家所在服的服ID，型如：1或者“三国二服”
            roleinfo.put("server_name",(String) args[3]);//玩家所在服的服名称，对应“服ID”
            roleinfo.put("level",(String) args[4]);//角色等级
            roleinfo.put("balance",(String) args[5]);//数字货币
            roleinfo.put("guild",(String) args[6]);//工会、帮会
            roleinfo.put("vip_level",(String) args[7]);//VIP等级
            // 103: update role action code
            UnionJSDK.getInstance().invokeAction(unityActivity, 103, roleinfo, null);

        }
    };

       //sdk定义 业务回调--------------------结束

    //Override 定义回调-----------------------开始
    private ZEventDispatch onResume_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            // Each lifecycle relay hands the SDK the activity captured at init, not anything
            // carried by the event.
            UnionJSDK.getInstance().onResume(unityActivity);
            System.out.println("悦玩=========onResume_ZEvent");
        }
    };
    private ZEventDispatch onReStartEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            UnionJSDK.getInstance().onRestart(unityActivity);
            System.out.println("悦玩=========onReStartEvent");
        }
    };
    private ZEventDispatch onActivityResultEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            // Casting an Object element with (int) casts it to Integer and unboxes it, so args[0]
            // and args[1] must be non-null Integers. args[2] must be an Intent or null.
            UnionJSDK.getInstance().onActivityResult(unityActivity ,(int) t.args[0], (int) t.args[1], (Intent) t.args[2]);
            System.out.println("悦玩=========onActivityResultEvent");
        }
    };
    private ZEventDispatch onNewIntentEvent = new ZEventDispatch(){
            public void Changed(ZEvent t) {
                // Unlike the other relays, this passes only the Intent from args[0] and no
                // activity.
                UnionJSDK.getInstance().onNewIntent((Intent) t.args[0]);
                System.out.println("悦玩=========onNewIntentEvent");
            }
        };
    private ZEventDispatch onPause_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            UnionJSDK.getInstance().onPause(unityActivity);
            System.out.println("悦玩=========onPause_ZEvent");
        }
    };
    private ZEventDispatch onStop_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            UnionJSDK.getInstance().onStop(unityActivity);
            System.out.println("悦玩=========onStop_ZEvent");
        }
    };
    private ZEventDispatch onDestroy_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            UnionJSDK.getInstance().onDestroy(unityActivity);
            System.out.println("悦玩=========onDestroy_ZEvent");
        }
    };
    private ZEventDispatch onKeyDown_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            // Parsing toString() accepts either an Integer or a numeric String, and anything else
            // throws NumberFormatException. Only the back key is acted on, and only by logging, so
            // the SDK is not called here.
            int keyCode = Integer.parseInt(t.args[0].toString());
            if (keyCode == KeyEvent.KEYCODE_BACK){
             System.out.println("悦玩=========onKeyDown_ZEvent退出游戏");
            }
        }
    };
    private ZEventDispatch backPressed_ZEvent = new ZEventDispatch(){
        public void Changed(ZEvent t) {
            System.out.println("=================backPressed_ZEvent");
            // The quit action is requested on the UI thread, and its answer arrives later in
            // quitCallback.
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 273: quit action code
                    UnionJSDK.getInstance().invokeAction(unityActivity, 273, null, quitCallback);
                }
            });
        }
    };
    //Override 定义回调-----------------------结束

//悦玩方法
   private void YuewanInit(){
        //注册切换账号回调
        UnionJSDK.getInstance().setStartSwitchingAccountCallback(saCallBack);
        // The switch-account callback is registered before init is called. Init's result is only
        // logged, with 909 treated as success and any other code as failure, and nothing is
        // reported to Unity either way.
        UnionJSDK.getInstance().init(unityActivity, 183, new IJcallBack() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                if (909 == retCode) {
                    Log.i(TAG, "union sdk init ok");
                }else {
                    Log.e(TAG, "union sdk init fail");
                }
            }
        });
    }
    private void YuewanLogin(){
        System.out.println("SDK登陆---前");
        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it. So the log line after this call can print before login has started, and the result
        // arrives later in loginCallback.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 355: login action code
                UnionJSDK.getInstance().invokeAction(unityActivity, 355, null, loginCallback);
            }
        });
        System.out.println("SDK登陆---后");
    }
    private void YuewanPay(String orderId, String serverid, String roleId, String roleName, String amount, String extra, String productID, String productName, String notify_url){
        // Declared final so the Runnable below can capture it. Every value is the caller's String
        // except exchange_rate, which is always the Integer 10, and a null argument is stored as a
        // null entry.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cp_trade_no", orderId);
        params.put("server_id", serverid);                      // 区服ID
        params.put("app_role_id", roleId);                      // 角色ID
        params.put("app_role_name", roleName);
        params.put("total_fee", amount);
        params.put("exchange_rate", 10);                    // 元宝比率：1:10
        params.put("body", extra);                          // 物品描述
        params.put("product_id", productID);
        params.put("product", productName);
        params.put("notify_url", notify_url);
        Log.i(TAG, "pay: " + params);
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnionJSDK.getInstance().onPay(unityActivity, params, payCallback);
            }
        });
    }
    private void YuewanUserInfo(String accessToken, String uid, String userName){
        System.out.println("SDK提交用户信息---前");
        // Runs on the calling thread, unlike login and pay. The token is kept in Token, and all
        // three values go to initUserInfo unchanged.
        Token = accessToken;
        UnionJSDK.getInstance().initUserInfo(accessToken, uid, userName);
        System.out.println("SDK提交用户信息---后");
    }
    private void YuewanSwitchAcc(){
        System.out.println("SDK切换账号---前");
        // The switch is requested on the UI thread, and its outcome comes back through saCallBack,
        // registered in YuewanInit.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnionJSDK.getInstance().switchingAccount(unityActivity);
            }
        });
        System.out.println("SDK切换账号---后");
    }
//悦玩方法

//悦玩回调
    IJcallBack loginCallback = new IJcallBack(){
            @Override
            public void onFinished(int retCode, JSONObject data) {
            // 951: login ok, 83: login fail, 24: login cancel
            if (951 == retCode) {
                Log.i(TAG, "login success");

                // On success the floating widget is shown first, then Unity gets authorize_code
                // and CheckID joined by '*'. For example, code "k9" with CheckID "123" sends
                // "k9*123". If data has no authorize_code, getString throws a JSONException that
                // is caught here, and Unity gets no login message at all.
                UnionJSDK.getInstance().onShowFloatWidget(unityActivity);
                try {
                    UnityPlayer.UnitySendMessage(unityActivity.UnitySkdCallBack, "OnLoginSuccess", data.getString("authorize_code") + "*" + CheckID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (83 == retCode) {
                Log.i(TAG, "union sdk login fail");
                // Failure and cancellation both send OnLoginFail with an empty payload, so Unity
                // cannot tell them apart. Any code other than the three listed sends nothing.
                UnityPlayer.UnitySendMessage(unityActivity.UnitySkdCallBack, "OnLoginFail", "");
            } else if (24 == retCode) {
                Log.i(TAG, "union sdk login cancel");
                UnityPlayer.UnitySendMessage(unityActivity.UnitySkdCallBack, "OnLoginFail", "");
            }
            }
    };

    IJcallBack saCallBack = new IJcallBack(){
        @Override
        public void onFinished(int retCode, JSONObject data) {
            // retCode and data are ignored, so every call tells Unity OnUserSwitchSuccess with an
            // empty payload.
            Log.i(TAG, "union sdk Switch account");
            UnityPlayer.UnitySendMessage(unityActivity.UnitySkdCallBack, "OnUserSwitchSuccess", "");
        }
    };

    private IJcallBack payCallback = new IJcallBack() {
        @Override
        public void onFinished(int retCode, JSONObject data) {
            // 989: pay ok, 645: pay fail, 867: pay cancel
            if (989 == retCode) {
                // Every pay outcome reaches Unity with an empty payload. Failure and cancellation
                // both become OnPayFail, and any other code is dropped without a message.
                Log.i(TAG, "union sdk pay success");
                UnityPlayer.UnitySendMessage(unityActivity.UnitySkdCallBack, "OnPaySuccess", "");
            } else if (645 == retCode) {
                Log.i(TAG, "union sdk pay fail");
                UnityPlayer.UnitySendMessage(unityActivity.UnitySkdCallBack, "OnPayFail", "");
            } else if (867 == retCode) {
                Log.i(TAG, "union sdk pay cancel");
                UnityPlayer.UnitySendMessage(unityActivity.UnitySkdCallBack, "OnPayFail", "");
            }
        }
    };

    IJcallBack quitCallback = new IJcallBack(){
        @Override
        public void onFinished(int retCode, JSONObject data) {
            // 322: quit confirmed
            if (322 == retCode) {
                // Finishes the activity and then ends the whole process with System.exit(0). Any
                // other return code leaves the game running.
                unityActivity.finish();
                System.exit(0);
                Log.i(TAG, "quit success");
            }
        }
    };
//-----------------------------------------------------------------------结束
}
