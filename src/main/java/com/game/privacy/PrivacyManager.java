/*
 * Keeps one lazily created PrivacyManager, built under a lock after a second null check.
 * showFloatPrivacy builds a ProbNotice from the privacy_notice string on the given activity and
 * shows it. It returns the notice so the caller can show or hide it later.
 */
package com.game.privacy;

import android.app.Activity;

import com.game.BallBlast.ProbNotice;
import com.game.BallBlast.R;

import java.util.Objects;

public class PrivacyManager {
    private static PrivacyManager instance;
    private static final Object LOCKER = new Object();

    public static PrivacyManager getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    public ProbNotice showFloatPrivacy(Activity activity) {
        ProbNotice probNotice = new ProbNotice(activity, activity.getString(R.string.privacy_notice));
        probNotice.show();
        return probNotice;
    }
}
