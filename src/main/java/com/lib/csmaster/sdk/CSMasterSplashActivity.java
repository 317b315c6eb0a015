/*
 * A splash screen base for game activities that shows a full-screen placeholder text and, after
 * two seconds, hands control to the subclass. onCreate first makes the window full screen without
 * a title. It then calls onSplashBefore, builds and sets the content view, and schedules
 * onSplashFinish on a Handler. Subclasses supply the two hooks and do their own work before and
 * after the delay.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.master.api.CSMasterActivity;

public abstract class CSMasterSplashActivity extends CSMasterActivity {
    /**
     * Called during onCreate after the window flags are set but before the splash content view is
     * attached.
     */
    protected abstract void onSplashBefore(Activity activity, Bundle savedInstanceState);

    protected abstract void onSplashFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, which is why
        // this comes before the layout is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onSplashBefore(this, savedInstanceState);

        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(params);
        TextView tx = new TextView(this);
        tx.setLayoutParams(params);
        tx.setGravity(Gravity.CENTER);
        tx.setTextColor(Color.RED);
        tx.setTextSize(25);
        tx.setText("模拟闪屏页\n如果渠道有闪屏页,将被替代");
        ll.addView(tx);
        setContentView(ll);
        // A no-argument Handler binds to the current thread's looper, here the main thread, so
        // onSplashFinish runs on the UI thread about 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, 2000);
    }

}
