/*
 * Gift-pack dialog that GMHelper shows when HnitThread hears that a gift pack is open. It asks
 * LUCK_INDEX for the role's luck gift ({"status":200,"data":{"title","content","items":[...]}}),
 * shows the title and the items in a grid, and its claim button calls GET_LUCK, toasts the result
 * and closes. While it is showing GMHelper.isExsit is true, which holds HnitThread's gift schedule.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.HttpFactory;
import com.caldavel.gmsupersdk.adapter.LuckAdapter;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.ResponseBean;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.util.Constant;
import com.caldavel.gmsupersdk.util.FastClickUtil;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.SuperUtil;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运礼包弹窗
 */
public class LuckDialog extends Dialog {
    private static final String TAG = LuckDialog.class.getSimpleName();

    private Activity activity;
    private String roleId;
    private String serverId;
    private TextView titleTv;
    private LuckAdapter adapter;
    /**
     * The adapter holds this same list, so requestData clears and refills it in place and then
     * notifies; replacing the field with a new list would leave the grid showing the old one.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    public LuckDialog(Activity activity, String roleId, String serverId) {
        super(activity, MResource.getIdByName(activity, "style", "gm_mydialog"));
        this.activity = activity;
        this.roleId = roleId;
        this.serverId = serverId;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        // Dims whatever is behind the full-screen window to 0.8, on the platform's 0 to 1 scale.
        p.dimAmount = 0.8f;
        window.setAttributes(p);
        // Touching outside does not close it; only the close button, the claim flow or a failed
        // load does.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A Dialog runs onCreate once, on its first show, so each LuckDialog fetches its gift data
        // only once.
        super.onCreate(savedInstanceState);
        View view = View.inflate(activity, MResource.getIdByName(activity, "layout", "gm_luck_dialog"), null);
        titleTv = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "gm_luck_title"));
        GridView gridView = (GridView) view.findViewById(MResource.getIdByName(activity, "id", "gm_luck_gridview"));
        TextView closeBtn = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "gm_luck_close"));
        Button getBtn = (Button) view.findViewById(MResource.getIdByName(activity, "id", "gm_luck_get"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claims only when FastClickUtil.isClick() returns false, so a tap it reports as a
                // repeat is ignored.
                if (!FastClickUtil.isClick()) {
                    getLuck();
                }
            }
        });
        this.setContentView(view);
        adapter = new LuckAdapter(activity, list);
        gridView.setAdapter(adapter);
        requestData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GMHelper.isExsit = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        GMHelper.isExsit = false;
    }

    /**
     * 请求幸运礼包内容
     */
    private void requestData() {
        // For role R on server S, the query becomes LUCK_INDEX plus the manifest's Super_Game_ID,
        // then "&role_id=R&server_id=S&time=luck".
        String url = Api.LUCK_INDEX + SuperUtil.getManifest("Super_Game_ID")
                + "&role_id=" + roleId + "&server_id=" + serverId + "&time=luck";
        HttpFactory.getDataAsync(url, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "幸运礼包信息获取失败:" + e.toString());
                // On a failed request, the dialog closes and nothing is shown.
                dismiss();
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "幸运礼包信息:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A status other than 200 closes the dialog; a missing status makes getInt
                    // throw, and the catch below also closes it.
                    if (jsonObject.getInt("status") != 200) {
                        dismiss();
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The title line reads "title - content"; if either key is missing, getString
                    // throws and the dialog closes.
                    titleTv.setText(data.getString("title") + " - " + data.getString("content"));
                    JSONArray items = data.getJSONArray("items");
                    list.clear();
                    for (int i = 0; i < items.length(); i++) {
                        // Each item is copied into a map with five keys for LuckAdapter; get
                        // throws on any missing key, so one incomplete item closes the whole
                        // dialog.
                        JSONObject object = (JSONObject) items.get(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("mid", object.get("mid"));
                        map.put("amount", object.get("amount"));
                        map.put("bind", object.get("bind"));
                        map.put("name", object.get("name"));
                        map.put("icon", object.get("icon"));
                        list.add(map);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(Constant.tagError, "幸运礼包信息JSON解析失败:" + e.toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * 领取幸运礼包，结束后关闭弹窗
     */
    private void getLuck() {
        // Sent as form values; game_id comes from GMHelper.getInfo() here, while requestData takes
        // it from the manifest, and both send time "luck".
        Map<String, Object> values = new HashMap<>();
        values.put("game_id", GMHelper.getInfo().getGame_id());
        values.put("role_id", roleId);
        values.put("server_id", serverId);
        values.put("time", "luck");
        HttpFactory.getDataAsync(Api.GET_LUCK, values, new HttpFactory.ResultCallback<ResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "幸运礼包领取奖励接口获取失败:" + e.toString());
                dismiss();
            }

            @Override
            public void onResponse(ResponseBean s) {
                // Code 200 shows the gm_resourcesstore_lqcg string; any other code shows the
                // server's message; the dialog closes in every outcome, including the error path.
                if (s.getCode() == 200) {
                    Toast.makeText(activity, activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_lqcg")), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, s.getMsg(), Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }
}
