/*
 * Starts the app through its launcher entry and shares that start with the other test classes
 * through startGame and logs. The single test checks the screen that results. The Unity player is
 * the content view's first child and the current activity, MiAdManager received initApp, init and
 * showAdSplash in that order, and the privacy icon sits last on the decor view.
 */
package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

// The start as a person has it: the README's start command runs this test.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // Starts the launcher that the manifest names and follows the activity that the consent callback opens.
    static ActivityController<GameActivity> startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is whatever activity the merged manifest marks as the package's launch
        // entry, so no class is named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume. A start request made meanwhile is recorded by
        // Robolectric rather than launched.
        Robolectric.buildActivity(launcher, launch).setup();
        // This takes the intent recorded by that start, which must name GameActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(GameActivity.class, opened).setup();
    }

    static List<String> logs(String tag) {
        // ShadowLog keeps each Log call in memory. Only the message text is kept, so tests compare
        // plain strings.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void launcherOpensTheGameWithPlayerAdsAndPrivacyIcon() throws Exception {
        GameActivity game = startGame().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        ViewGroup notice = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        // Printed so that a person running the start command sees what came up.
        System.out.println("Up: " + game.getLocalClassName() + ", content " + content.getChildAt(0).getClass().getName()
                + ", privacy notice " + notice.getChildAt(notice.getChildCount() - 1).getClass().getSimpleName()
                + " on the decor view, ad SDK calls " + logs("MiAdManager"));

        assertSame(game.mUnityPlayer, content.getChildAt(0));
        assertSame(game, UnityPlayer.currentActivity);
        // The exact list checks both the order of the calls and that there were no others.
        assertEquals(List.of("initApp", "init", "showAdSplash"), logs("MiAdManager"));
        assertTrue(notice.getChildAt(notice.getChildCount() - 1) instanceof ImageView);
    }
}
