/*
 * Hosts the Cordova web view and drives QuickSDK start-up. onCreate registers the init and exit
 * notifiers and then checks runtime permissions; however the permission step ends,
 * checkPermissionFinish initializes the SDK. The init notifier records the result in isInitSdk,
 * which the plugin reads. It retries a failed initialization up to a fixed count, and on success
 * tells the plugin to register its notifiers. Lifecycle callbacks are forwarded to the SDK, and
 * the back key leads either to the SDK's exit flow or to a local confirmation dialog.
 */
package net.lanvarex.cssdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginManager;

public class CSSdkActivity extends CordovaActivity
{
	/**
	 * Public so the plugin can check it before making SDK calls; after onCreate resets it, only
	 * sdkInitResult sets it.
	 */
	public Boolean isInitSdk = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		isInitSdk = false;
		QuickSDK.getInstance().setIsLandScape(true);

		// Registered before any init call, so the result of the first attempt is not missed.
		setInitNotifier();
		setExitNotifier();
		
		checkPerminssion();
    }
    private void checkPerminssion(){
		LOG.d(TAG, "***quick_sdk Build.VERSION.SDK_INT>>> " + Build.VERSION.SDK_INT);


		/**
		 * 只对android6.0 以上版本才进行权限管理
		 * 以下3个权限需要游戏申请
		 * 
		 * Manifest.permission.READ_PHONE_STATE,
		 * Manifest.permission.WRITE_EXTERNAL_STORAGE,
		 * Manifest.permission.READ_EXTERNAL_STORAGE,
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //判断当前android版本是否为6.0及以上
			List<String> permissionList = new ArrayList<String>();
			// Collects only the permissions not yet granted; when all three are granted,
			// initialization starts without a request.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.READ_PHONE_STATE);
			}

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (permissionList.size() == 0) {
				LOG.d(TAG, "***quick_sdk >>> 权限已全部开启，不需要申请");
				checkPermissionFinish();
				return;
			}
			String[] permissionStrings = new String[permissionList.size()];

			for (int i = 0; i < permissionList.size(); i++) {
				permissionStrings[i] = permissionList.get(i);
			}
			try {
				LOG.d(TAG, "***quick_sdk >>> 开始申请权限");
				// Uses request code 1, and the outcome arrives in onRequestPermissionsResult. If
				// the request throws, the same request is made once more.
				ActivityCompat.requestPermissions(this, permissionStrings, 1);
			}catch (Exception ex){
				LOG.d(TAG, "***quick_sdk >>> 权限申请异常，重新申请");
				ActivityCompat.requestPermissions(this, permissionStrings, 1);
			}

		} else {
			LOG.d(TAG, "***quick_sdk >>> targetVersion小于23，不需要申请");
			checkPermissionFinish();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, and both branches continue initialization, so a denial
		// does not block start-up.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			LOG.d(TAG, "***quick_sdk >>> 权限申请成功");
			checkPermissionFinish();
		} else {

			LOG.d(TAG, "***quick_sdk >>> 权限申请失败");
			checkPermissionFinish();
		}
	}
	private void checkPermissionFinish()
	{
		// The init call does not report back here; its outcome arrives through the init notifier.
		initSDK();
		Sdk.getInstance().onCreate(this);
	}
	
	/**
	 * SDK 初始化设置
	 * appID、appKey
	 */
	
	
	private void initSDK()
	{
		// Counts attempts from 1; sdkInitResult compares the count with INIT_TRY_MAX.
		initTryCnt++;
		LOG.d(TAG, "***quick_sdk >>> 初始化SDK, 第"+initTryCnt+"次");
		String mAppID = "YOUR_QUICKSDK_APP_ID";
		String mAppKey = "YOUR_QUICKSDK_APP_KEY";
		Sdk.getInstance().init(this, mAppID, mAppKey);
	}
	private  static int INIT_TRY_MAX = 3; //最多尝试初始化的次数
	private int initTryCnt;
	private 	void setInitNotifier(){
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				sdkInitResult(true);
			}
			@Override
			public void onFailed(String error, String desc) {
				sdkInitResult(false);
			}
		});
	}
	private 	void sdkInitResult(Boolean isSuccess)
	{
		// Written for both outcomes, so a failed attempt leaves the flag false.
		isInitSdk = isSuccess;
		LOG.d(TAG, "***quick_sdk >>> 初始化" + (isSuccess ? "成功":"失败"));
		if(isSuccess)
		{
			LOG.d(TAG, "***quick_sdk >>> sdkInitResult" + appView);

			if(appView != null)
			{
				PluginManager pm = appView.getPluginManager();
				if(pm != null)
				{
					// The plugin is looked up by the name in CSSdk.TAG, so its registered service
					// name must match. A missing web view, manager or plugin skips the
					// notification.
					CSSdk ps = (CSSdk) pm.getPlugin(CSSdk.TAG);
					if(ps != null)
					{
						ps.onSdkInitSucc();
					}
				}
			}
		}
		else
		{
			// Trace: attempts 1 and 2 fail and retry; attempt 3 fails, and 3 < 3 is false, so at
			// most three init calls are made.
			if(initTryCnt < INIT_TRY_MAX) {
				LOG.d(TAG, "***quick_sdk >>> 尝试重新初始化SDK");
				initSDK();
			}
		}
	}


	private 	void setExitNotifier(){
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				LOG.d(TAG, "***quick_sdk >>> 退出成功");
				// When the SDK shows its own exit dialog, its destroy hook is called here before
				// the activity finishes.
				if(QuickSDK.getInstance().isShowExitDialog()){
					Sdk.getInstance().onDestroy(CSSdkActivity.this);
				}
				try {
					finish();
				} catch (Exception e) {
					LOG.d(TAG, "***quick_sdk >>> 退出异常");
				} finally {
					LOG.d(TAG, "***quick_sdk >>> 退出异常，调用System.exit");
					// Runs in finally, so the process ends whether or not finish throws.
					System.exit(0);
				}
			}
			@Override
			public void onFailed(String error, String desc) {
				LOG.d(TAG, "***quick_sdk >>> 退出失败: " + error);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the SDK after Cordova has handled them.
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
	
	/////Activity生命周期//////
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		LOG.d(TAG, "***quick_sdk >>> onStop" + appView);
		// The SDK is told before super.onStop here, and before super.onDestroy below; the other
		// hooks call super first.
		Sdk.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

    @Override
    public void onDestroy() {
    	LOG.d(TAG, "***quick_sdk >>> onDestroy" + appView);
        Sdk.getInstance().onDestroy(this);
        super.onDestroy();
    }
    
    /**
     * 返回键退出游戏
     */
    @Override
    public void onBackPressed() {
        LOG.d(TAG, "***quick_sdk >>> onBackPressed1");

    	LOG.d(TAG, "***quick_sdk >>> onBackPressed2" + QuickSDK.getInstance().isShowExitDialog());

    	// super.onBackPressed is never called, so the back key alone does not finish the activity;
    	// exit happens through Sdk.exit and the exit notifier.
    	if (QuickSDK.getInstance().isShowExitDialog()) {
	        Sdk.getInstance().exit(this);
		}
    	else {
			LOG.d(TAG, "***quick_sdk >>> onBackPressed3");
    		// 自定义的提示对话框模板，可自行修改UI
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出");
			builder.setMessage("是否退出游戏?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LOG.d(TAG, "***quick_sdk >>> onBackPressed4");
					// Confirming asks the SDK to exit and then calls its destroy hook; the
					// negative button only dismisses the dialog.
					Sdk.getInstance().exit(CSSdkActivity.this);
					Sdk.getInstance().onDestroy(CSSdkActivity.this);
				}
			});
			builder.setNegativeButton("取消",null);
			builder.show();
		}
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
