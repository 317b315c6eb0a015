// Stand-in for the aggregation framework's base of the game's activities.
package com.cs.master.api;

import android.app.Activity;

public class CSMasterActivity extends Activity {
}
