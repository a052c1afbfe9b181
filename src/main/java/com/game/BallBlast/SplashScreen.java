/*
 * Reports when the Unity player's rendering view is attached to and detached from the window, as
 * splash show and hide events. A single listener receives them, held on a lazily created shared
 * instance. attach() finds that view through two reflected fields and forwards its attach and
 * detach callbacks. If the lookup fails, it signals show at once and hide 3000 ms later.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.game.ttdtz.cn.huawei.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class SplashScreen {
    private static SplashScreen instance;
    private static final Object LOCKER = new Object();
    private SplashListener splashListener;

    public interface SplashListener {
        void onSplashHide();

        default void onSplashShow() {
        }
    }

    public static SplashScreen attach(Activity mainActivity) {
        try {
            // The UnityPlayer comes from a field declared on the activity's direct superclass, and
            // the View from a field declared on the player's class.
            Field unityPlayerField = mainActivity.getClass().getSuperclass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            unityPlayerField.setAccessible(true);
            UnityPlayer unityPlayer = (UnityPlayer) unityPlayerField.get(mainActivity);
            Field glView = unityPlayer.getClass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            glView.setAccessible(true);
            View view = (View) glView.get(unityPlayer);
            if (view != null) {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        onShow();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        onHide();
                    }
                });
            } else {
                // A null view is sent down the same fallback path as a failed reflection lookup.
                throw new IllegalAccessException();
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // Only NoSuchFieldException and IllegalAccessException lead here. onShow fires inside
            // attach(), so a listener must already be set on getInstance() to receive it.
            onShow();
            new Handler(UnityPlayer.currentActivity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHide();
                }
            }, 3000);
        }
        return SplashScreen.getInstance();
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    private static void onHide() {
        // The listener is read when each event fires, so one set after attach() still receives the
        // events that come later.
        SplashListener splashListener = SplashScreen.getInstance().splashListener;
        if (splashListener != null) {
            splashListener.onSplashHide();
        }
    }

    private static void onShow() {
        SplashListener splashListener = SplashScreen.getInstance().splashListener;
        if (splashListener != null) {
            splashListener.onSplashShow();
        }
    }

    public static SplashScreen getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new SplashScreen();
                }
            }
        }
        return instance;
    }

}
