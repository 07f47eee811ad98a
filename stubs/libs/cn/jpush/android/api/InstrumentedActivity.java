/*
 * Plain stand-in for InstrumentedActivity of the JPush SDK (cn.jpush.android.api): an Activity with
 * nothing added.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
