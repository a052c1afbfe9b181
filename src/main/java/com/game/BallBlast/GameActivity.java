/*
 * Game activity that routes Unity-side ad and quit requests to GameSdk and sets up the SDKs when
 * it is created.
 */
package com.game.BallBlast;

import android.os.Bundle;
import android.view.Window;

import com.game.ttdtz.cn.huawei.StringFog;
import com.math.test.Helper;

public class GameActivity extends UnityPlayerActivity {

    @Override
    public void AD_QuitGame()
    {
        GameSdk.exit(this);
    }

    public void ShowRewardAd() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        // A loading indicator is shown first. The reward ad is requested only from its callback,
        // which receives the Loading instance that is hidden later.
        Loading.getInstance().show(loading -> showRewardAdInternal(loading));
    }

    private void showRewardAdInternal(Loading loading){
        GameSdk.showRewardAd(this,new MyAdCallback() {
            @Override
            public void onFailed() {
                // Helper.setADCallback receives 0 on failure and 1 on success; either way the
                // loading indicator is hidden.
                Helper.setADCallback(0);
                loading.hide();
            }

            @Override
            public void onSuccess() {
                Helper.setADCallback(1);
                loading.hide();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

         requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        GameSdk.activityOnCreate(this);

        UnitySplashSDK.getInstance().onCreate(this,null);
    }




    public void showInterstitial() {
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        GameSdk.showInterstitial();
    }
}
