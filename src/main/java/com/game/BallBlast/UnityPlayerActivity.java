/*
 * Hosts a Unity player view as this activity's content and forwards configuration, memory, focus,
 * touch, motion and key events to it, while driving a BackgroundMusic instance and a splash screen
 * alongside. onCreate builds the player, attaches the splash, and scans UnityPlayer's declared
 * methods by name for a start and a stop method; onStart and onStop invoke those reflectively when
 * found and fall back to resume and pause otherwise. Back presses go to AD_QuitGame, which
 * finishes the activity only on a second press within 2000 ms and otherwise shows a toast. Music
 * starts once the splash reports it is hidden, then pauses, resumes and ends with the activity.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.mi.MiActivity;
import com.game.ttdtz.cn.huawei.StringFog;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class UnityPlayerActivity extends MiActivity implements SplashScreen.SplashListener, IUnityPlayerLifecycleEvents {

    /**
     * elapsedRealtime of the last press that did not exit; starting at 0 makes the first press not
     * exit unless the device booted under 2000 ms ago.
     */
    private long exitTime = 0;
    /**
     * Returns true only within 2000 ms of the last false result; e.g. exitTime 10000, call at
     * 11500 gives 1500, so true; call at 12500 gives 2500, so false and exitTime becomes 12500.
     */
    private boolean doubleClickExit(Activity activity) {
        if ((SystemClock.elapsedRealtime() - this.exitTime) > 2000) {
            this.exitTime = SystemClock.elapsedRealtime();
            return false;
        } else {
            return true;
        }
    }

    public void AD_QuitGame(){
        try {
            // finish and Toast are run on the UI thread; any Throwable while posting is swallowed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (doubleClickExit(UnityPlayerActivity.this)) {
                        UnityPlayerActivity.this.finish();
                    } else {
                        Toast.makeText(UnityPlayerActivity.this, StringFog.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Throwable th) {
        }
    }

    public UnityPlayer mUnityPlayer;

    public String updateUnityCommandLineArguments(String driverOverride) {
        return driverOverride;
    }

    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity, before the back-key check.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        // Back key down and its repeats start the exit check, and returning false reports the
        // event unhandled without passing it to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP)
        {
            AD_QuitGame();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    public void onBackPressed() {
        super.onBackPressed();
        AD_QuitGame();
    }
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onCreate (Bundle savedInstanceState)
    {
        // requestWindowFeature must come before any content is set, so it precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The extra is passed through updateUnityCommandLineArguments, which returns it unchanged
        // here, and stored back before the UnityPlayer is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra(StringFog.decrypt(new byte[]{}, new byte[]{})));
        getIntent().putExtra(StringFog.decrypt(new byte[]{}, new byte[]{}), cmdLine);

        // This activity is both the context and the lifecycle-events listener, so
        // onUnityPlayerUnloaded and onUnityPlayerQuitted are called back here.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Attached after the player is the content view; the listener receives onSplashHide.
        SplashScreen sc = SplashScreen.attach(this);
        sc.setSplashListener(this);

        // Look up UnityPlayer's start/stop methods by name so they can be invoked reflectively
        for(Method m : UnityPlayer.class.getDeclaredMethods()){

            // Either of two names fills each slot, a later match overwrites an earlier one, and
            // the loop stops once both slots are filled.
            if(m.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))||m.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))){
                startMethod = m;
            } else if(m.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))||m.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))){
                stopMethod = m;
            }
            if(startMethod!=null&&stopMethod!=null){
                break;
            }
        }
    }

    @Override public void onDestroy ()
    {
        // Music is ended before the player is destroyed.
        BackgroundMusic.getInstance(this).end();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    /**
     * Left null when the scan finds no match, which makes onStart and onStop use resume and pause.
     */
    private Method startMethod;
    private Method stopMethod;
    @Override public void onStart() {
        if(startMethod!=null){
            // A failing reflective call is swallowed with no fallback to resume.
            try {
                startMethod.invoke(mUnityPlayer);
            }catch (Throwable ef){
            }

        } else {
            mUnityPlayer.resume();
        }
        super.onStart();
    }

    @Override public void onStop() {
        if(stopMethod!=null){
            try {
                stopMethod.invoke(mUnityPlayer);
            }catch (Throwable ef){
            }

        } else {
            mUnityPlayer.pause();
        }

        super.onStop();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is forwarded; other levels are ignored here.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) mUnityPlayer.lowMemory();
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes to the superclass handling; every other key goes to Unity.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return super.onKeyUp(keyCode, event);
        }
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public void startActivity(Intent intent) {
        if(intent.getAction()!=null){
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
        }else{
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
        }
        super.startActivity(intent);
    }

    @Override public void onNewIntent(Intent intent)
    {
        // Later getIntent calls see the newest intent.
        setIntent(intent);
    }

    // Pause Unity
    @Override public void onPause()
    {
        // Music pauses before Unity does.
        BackgroundMusic.getInstance(this).pauseBackgroundMusic();
        mUnityPlayer.pause();
        super.onPause();
    }

    // Resume Unity
    @Override public void onResume()
    {
        // Music resumes before Unity does.
        BackgroundMusic.getInstance(this).resumeBackgroundMusic();
        mUnityPlayer.resume();
        super.onResume();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    @Override public void onUnityPlayerUnloaded() {
        // Send the task to the background once Unity has unloaded
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
    }

    @Override
    public void onSplashHide() {
        // Music starts only after the splash is gone.
        BackgroundMusic.getInstance(this).play();
    }
}
