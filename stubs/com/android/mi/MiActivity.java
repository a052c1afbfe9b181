// Stand-in for the ad SDK's base Activity (the ad SDK is not rebuilt).
package com.android.mi;

import android.app.Activity;

public class MiActivity extends Activity {
}
