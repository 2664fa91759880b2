/*
 * Starts UnionJSDK's Bugly crash reporting after the base Application onCreate runs.
 */
package com.velnolix.sdk.yueplay;

import android.app.Application;

import com.yuewan.jsdk.UnionJSDK;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UnionJSDK.getInstance().initBuglyReport(this);
    }
}
