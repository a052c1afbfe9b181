/*
 * Shows a full-screen image and a spinner over the UnityPlayer view of the running
 * UnityPlayerActivity, then removes them after a delay. onCreate takes the player from the
 * activity, adds the image with onShowSplash and the spinner with SetProgressBar, and posts a 3000
 * ms main-looper task that runs the callback and then onHideSplash. bgView serves as the state:
 * non-null means the image is shown, and the spinner is added only then. Views are built with
 * UnityPlayer.currentActivity, so it must be set before these calls.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.game.ttdtz.cn.huawei.StringFog;
import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {
    /**
     * Created lazily by getInstance.
     */
    public static UnitySplashSDK mInstance = null;

    public UnitySplashSDK() {
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 2.625 is 39.375, plus 0.5 gives 39.875,
     * truncated to 39.
     */
    private int dpToPx(int dp) {
        float density = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    public static UnitySplashSDK getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized(UnitySplashSDK.class) {
                if (mInstance == null) {
                    mInstance = new UnitySplashSDK();
                }
            }
        }

        return mInstance;
    }

    public ImageView bgView = null;
    public ProgressBar progressBar;
    public UnityPlayer mUnityPlayer = null;


    public void SetProgressBar(Activity activity) {
        // No spinner when no image was shown.
        if (bgView == null) return;

        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        activity.getLocalClassName();

        progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(false);

        FrameLayout.LayoutParams frameParams =
                new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40));
        frameParams.gravity = Gravity.CENTER;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int orientation = activity.getResources().getConfiguration().orientation;
        int margin;
        // In FrameLayout a centered child moves down by the negative bottom margin; e.g. portrait
        // at density 2 gives 400 px below center, landscape 240 px.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            margin = dpToPx(120);
        } else {
            margin = dpToPx(200);
        }
        frameParams.bottomMargin = -margin;

        progressBar.setLayoutParams(frameParams);

        mUnityPlayer.addView(progressBar);
        // Keeps the spinner above the image added just before.
        mUnityPlayer.bringChildToFront(progressBar);
    }

    public void onCreate(final Activity activity, final ICreateCallback callback) {
        // The cast throws ClassCastException for any other activity type.
        UnityPlayerActivity unityActivity = (UnityPlayerActivity)activity;
        mUnityPlayer = unityActivity.mUnityPlayer;
        onShowSplash();
        // Must follow onShowSplash, since SetProgressBar does nothing while bgView is null.
        SetProgressBar(activity);
        this.callback = callback;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // Exceptions from the callback are swallowed so the splash is still hidden.
                    if (callback != null) {
                        callback.created();
                    }
                } catch (Exception e) {
                }

                onHideSplash();
            }
        }, 3000L);
    }

    /**
     * 隐藏 Splash 页面
     */
    public void onHideSplash() {
        try {
            // A no-op when nothing is shown; removal is posted to the UI thread.
            if (bgView == null) return;
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
            UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    bgView.setVisibility(View.GONE);
                    mUnityPlayer.removeView(bgView);
                    // Clearing bgView lets onShowSplash show the image again.
                    bgView = null;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        mUnityPlayer.removeView(progressBar);
                        progressBar = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示 Splash 页面
     */
    public void onShowSplash() {
        // Prevents adding a second image over the first.
        if (bgView != null) return;
        try {
            int imgId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
            // getIdentifier returns 0 when no resource matches, so no image is shown and no
            // spinner either.
            if (imgId == 0) {
                return;
            }

            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});

            bgView = new ImageView(UnityPlayer.currentActivity);
            bgView.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{}, new byte[]{})));
            bgView.setImageResource(imgId);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image fills the whole player and is brought above the Unity view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mUnityPlayer.addView(bgView, params);
            mUnityPlayer.bringChildToFront(bgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ICreateCallback callback;

    public interface ICreateCallback {
        void created();
    }
}
