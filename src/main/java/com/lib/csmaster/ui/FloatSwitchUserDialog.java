/*
 * A modal dialog that simulates a channel's float-menu account switch. It offers account and
 * password fields, prefilled with sample values, and two buttons. The confirm button validates the
 * fields and logs in through LoginUtil. The other button reports a fixed failure. Either button
 * dismisses the dialog before calling the callback given to createSwitchDialog, so the caller's
 * dismiss listener runs on both outcomes. The dialog cannot be cancelled, so one of the buttons
 * must be used to close it. Layout parameters and colours are built once in the constructor and
 * shared by the helper methods, so they must be set before the views are created.
 */
package com.lib.csmaster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.utils.DisplayUtil;
import com.lib.csmaster.utils.LoginUtil;

public class FloatSwitchUserDialog extends AlertDialog {

    private Context context;
    /**
     * Match-parent width with wrap-content height, shared by the root column and the button row.
     */
    private LinearLayout.LayoutParams llParams;
    /**
     * Full width with a fixed height of 45 dp, shared by the title and both text fields.
     */
    private ViewGroup.LayoutParams vgParams;

    private int black;
    private int gray;
    private int white;

    private EditText account;
    private EditText pwd;
    private Button success;
    private Button fail;

    private FloatSwitchUserDialog(final Context context, final CSMasterCallBack<CSMasterGotUserInfo> masterCallBack) {
        super(context);
        this.context = context;

        vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 45));
        llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        black = context.getResources().getColor(android.R.color.black);
        gray = context.getResources().getColor(android.R.color.darker_gray);
        white = context.getResources().getColor(android.R.color.white);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(white);
        ll.setLayoutParams(llParams);

        TextView titleTv = createTitle();

        View v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,1)));
        v.setBackgroundColor(gray);

        // These strings are set as real text, not hints, so confirming at once submits these
        // sample credentials.
        account = createEditText("100000000");
        pwd = createEditText("000000");

        success = createButton("登录确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = FloatSwitchUserDialog.this.account.getText().toString().trim();
                String pwd = FloatSwitchUserDialog.this.pwd.getText().toString().trim();
                // After trimming, an empty field shows a toast. The dialog stays open and no
                // callback is called.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(context, "account or password can't empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Both outcomes dismiss the dialog first and then forward the result unchanged
                    // to the caller's callback.
                    new LoginUtil(context).login2AppGame(account, pwd, new CSMasterCallBack<CSMasterGotUserInfo>() {
                        @Override
                        public void onSuccess(CSMasterGotUserInfo data) {
                            FloatSwitchUserDialog.this.dismiss();
                            masterCallBack.onSuccess(data);
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo errorInfo) {
                            FloatSwitchUserDialog.this.dismiss();
                            masterCallBack.onFailed(errorInfo);
                        }
                    });
                }
            }
        });

        fail = createButton("模拟失败", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag","模拟失败");
                FloatSwitchUserDialog.this.dismiss();
                // Always reports error code -100103 without trying a login.
                masterCallBack.onFailed(new CSMasterErrorInfo(-100103,"登录失败"));
            }
        });
        LinearLayout llbutton = new LinearLayout(context);
        llbutton.setOrientation(LinearLayout.HORIZONTAL);
        llbutton.setLayoutParams(llParams);
        llbutton.addView(success);
        llbutton.addView(fail);

        ll.addView(titleTv);
        ll.addView(v);
        ll.addView(account);
        ll.addView(pwd);
        ll.addView(llbutton);

        setView(ll);
        // Back presses and outside taps cannot close the dialog, so it closes only through a
        // button, and each button path calls the callback.
        setCancelable(false);
    }

    public static FloatSwitchUserDialog createSwitchDialog(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        return new FloatSwitchUserDialog(context, callBack);
    }

    private TextView createTitle() {
        TextView title = new TextView(context);
        title.setLayoutParams(vgParams);
        title.setText("模拟渠道悬浮窗切换账号");
        title.setTextColor(black);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    private EditText createEditText(String text) {
        EditText editText = new EditText(context);
        editText.setLayoutParams(vgParams);
        editText.setHintTextColor(gray);
        editText.setTextColor(black);
        editText.setText(text);
        editText.setTextSize(14);
        return editText;
    }

    private Button createButton(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        // A weight of 1 on both buttons splits the horizontal row equally between them.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setTextColor(black);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Same as setOnDismissListener but returns the dialog, so callers can chain .show() after it.
     */
    public FloatSwitchUserDialog setOnDismissListener2(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        return this;
    }

}
