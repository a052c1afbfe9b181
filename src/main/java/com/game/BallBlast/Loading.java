/*
 * Puts a full-screen spinner over the Unity activity, blocking touches and pausing the Unity
 * player while it shows. The overlay goes away when asked, after a timeout, or when another view
 * joins the window's decor view. One shared instance is created lazily, and its constructor finds
 * the activity's UnityPlayer by reflection. If that lookup fails, show() does nothing. View work
 * is posted to the UI thread, while the auto-hide timer runs on a main-looper Handler.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.ttdtz.cn.huawei.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Objects;

public class Loading {

    private UnityPlayer mUnityPlayer;
    @SuppressLint("StaticFieldLeak")
    private static Loading instance;
    private static final Object LOCKER = new Object();
    private FrameLayout loadingView;
    /**
     * Set by show(LoadingCallback) and cleared by hide(boolean). While set, it turns away further
     * callback-driven shows.
     */
    private boolean isLoading = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Auto-hide task scheduled by timeout(). It hides the overlay and resumes the player.
     */
    private final Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            hide(true);
        }
    };

    public interface LoadingCallback {
        void onLoading(Loading loading);
    }

    public Loading() {
        Class<?> activityClass = UnityPlayer.currentActivity.getClass();
        try {
            Field unityPlayerField = null;
            // Walks up from the running activity's class until a class name equals the string from
            // StringFog.decrypt, then takes that class's declared field. If no class matches or
            // access fails, mUnityPlayer stays null.
            while (activityClass != null) {
                if (activityClass.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    unityPlayerField = activityClass.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    break;
                }
                activityClass = activityClass.getSuperclass();
            }
            if (unityPlayerField == null) throw new NoSuchFieldException();
            unityPlayerField.setAccessible(true);
            mUnityPlayer = (UnityPlayer) unityPlayerField.get(UnityPlayer.currentActivity);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private void createLoadingView() {
        // This pause is paired with the resume in hideLoadingView(true). A rebuild through show()
        // hides without resuming and then pauses again.
        mUnityPlayer.pause();
        loadingView = new FrameLayout(UnityPlayer.currentActivity);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView.setBackgroundColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.transparent));
        ProgressBar spinner = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        spinner.setIndeterminate(true);
        // getIdentifier returns 0 when the named resource is absent, in which case the platform's
        // default spinner drawable stays.
        int resId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        if (resId > 0) {
            spinner.setIndeterminateDrawable(UnityPlayer.currentActivity.getResources().getDrawable(resId));
        }
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.CENTER;
        spinner.setLayoutParams(spinnerParams);
        loadingView.addView(spinner);
        final TextView textView = new TextView(UnityPlayer.currentActivity);
        // English locales get one label, and every other language gets the second.
        if (UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0).getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            textView.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } else {
            textView.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
        textView.setTextColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.white));
        textView.setTextSize(18);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The 80 px top margin pushes the label below the centered spinner.
        params.setMargins(0, 80, 0, 0);
        textView.setLayoutParams(params);
        loadingView.addView(textView);
        // Making the overlay clickable keeps touches from reaching the game view underneath.
        loadingView.setClickable(true);
        decorView().addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    private ViewGroup decorView() {
        return (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
    }

    public static Loading getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new Loading();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once once loadingView is null, so repeated calls are harmless. The view is
     * detached from the decor view only when a player was found.
     */
    private synchronized void hideLoadingView(boolean resume) {
        if (loadingView == null) return;
        loadingView.setVisibility(View.GONE);
        if (mUnityPlayer != null) {
            if (resume) mUnityPlayer.resume();
            decorView().removeView(loadingView);
        }
        loadingView = null;
    }

    public void hide() {
        hide(true);
    }

    public String i18n(String name) {
        Resources resource = UnityPlayer.currentActivity.getResources();
        // Builds a resource name from a prefix plus the lowercased name with its spaces replaced.
        // If no such resource exists, it returns the given name unchanged.
        int id = resource.getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}) + (name.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{}, new byte[]{}))), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        return id > 0 ? resource.getString(id) : name;
    }

    /**
     * Returns false if there is no decor view. The listener fires once: the first child added to
     * the decor view removes the listener and hides the overlay with resume.
     */
    public boolean observe() {
        final ViewGroup rootView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
        if (rootView == null) return false;
        rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                String tag = StringFog.decrypt(new byte[]{}, new byte[]{});
                String log = StringFog.decrypt(new byte[]{}, new byte[]{}) + child.getClass();
                rootView.setOnHierarchyChangeListener(null);
                hide(true);
            }

            public void onChildViewRemoved(View parent, View child) {
                String tag = StringFog.decrypt(new byte[]{}, new byte[]{});
                String log = StringFog.decrypt(new byte[]{}, new byte[]{}) + child.getClass();
            }
        });
        return true;
    }

    public Loading show() {
        if (mUnityPlayer == null) return this;
        // When the overlay already exists, it is rebuilt on the UI thread and the pending timeout
        // is left as it was.
        if (loadingView != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView(false);
                    createLoadingView();
                }
            });
            return this;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createLoadingView();
            }
        });
        // A fresh overlay hides itself after 5000 ms unless a later timeout() call replaces that
        // delay.
        this.timeout(5000);
        return this;
    }

    public Loading timeout(int time) {
        // Removing the pending task first leaves only the latest delay scheduled.
        handler.removeCallbacks(delayTask);
        handler.postDelayed(delayTask, time);
        return this;
    }

    public void hide(boolean resume) {
        // Cleared before the null check, so show(LoadingCallback) can run again even when no
        // overlay exists.
        isLoading = false;
        if (loadingView == null) return;
        handler.removeCallbacks(delayTask);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView(resume);
            }
        });
    }

    /**
     * Checks isLoading both before and inside the lock, so only one caller at a time gets past.
     * The callback runs while LOCKER is held, and the flag stays set until hide is called.
     */
    public void show(LoadingCallback callback) {
        if (isLoading) return;
        synchronized (LOCKER) {
            if (isLoading) return;
            isLoading = true;
            this.show();
            callback.onLoading(this);
        }
    }
}
