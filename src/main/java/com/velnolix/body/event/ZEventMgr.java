/*
 * The registry keys on these string values, so a sender and a listener meet only if they use the
 * same constant. Two constants with equal values would share one listener.
 */
package com.velnolix.body.event;

/**
 * Names of the events that the game's scripts and UnityActivity send to yueplayActivity.
 */
public class ZEventMgr {
    //悦玩游戏SDK业务
    public static final String yueplay_init = "yueplay_init";
    public static final String yueplay_Login = "yueplay_Login";
    /**
     * Takes nine strings, which fill cp_trade_no, server_id, app_role_id, app_role_name,
     * total_fee, body, product_id, product and notify_url in that order.
     */
    public static final String yueplay_pay = "yueplay_pay";
    public static final String yueplay_userinfo = "yueplay_userinfo";
    public static final String yueplay_Logout = "yueplay_Logout";
    /**
     * This event and the next two take eight strings, in the order role_id, role_name, server_id,
     * server_name, level, balance, guild, vip_level.
     */
    public static final String yueplay_enterGame = "yueplay_enterGame";
    public static final String yueplay_createRole = "yueplay_createRole";
    public static final String yueplay_updateRole = "yueplay_updateRole";

    //Override 业务
    public static final String Override_onResume = "Override_onResume";
    public static final String Override_onRestart = "Override_onRestart";
    public static final String Override_onActivityResult = "Override_onActivityResult";
    public static final String Override_onNewIntent = "Override_onNewIntent";
    public static final String Override_onPause = "Override_onPause";
    public static final String Override_onStop = "Override_onStop";
    public static final String Override_onDestroy = "Override_onDestroy";
    public static final String Override_onKeyDown = "Override_onKeyDown";
    public static final String Override_onBackPressed = "Override_onBackPressed";
}
