/*
 * Background thread that ticks about once a second while isRun is true and, when the game's role
 * data is present, drives two timed actions. The counter timeIndex calls showHnitDialog on the
 * listener once per role per day when it reaches the configured shop time. The counter time_index
 * schedules up to three gift-pack requests at the configured active, day and luck seconds, calling
 * showGiftPack when the server answers with status 200. Each counter only advances on ticks that
 * pass its guards, and refresh resets both.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.caldavel.base.HttpFactory;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.GmInfor;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.listener.OnShowDialogListener;
import com.caldavel.gmsupersdk.listener.TimerListener;
import com.caldavel.gmsupersdk.util.Constant;
import com.caldavel.gmsupersdk.util.GmStoreSpUtil;
import com.caldavel.gmsupersdk.util.SuperUtil;
import okhttp3.Request;
import com.supersdk.presenter.SuperHelper;
import com.supersdk.superutil.XHLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HnitThread extends Thread{

	private TimerListener timerListener;
	/**
	 * Once false, the request schedule is skipped on every later tick; only the info guard in run
	 * sets it back to true, and refresh leaves it untouched.
	 */
	protected boolean luck_continue_request = true;
	private static final String TAG = HnitThread.class.getSimpleName();
	
	private int timeIndex;//每秒计数，用于商城弹窗时机
	private int time_index; //每秒计数，用于礼包接口请求时机
	private boolean flag;
	/**
	 * Checked only at the top of the loop, so setRun(false) takes effect after the current
	 * iteration, including its one-second sleep, completes.
	 */
	private volatile boolean isRun=true;
	
	private OnShowDialogListener openStoreListener;
	private Activity activity;
	
	public HnitThread(Activity activity,OnShowDialogListener openStoreListener){
		timeIndex = 0;
		time_index = 0;
		flag = false;
		this.openStoreListener = openStoreListener;
		this.activity = activity;
	}
	@Override
	public void run() {
		XHLog.e(TAG, "限时礼包弹窗提醒线程启动");
		while (isRun) {
			if(timerListener != null){
				timerListener.updateTime();
			}
			try {
				sleep(1000);
				String remark = SuperHelper.geApi().getGameHandle().getRemark();

				// A missing remark skips the tick before any counter moves; a non-JSON remark
				// throws, the outer catch logs it, and the loop goes on.
				if(remark == null || TextUtils.isEmpty(remark)){
					continue;
				}
				JSONObject jsonObject = new JSONObject(remark);
				if(TextUtils.isEmpty(jsonObject.optString("cp_role_id"))||TextUtils.isEmpty(jsonObject.optString("super_token"))||
						TextUtils.isEmpty(jsonObject.optString("super_role_id"))){
					continue;
				}

				if(timeIndex == Config.getInstance().getShop_time()){
					// Month and day are read when the shop time comes, so the key below is that
					// day's.
					long sysTime = System.currentTimeMillis();
					String ddTime = (String) DateFormat.format("dd", sysTime);
					String MMTime = (String) DateFormat.format("MM", sysTime);
					int dd = Integer.parseInt(ddTime);
					int MM = Integer.parseInt(MMTime);
					// Key is super_role_id, month and day joined by dots; MM and dd are ints, so
					// role 42 on the fifth month's 17th gives "42.5.17". Writing true before
					// showing limits the dialog to once per role per key.
					if (!(boolean) GmStoreSpUtil.get(activity, jsonObject.optString("super_role_id")+"." + MM + "." + dd, false) ) {
						GmStoreSpUtil.put(activity,jsonObject.optString("super_role_id")+"." + MM + "." + dd,true);
						openStoreListener.showHnitDialog();
					}
				}
				openStoreListener.TimerMessage();

				timeIndex++;
				// While a GM dialog or video ad is showing, or the request schedule has ended, the
				// tick stops here and time_index does not advance.
				if (!luck_continue_request
						|| SuperHelper.geApi() == null
						|| SuperHelper.geApi().getGameHandle() == null
						|| SuperHelper.geApi().getGameHandle().getRemark() == null
						|| GMHelper.isExsit
						|| (GMHelper.geApi().gmdialog != null && GMHelper.geApi().gmdialog.isShow())
						|| (GMHelper.geApi().videoAdDialog != null && GMHelper.geApi().videoAdDialog.isShowing())) {//防止崩溃
						continue;
				}

				if(activity == null){
					activity = SuperHelper.geApi().getGameHandle().getActivity();
				}
				GmInfor info = GMHelper.getInfo();
				if (info == null || info.getRole_id() == null
						|| info.getServer_id() == null
						|| activity == null
						|| info.getRole_id().equals("")) {//防止崩溃
					luck_continue_request = true;
					continue;
				}
				time_index ++;
				
				// Example: active 30, day 60, luck 90 gives min 30 and max 90; ticks 30, 60 and 90
				// each build one URL, tick 91 builds none, and tick 92 ends the schedule.
				int min = Math.min(Math.min(Config.getInstance().getActive_time(), Config.getInstance().getDay_time()), Config.getInstance().getLuck_time());
				int max = Math.max(Math.max(Config.getInstance().getActive_time(), Config.getInstance().getDay_time()), Config.getInstance().getLuck_time());
				
				if (time_index < min) {//还没到时间
					continue;
				}else if (time_index > max + 1) {
					luck_continue_request = false;
					continue;
				}
				
				String url = "";
				// Luck is checked before day and day before active, so when two settings share a
				// value only the earlier one in that order is requested.
				if (time_index == Config.getInstance().getLuck_time()) {
					url = Api.LUCK_INDEX
							+ SuperUtil.getManifest("Super_Game_ID")
							+ "&role_id=" + info.getRole_id() + "&server_id="
							+ info.getServer_id() + "&time=luck";
				}else if (time_index == Config.getInstance().getDay_time()) {
					url = Api.LUCK_INDEX
							+ SuperUtil.getManifest("Super_Game_ID")
							+ "&role_id=" + info.getRole_id() + "&server_id="
							+ info.getServer_id() + "&time=day";
				}else if (time_index == Config.getInstance().getActive_time()) {
					url = Api.LUCK_INDEX
							+ SuperUtil.getManifest("Super_Game_ID")
							+ "&role_id=" + info.getRole_id() + "&server_id="
							+ info.getServer_id() + "&time=active";
				}
				
				if (!TextUtils.isEmpty(url)) {
					HttpFactory.getDataAsync(url, new HttpFactory.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							Log.e(Constant.tagError, "礼包信息获取失败:" + e.toString());
						}
						@Override
						public void onResponse(String response) {
							Log.e(Constant.tagError, "礼包接口返回的是=:" + response);
							try {
								JSONObject object = new JSONObject(response);
								// Runs in the async callback; a non-200 status does nothing, and a
								// response without status throws JSONException, which is only
								// logged.
								if (object.getInt("status") == 200) {
									openStoreListener.showGiftPack();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e(Constant.tagError, "礼包接口返回json解析错误:" + response);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}
	
	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}
	
	/**
	 * Restarts both counters, so the shop check and the request schedule can fire again; the
	 * per-day key still limits the dialog.
	 */
	public void refresh(){
		 timeIndex = 0;
		 time_index = 0; 
	}
}
