package com.yuewan.jsdk.Model.IAPI;

import org.json.JSONObject;

/**
 * Stand-in for the Yuewan union SDK's result callback.
 */
public interface IJcallBack {
    void onFinished(int retCode, JSONObject data);
}
