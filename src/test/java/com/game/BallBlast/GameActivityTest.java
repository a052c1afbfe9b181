/*
 * Robolectric tests that drive a fully started GameActivity and check where it hands work on.
 * Reward and interstitial ads and the back key reach MiAdManager, lifecycle and input reach
 * UnityPlayer, and pause and resume reach BackgroundMusic. Results come back through the messages
 * logged under the MiAdManager and UnityPlayer tags and through the static Helper.adCallback. Each
 * test therefore sets the shared statics it reads before acting.
 */
package com.game.BallBlast;

import static com.game.BallBlast.StartTest.logs;
import static com.game.BallBlast.StartTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.mi.StartActivity;
import com.math.test.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void startTheGame() throws Exception {
        // Robolectric's MediaPlayer needs info for a data source before it can prepare it. Here
        // every source reports a length of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = startGame();
        game = controller.get();
    }

    @Test
    public void rewardAdReportsSuccessThenFailureToHelper() {
        // This resets the value to -1 so that a value left by another test cannot pass the first
        // check. MiAdManager reports success only after initApp has run and while
        // onlineStartTimeCallback answers true.
        Helper.adCallback = -1;
        game.ShowRewardAd();
        assertEquals(1, Helper.adCallback);

        // A callback that answers false makes MiAdManager call onFailed, which must reach Helper
        // as 0. The next block switches it back to true and expects 1 again.
        StartActivity.onlineStartTimeCallback = () -> false;
        game.ShowRewardAd();
        assertEquals(0, Helper.adCallback);

        StartActivity.onlineStartTimeCallback = () -> true;
        game.ShowRewardAd();
        assertEquals(1, Helper.adCallback);
    }

    @Test
    public void interstitialReachesTheAdSdk() {
        game.showInterstitial();
        // MiAdManager logs one message per call, so a showInsert message shows the activity
        // forwarded the request.
        assertTrue(logs("MiAdManager").contains("showInsert"));
    }

    @Test
    public void backKeyQuitsThroughTheAdSdk() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // MiAdManager.exit finishes the activity, so isFinishing shows the back key went through
        // it.
        assertTrue(logs("MiAdManager").contains("exit"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void activityHandsLifecycleAndInputToThePlayerAndMusic() {
        // The test expects the activity's pause and resume to reach this same instance.
        BackgroundMusic music = BackgroundMusic.getInstance(game);
        music.playBackgroundMusic("music.wav", true);
        controller.pause();
        assertTrue(music.isPaused());
        controller.resume();
        assertTrue(music.isBackgroundMusicPlaying());
        controller.windowFocusChanged(true);
        game.onLowMemory();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        game.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0));

        List<String> player = logs("UnityPlayer");
        assertTrue(player.containsAll(List.of("pause", "resume", "windowFocusChanged true", "lowMemory")));
        // Three events were sent (a key, a touch and a hover), and exactly three injectEvent
        // messages are expected.
        assertEquals(3, player.stream().filter(line -> line.startsWith("injectEvent")).count());
        game.onUnityPlayerUnloaded();
        // Once the player unloads, the activity is expected to move its task to the back.
        assertTrue(shadowOf(game).isTaskMovedToBack());
        music.end();
    }

    @Test
    public void splashHidesAfterThreeSecondsAndAsksForTheMusic() {
        BackgroundMusic music = BackgroundMusic.getInstance(game);
        music.playBackgroundMusic("music.wav", true);
        // This idles to just short of three seconds, so the splash has not yet acted on the music.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertTrue(music.isBackgroundMusicPlaying());
        // play() asks for the game's own track, whose name is hidden: nothing is found and the music stays off
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(music.isBackgroundMusicPlaying());
    }
}
