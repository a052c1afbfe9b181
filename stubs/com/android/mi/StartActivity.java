// Stand-in for the ad SDK's launcher (the ad SDK is not rebuilt): it takes the privacy consent
// as given, runs the app's callback for it and finishes.
package com.android.mi;

import android.app.Activity;
import android.os.Bundle;

import java.util.function.BooleanSupplier;

public class StartActivity extends Activity {
    public static Runnable sUserAgreedPrivacyCallback;
    public static BooleanSupplier onlineStartTimeCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sUserAgreedPrivacyCallback != null) {
            sUserAgreedPrivacyCallback.run();
        }
        finish();
    }
}
