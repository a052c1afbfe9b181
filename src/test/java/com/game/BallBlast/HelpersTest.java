/*
 * Robolectric tests for the game's helpers, each run on a GameActivity started the way the
 * launcher starts it. They cover BackgroundMusic's play, pause, resume, rewind and stop states.
 * They also cover the floating privacy notice's toggle, drag, side snapping and removal, Loading's
 * run-once callback, CountdownTimer's focused display of the last ten seconds, LimitCount's
 * per-key counting and time limit, and UnitySplashSDK's delayed callback. Time moves only through
 * idle, which advances the main looper's clock.
 */
package com.game.BallBlast;

import static com.game.BallBlast.StartTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.privacy.PrivacyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private ViewGroup decor;

    @Before
    public void startTheGame() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = startGame();
        game = controller.get();
        decor = (ViewGroup) game.getWindow().getDecorView();
    }

    /**
     * Runs every main-looper task that falls due within millis of simulated time, so delayed posts
     * fire without real waiting.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The y coordinate stays at 300 because the checks below look only at horizontal position.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 300, 0));
    }

    @Test
    public void backgroundMusicPlaysAnAssetPausesResumesRewindsAndStops() {
        BackgroundMusic music = BackgroundMusic.getInstance(game);
        // An asset that doesn't exist leaves the music off rather than failing the test.
        music.playBackgroundMusic("missing.wav", true);
        assertFalse(music.isBackgroundMusicPlaying());

        music.playBackgroundMusic("music.wav", true);
        assertTrue(music.isBackgroundMusicPlaying());
        music.setBackgroundVolume(0.2f);
        assertEquals(0.2f, music.getBackgroundVolume(), 0f);
        music.pauseBackgroundMusic();
        assertTrue(music.isPaused());
        assertFalse(music.isBackgroundMusicPlaying());
        music.resumeBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        // A rewind after a pause restarts playback and clears the paused flag. A stop afterwards
        // counts as paused again.
        music.pauseBackgroundMusic();
        music.rewindBackgroundMusic();
        assertFalse(music.isPaused());
        assertTrue(music.isBackgroundMusicPlaying());
        music.stopBackgroundMusic();
        assertTrue(music.isPaused());
        assertFalse(music.isBackgroundMusicPlaying());
        music.end();
        // After end the volume reads 0 even though 0.2 was set, so end resets the volume as well.
        assertEquals(0f, music.getBackgroundVolume(), 0f);
    }

    @Test
    public void privacyIconTogglesItsNoticeDragsSnapsToASideAndHides() {
        ProbNotice notice = PrivacyManager.getInstance().showFloatPrivacy(game);
        // The notice is shown a second time after showFloatPrivacy already showed it. Its
        // container is still read as the decor's last child.
        notice.show();
        idle(300);
        // In the notice's container, child 0 is the scrolling text and child 1 is the icon.
        ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ScrollView info = (ScrollView) container.getChildAt(0);
        ImageView icon = (ImageView) container.getChildAt(1);

        // A down and an up at the same x count as a tap. The first tap shows the text and the
        // second sets it to GONE, not INVISIBLE.
        touch(icon, MotionEvent.ACTION_DOWN, 10);
        touch(icon, MotionEvent.ACTION_UP, 10);
        idle(300);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(game.getString(R.string.privacy_notice), ((TextView) info.getChildAt(0)).getText().toString());
        touch(icon, MotionEvent.ACTION_DOWN, 10);
        touch(icon, MotionEvent.ACTION_UP, 10);
        idle(300);
        assertEquals(View.GONE, info.getVisibility());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The drag works like this: down at 10 and move to 110 gives a leftMargin of 110 - 10 =
        // 100. Released at 210, the icon snaps to the right edge, screenWidth minus its width.
        // Dragged back to 10, it snaps to the left edge at 0.
        touch(icon, MotionEvent.ACTION_DOWN, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 110);
        assertEquals(100, params.leftMargin);
        touch(icon, MotionEvent.ACTION_MOVE, 210);
        touch(icon, MotionEvent.ACTION_UP, 210);
        assertEquals(screenWidth - icon.getWidth(), params.leftMargin);
        touch(icon, MotionEvent.ACTION_DOWN, 210);
        touch(icon, MotionEvent.ACTION_MOVE, 10);
        touch(icon, MotionEvent.ACTION_UP, 10);
        assertEquals(0, params.leftMargin);

        notice.hide();
        idle(300);
        // hide detaches the container from the decor, so the icon's parent is left without a
        // parent.
        assertNull(icon.getParent().getParent());
    }

    @Test
    public void loadingRunsItsCallbackOnceUntilHiddenTimedOutOrAViewComesUp() {
        // Loading is shared, and its callback runs once per showing. A second show while already
        // shown leaves the count at 1. After a hide, the next show brings it to 2.
        Loading loading = Loading.getInstance();
        int[] runs = {0};
        Loading.LoadingCallback callback = shown -> runs[0]++;
        loading.show(callback);
        loading.show(callback);
        assertEquals(1, runs[0]);
        loading.hide();
        loading.show(callback);
        assertEquals(2, runs[0]);

        // With observe returning true, adding any view to the decor lets the next show run the
        // callback again, so the count goes from 2 to 3.
        assertTrue(loading.observe());
        decor.addView(new View(game));
        loading.show(callback);
        assertEquals(3, runs[0]);
        // A timeout of 5000 followed by 5 s of idle ends the showing as a hide would, so the count
        // goes from 3 to 4. The final hide leaves the shared instance hidden.
        loading.timeout(5000);
        idle(5000);
        loading.show(callback);
        assertEquals(4, runs[0]);
        loading.hide();
    }

    @Test
    public void countdownShowsTheLastTenSecondsWhileFocusedCallsBackAndRepeats() {
        int[] finished = {0};
        CountdownTimer timer = new CountdownTimer(game, () -> finished[0]++);
        int children = decor.getChildCount();
        // Without window focus, 11 s pass with no view added and no callback, so the countdown
        // waits for focus.
        timer.countdown(11, 11);
        idle(11000);
        assertEquals(children, decor.getChildCount());
        assertEquals(0, finished[0]);

        // After focus, nothing shows at 0.5 s and "10" shows at 1 s. Nine seconds later it reads
        // "1", and 1 s after that the view is gone and finished is 1.
        controller.windowFocusChanged(true);
        idle(500);
        assertEquals(children, decor.getChildCount());
        idle(500);
        assertEquals("10", ((TextView) decor.getChildAt(children)).getText().toString());
        idle(9000);
        assertEquals("1", ((TextView) decor.getChildAt(children)).getText().toString());
        idle(1000);
        assertEquals(children, decor.getChildCount());
        assertEquals(1, finished[0]);
    }

    @Test
    public void limitCountCountsEachKeyAndLimitsByTime() throws InterruptedException {
        LimitCount limits = new LimitCount(50, 3, 1);
        // count returns true on every third call for the same key and tracks each key apart. Key a
        // goes false, false, true, then false, false, true again, while b's third call is its
        // first true.
        assertFalse(limits.count("a"));
        assertFalse(limits.count("a"));
        assertFalse(limits.count("b"));
        assertTrue(limits.count("a"));
        assertFalse(limits.count("a"));
        assertFalse(limits.count("a"));
        assertTrue(limits.count("a"));
        assertFalse(limits.count("b"));
        assertTrue(limits.count("b"));

        // Right after construction, limit answers false for a twice. After a 60 ms sleep, b
        // answers false while a answers true once, then false again straight after.
        assertFalse(limits.limit("a"));
        assertFalse(limits.limit("a"));
        Thread.sleep(60);
        assertFalse(limits.limit("b"));
        assertTrue(limits.limit("a"));
        assertFalse(limits.limit("a"));
        assertFalse(limits.pass());
    }

    @Test
    public void unitySplashCallsBackAfterThreeSecondsAndLaysNothingOverThePlayer() {
        boolean[] created = {false};
        // UnitySplashSDK adds nothing to the player view. It runs its callback only once 3 s have
        // passed: not at 2.9 s, but at 3.0 s.
        UnitySplashSDK.getInstance().onCreate(game, () -> created[0] = true);
        assertEquals(0, game.mUnityPlayer.getChildCount());
        idle(2900);
        assertFalse(created[0]);
        idle(100);
        assertTrue(created[0]);
    }
}
