/*
 * Hosts the Unity player as an activity. It sets up crash reporting, speech, camera and push
 * helpers, shows a splash animation over the Unity view, and exposes public methods the game calls
 * for login, pay, user info and app or device data. SDK-specific behavior comes from subclasses
 * overriding the empty doSDK hooks, which onCreate reaches after doPackageVarsInit. The public
 * wrappers gate each hook on _isInitSuccess, and for logout and pay also on _isLogin, and results
 * return to the game through callbackToGame. Camera and album results arrive in onActivityResult,
 * which shows a progress dialog and starts CropThread to hand the stored _cropURI to
 * CameraManager.
 */
package com.pelvero.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvero.camera.CameraManager;
import com.pelvero.cqbt.MainActivity;
import com.pelvero.notification.PushNotificationCenter;
import com.pelvero.utils.LogUtil;
import com.pelvero.utils.ResourceUtils;
import com.pelvero.utils.UtilsHelper;
import com.pelvero.voice.VoiceRecorder;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

import org.json.JSONObject;

public class GYActivity extends UnityPlayerActivity {

	private static final String IFLY_APP_ID = "YOUR_IFLY_APP_ID";
	private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

	protected UtilsHelper _utilsHelper;
	/**
	 * Written by onActivityResult and read by CropThread; it is deliberately null for camera snaps
	 * and may be null for album picks.
	 */
	private Uri _cropURI = null;
	private ProgressDialog _cropDialog = null;
	/**
	 * Set together by showSplash and cleared together by hideSplash; a non-null view means the
	 * splash is still on screen.
	 */
	private ImageView _splashAnimationView = null;
	private AnimationDrawable _splashAnimation = null;

	protected String _gameId = "0";
	protected String _packageId = "0";

	/**
	 * Neither flag is changed in this class, so a subclass must set them or every gated wrapper
	 * only logs a warning.
	 */
	protected boolean _isLogin = false;
	protected boolean _isInitSuccess = false;
	/**
	 * Stays empty until hideSplash removes the splash and reads the device id.
	 */
	protected String _deviceId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered first, so the rest of setup runs with crash reporting active.
		CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);

		_utilsHelper = new UtilsHelper(this);
		PushNotificationCenter.initContext(this);

		// 初始化讯飞SDK
		SpeechUtility.createUtility(getApplicationContext(), "appid=" + IFLY_APP_ID);
		VoiceRecorder.getInstance().init(getApplicationContext());
		VoiceRecorder.getInstance().initSpeechRecognizer();
		CameraManager.init(this);

		// Created here so it exists before any activity result can call show on it.
		_cropDialog = new ProgressDialog(this);
		showSplash();
		checkFirstRun();

		// Package variables are set before SDK init, so the init hook can read _gameId and
		// _packageId.
		doPackageVarsInit();
		doSDKInit(savedInstanceState);
	}

	// On the first run of this version, remove cached update files left by older versions
	private void checkFirstRun() {
		// The preference file name embeds version name and getAppVersion, e.g.
		// "FirstRun_1.0.0_16", so a new version gets a fresh file whose IsFirst defaults to true.
		SharedPreferences sp = this.getSharedPreferences("FirstRun" + "_" + getAppVersionName() + "_" + getAppVersion(), MODE_PRIVATE);
		Boolean isFirst = sp.getBoolean("IsFirst", true);
		if (isFirst) {
			// commit writes synchronously before any deletion, so the cleanup runs at most once
			// per version even if a delete fails.
			sp.edit().putBoolean("IsFirst", false).commit();
			String extPath = getExternalFilesDir(null).getPath();
			String intPath = getFilesDir().getPath();

			File luatotalFile = new File(extPath + "/luatotal.unity3d");
			if(luatotalFile.exists() && luatotalFile.isFile()) {
				luatotalFile.delete();
			}

			File luaupdateFile = new File(extPath + "/luaupdate.unity3d");
			if(luaupdateFile.exists() && luaupdateFile.isFile()) {
				luaupdateFile.delete();
			}

			File luaupdate2File = new File(extPath + "/luaupdate2.unity3d");
			if(luaupdate2File.exists() && luaupdate2File.isFile()) {
				luaupdate2File.delete();
			}

			File luaupdateexFile = new File(extPath + "/luaupdateex.unity3d");
			if(luaupdateexFile.exists() && luaupdateexFile.isFile()) {
				luaupdateexFile.delete();
			}

			File resListFile = new File(extPath + "/server_res_list.data");
			if(resListFile.exists() && resListFile.isFile()) {
				resListFile.delete();
			}

			File updateLogFile = new File(extPath + "/updateLog.txt");
			if(updateLogFile.exists() && updateLogFile.isFile()) {
				updateLogFile.delete();
			}

			// Unlike the files above, this one is looked up in internal storage rather than the
			// external files directory.
			File lastDllFile = new File(intPath + "/Assembly-CSharp.dll");
			if(lastDllFile.exists() && lastDllFile.isFile()) {
				lastDllFile.delete();
			}
		}
	}

	protected String getSdkName() {
		return "SDK";
	}

	protected void doPackageVarsInit() {
	}

	protected void doSDKInit(Bundle savedInstanceState) {
	}

	protected void doSDKLogin() {
	}

	protected void doSDKLogout() {
	}

	protected void doSDKLoginRsp(final JSONObject info) {
	}

	protected void doSDKPay(final JSONObject info) {
	}

	protected void doSDKUploadUserInfo(final String type, final JSONObject info) {
	}

	protected void doSDKExit() {
	}

	protected void callbackToGame(JSONObject data) {
		// Sends the JSON text to the GameManager object's OnSDKCallback method, which receives it
		// on the Unity side rather than inside this call.
		UnityPlayer.UnitySendMessage("GameManager", "OnSDKCallback", data.toString());
	}

	protected void exitGame() {
		// When haveRemoveAll is true, exit is handed off as message 3 to PushNotificationCenter
		// instead of ending the process here.
		if (PushNotificationCenter.haveRemoveAll()) {
			PushNotificationCenter.sendMessage(3, "");
		} else {
			exitApplication();
		}
	}

	// ------------------------------------------------------------------------------------------------
	public String getSDKInfo() {
		return "{'name':'cq'}";
	}

	public void login() {
		// Login needs only a finished init, not a prior login.
		if (!_isInitSuccess) {
			LogUtil.w("登录前需要先初始化SDK");
			return;
		}
		doSDKLogin();
	}

	public void logout() {
		if (!_isInitSuccess) {
			LogUtil.w("登出前需要先初始化SDK");
		} else if (!_isLogin) {
			LogUtil.w("登出前需要先登录SDK");
		} else {
			doSDKLogout();
		}
	}

	public void onLoginRsp(String rspJsonStr) {
		if (!_isInitSuccess) {
			LogUtil.w("二次登录验证前需要先初始化SDK");
			return;
		}

		// A malformed string is printed and swallowed, and the hook is then never called.
		try {
			JSONObject info = new JSONObject(rspJsonStr);
			doSDKLoginRsp(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay(String payJsonStr) {
		if (!_isInitSuccess) {
			LogUtil.w("支付前需要先初始化SDK");
		} else if (!_isLogin) {
			LogUtil.w("支付前需要先登录SDK");
		} else {
			try {
				JSONObject info = new JSONObject(payJsonStr);
				doSDKPay(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only init is required here, and type is passed to the hook unchanged.
	 */
	public void sendUserInfo(final String type, final String infoJsonStr) {
		if (!_isInitSuccess) {
			LogUtil.w("上报信息前需要先初始化SDK");
		} else {
			try {
				JSONObject info = new JSONObject(infoJsonStr);
				doSDKUploadUserInfo(type, info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isInitSuccess() {
		return _isInitSuccess;
	}

	// ------------------------------------------------------------------------------------------------
	public void doFunction(String funcName, String json) {
	}

	public int getAppVersion() {
		// Fixed value, separate from the manifest versionCode returned by getAppVersionCode;
		// checkFirstRun keys on this one.
		return 16;
	}

	public boolean playIntroVideo() {
		return false;
	}

	public String getBasebandVer() {
		return "known";
	}

	public String getAppName() {
		// Kept as the result when the label resource lookup throws.
		String appName = "逆火苍穹";
		try {
			ApplicationInfo appInfo = this.getApplicationInfo();
			appName = this.getResources().getString(appInfo.labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	public String getAppId() {
		return "cn.fxzk";
	}

	public String getAppVersionName() {
		String ver = "1.0.0";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			ver = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;
	}

	public int getAppVersionCode() {
		int ver = 0;
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			ver = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;
	}

	public void copyTextToClipboard(final String text) {
		// Posted to the UI thread so the method can be called from any thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("playerId", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	public String getGameId() {
		return _gameId;
	}

	public String getPackageId() {
		return _packageId;
	}

	public String getDeviceId_2() {
		return _deviceId;
	}

	public String getChannel() {
		return getPackageId();
	}

	public void hideSplash() {
		final Activity activity = this;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only the first call after showSplash does the work, since the view is nulled
				// here; the device id is fetched once the splash is gone.
				if (_splashAnimationView != null) {
					_splashAnimation.stop();
					mUnityPlayer.removeView(_splashAnimationView);
					_splashAnimationView = null;
					_splashAnimation = null;

					_deviceId = _utilsHelper.getDeviceId(activity);
					LogUtil.d("_deviceId:%s", _deviceId);
				}
			}
		});
	}

	public void showSplash() {
		final Activity activity = this;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				_splashAnimationView = new ImageView(activity);
				// Resolved by name at runtime, and the drawable must be an animation list, or the
				// cast to AnimationDrawable below throws.
				int spAnimRId = getResources().getIdentifier("splash_animation", "drawable", getPackageName());
				_splashAnimationView.setBackgroundResource(spAnimRId);
				mUnityPlayer.addView(_splashAnimationView);
				_splashAnimation = (AnimationDrawable) _splashAnimationView.getBackground();
				_splashAnimation.start();
			}
		});
	}

	public void exitApplication() {
		finish();
		// finish alone would leave the process alive; killing it ends the Unity runtime too, and
		// System.exit after it is only reached if the kill has not yet taken effect.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public void restartApplication() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ONE_SHOT lets the pending intent fire once; the alarm relaunches MainActivity 100
		// ms later, after exitApplication has killed this process.
		PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
		exitApplication();
	}

	public void showSDKExit() {
		if (_isInitSuccess) {
			doSDKExit();
		}
	}

	/**
	 * Waits one second off the UI thread, then dismisses the dialog and passes the current
	 * _cropURI to CameraManager.
	 */
	public class CropThread extends Thread {

		@Override
		public void run() {
			try {
				sleep(1000);
				_cropDialog.dismiss();
				CameraManager.resizeOrCrop(_cropURI);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			JSONObject data = new JSONObject();
			data.put("code", 201);
			data.put("SDKName", getSdkName());
			callbackToGame(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is always consumed. ACTION_DOWN is swallowed and ACTION_UP calls
		// onBackPressed once, so the default back handling never runs and the game decides through
		// code 201.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes not listed fall through and are ignored after the superclass call.
		switch (requestCode) {
		case 172:	// 调用系统相机拍照回调
			LogUtil.i("调用系统相机拍照回调");
			if (resultCode == Activity.RESULT_OK) {
				// Cleared because the snap result carries no URI; a stale album URI must not be
				// cropped instead.
				_cropURI = null;
				_cropDialog.show();
				new CropThread().start();
			} else {
				makeToastText("gy_camera_snap_failed");
			}
			break;
		case 173:		// 截图完成回调
			LogUtil.i("截图完成回调");
			CameraManager.cropFinish();
			break;
		case 171:		// 调用系统相册获取照片回调
			LogUtil.i("调用系统相册获取照片回调");
			if (resultCode == Activity.RESULT_OK) {
				// The picker's data may be null, in which case the crop thread still runs with a
				// null URI.
				_cropURI = data != null ? data.getData() : null;
				if (_cropURI != null) {
					LogUtil.i("_cropURI:%s", _cropURI);
				}

				_cropDialog.show();
				new CropThread().start();
			} else {
				makeToastText("gy_camera_select_failed");
			}
			break;
		}
	}

	// ------------------------------------------------------------------------------------------------
	public void makeToastText(String stringName) {
		// The string resource is found by name, so stringName must match a string resource defined
		// in the app.
		Toast.makeText(getApplicationContext(), getResources().getString(ResourceUtils.getStringId(this, stringName)), Toast.LENGTH_LONG).show();
	}
}
