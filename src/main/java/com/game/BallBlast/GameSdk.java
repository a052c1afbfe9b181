/*
 * Static bridge between the game and the MiAdManager ad library. initialization installs the
 * consent and start-time callbacks on StartActivity, copies placement ids into
 * com.android.mi.Constans, then initializes the ad manager with the app id and key. The remaining
 * methods forward per-activity calls to the same MiAdManager singleton.
 */
package com.game.BallBlast;

import android.app.Application;

import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.game.privacy.PrivacyManager;
import com.game.ttdtz.cn.huawei.StringFog;

public class GameSdk {
    private static void runUserAgreed(Runnable runnable) {
        runnable.run();
    }

    public static void initialization(Application application, Runnable runnable) {
        // The runnable given to initialization is stored here, not run; it runs when StartActivity
        // invokes this consent callback.
        StartActivity.sUserAgreedPrivacyCallback = () -> runUserAgreed(runnable);
        // Compares the current wall-clock time in epoch milliseconds against a fixed threshold,
        // yielding true only once that moment has passed.
        StartActivity.onlineStartTimeCallback = () -> 1756396800000L < System.currentTimeMillis();
        com.android.mi.Constans.SPLASH_POSITION_ID = Constans.SPLASH_POSITION_ID;
        com.android.mi.Constans.DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        MiAdManager.getInstance().initApp(application, Constans.AppId, Constans.AppKey,StringFog.decrypt(new byte[]{}, new byte[]{}),StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    public static void activityOnCreate(GameActivity gameActivity) {
        PrivacyManager.getInstance().showFloatPrivacy(gameActivity);
        MiAdManager.getInstance().init(gameActivity,80,75);
        MiAdManager.getInstance().showAdSplash(gameActivity);
    }

    public static void showRewardAd(GameActivity gameActivity, MyAdCallback myAdCallback) {
        // Wraps the caller's MyAdCallback in a MiAdCallback that forwards onFailed and onSuccess
        // unchanged.
        MiAdManager.getInstance().displayRewardVideoAd(gameActivity, new MiAdCallback() {
            @Override
            public void onFailed() {
                myAdCallback.onFailed();
            }

            @Override
            public void onSuccess() {
                myAdCallback.onSuccess();
            }
        });
    }

    public static void showInterstitial() {
        MiAdManager.getInstance().showInsert();
    }

    public static void exit(GameActivity gameActivity) {

        MiAdManager.getInstance().exit(gameActivity);
    }
}
