// Stand-in for the ad SDK's manager (the ad SDK is not rebuilt): it shows no ad and logs each call.
// A reward video succeeds once initApp has run and while StartActivity.onlineStartTimeCallback
// answers true; else it fails. exit finishes the activity.
package com.android.mi;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.game.BallBlast.MiAdCallback;

public class MiAdManager {
    private static final String TAG = "MiAdManager";
    private static final MiAdManager instance = new MiAdManager();
    private boolean appInitialized;

    public static MiAdManager getInstance() {
        return instance;
    }

    public void initApp(Application application, String appId, String appKey, String arg1, String arg2) {
        appInitialized = true;
        Log.i(TAG, "initApp");
    }

    public void init(Activity activity, int arg1, int arg2) {
        Log.i(TAG, "init");
    }

    public void showAdSplash(Activity activity) {
        Log.i(TAG, "showAdSplash");
    }

    public void displayRewardVideoAd(Activity activity, MiAdCallback callback) {
        Log.i(TAG, "displayRewardVideoAd");
        if (appInitialized && StartActivity.onlineStartTimeCallback.getAsBoolean()) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }

    public void showInsert() {
        Log.i(TAG, "showInsert");
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        activity.finish();
    }
}
