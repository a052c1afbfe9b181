/*
 * Runs a repeating countdown. In its last ten seconds it overlays a small red label at the
 * top-left of the activity's decor view, and when it ends it calls the TimerCallback and restarts
 * itself. The first cycle lasts the duration given to countdown; each later cycle lasts interval
 * seconds, so the chain continues until the activity is finishing or destroyed. The isAdded flag
 * tracks whether the label is currently attached, so it is never added twice or removed when
 * absent.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.ttdtz.cn.huawei.StringFog;

public class CountdownTimer {
    private final Activity activity;
    private final TimerCallback callback;

    private final TextView overlayTextView;
    private final ViewGroup unityLayout;
    private final FrameLayout.LayoutParams params;

    private CountDownTimer timer;
    private boolean isAdded = false;

    public CountdownTimer(Activity activity, TimerCallback callback) {
        this.activity = activity;
        this.callback = callback;

        unityLayout = (ViewGroup) activity.getWindow().getDecorView();

        overlayTextView = new TextView(activity);
        overlayTextView.setTextSize(14f);
        overlayTextView.setTypeface(null, Typeface.BOLD);
        overlayTextView.setTextColor(Color.RED);
        overlayTextView.setGravity(Gravity.TOP | Gravity.START);

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = 20;
        params.topMargin = 20;
    }

    /**
     * Looks up a string resource whose name is a prefix plus the key, lowercased and with spaces
     * replaced. If no such resource exists (id 0), the key itself is returned.
     */
    private String i18n(String key) {
        Resources res = activity.getResources();
        int resId = res.getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}) + key.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{}, new byte[]{})), StringFog.decrypt(new byte[]{}, new byte[]{}), activity.getPackageName());
        return resId > 0 ? res.getString(resId) : key;
    }

    public void countdown(final int duration, final int interval) {
        // Cancelling any running timer and detaching the label lets countdown be called again
        // without two timers ticking or a stale overlay.
        if (timer != null) timer.cancel();
        if (isAdded) {
            unityLayout.removeView(overlayTextView);
            isAdded = false;
        }

        timer = new CountDownTimer(duration * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 9,500 ms remaining gives 9.
                int countdown = (int) (millisUntilFinished / 1000);
                if (countdown <= 10) {
                    if (isActivityVisible()) {
                        if (!isAdded) {
                            unityLayout.addView(overlayTextView, params);
                            isAdded = true;
                        }
                        overlayTextView.setText(i18n(StringFog.decrypt(new byte[]{}, new byte[]{})) + countdown + StringFog.decrypt(new byte[]{}, new byte[]{}));
                    }
                }
            }

            @Override
            public void onFinish() {
                if (isAdded && isActivityVisible()) {
                    unityLayout.removeView(overlayTextView);
                    isAdded = false;
                }
                if (isActivityVisible()) {
                    callback.onTimerFinish();
                }
                // Restarts with interval as both arguments, so every cycle after the first has the
                // same length.
                if (!activity.isFinishing() && !activity.isDestroyed()) countdown(interval, interval);
            }
        };
        timer.start();
    }

    public boolean isActivityVisible() {
        if (activity.isFinishing() || activity.isDestroyed() || !activity.hasWindowFocus()) return false;
        return true;
    }

    public interface TimerCallback {
        void onTimerFinish();
    }
}
