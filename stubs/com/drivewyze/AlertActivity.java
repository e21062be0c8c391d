/*
 * Stand-in for the DriveWyze SDK's alert screen (a third-party SDK, not served here): a plain
 * activity.
 */
package com.drivewyze;

import android.app.Activity;

public class AlertActivity extends Activity {
}
