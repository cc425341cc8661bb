/*
 * Full-screen dimmed dialog that shows a picture and a grid of reward entries built from a JSON
 * string. The constructor sizes the window and sets cancel rules, onCreate inflates the layout and
 * binds the grid to a shared list, and refreshData later rewrites that list from JSON and notifies
 * the adapter. The go button closes the dialog and opens the level store through GMHelper.
 */
package com.caldavel.gmsupersdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.adapter.LevelTipsAdapter;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.util.FastClickUtil;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelTipsDialog extends Dialog {

    private Context context;
    private Button button;
    private ImageView centerBg;
    private GridView gridView;
    private LevelTipsAdapter adapter;
    protected View view;
    private String jsonData;


    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private View.OnClickListener onClickListener;

    /**
     * The context must be an Activity, since it is cast to one to read the display size; any other
     * Context throws ClassCastException.
     */
    public LevelTipsDialog(Context context, View.OnClickListener onClickListener) {
        super(context, MResource.getIdByName(context, "style", "gm_mydialog"));
        this.context = context;
        this.onClickListener = onClickListener;
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = this.getWindow(); // 得到对话框窗口．
        WindowManager.LayoutParams p = window.getAttributes();  // 创建界面参数对象
        // Width and height take the display's exact pixel size rather than a match-parent flag.
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        window.setAttributes(p); //设置生效
        init();
        Log.e("chen", "LevelTipsDialog");
    }


    /**
     * 初始化窗体
     */
    private void init() {
        this.setCancelable(true);
        // Back press closes the dialog, but touches outside it do not.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The area behind the window is dimmed to 0.8 on the 0 to 1 scale.
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, MResource.getIdByName(context, "layout", "gm_store_level_dialog"), null);

        centerBg = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "gm_store_level_centerimg"));
        gridView = (GridView) view.findViewById(MResource.getIdByName(context, "id", "gm_store_level_gridview"));
        ImageView gm_store_level_close = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "gm_store_level_close"));
        button = (Button) view.findViewById(MResource.getIdByName(context, "id", "gm_store_level_go"));

        gm_store_level_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelTipsDialog.this.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press that FastClickUtil.isClick() reports as true is ignored, so neither the
                // dismiss nor the store call runs for it.
                if (!FastClickUtil.isClick()) {
                    LevelTipsDialog.this.dismiss();
                    GMHelper.geApi().openGMStoreLevel();
                }
            }
        });

        this.setContentView(view);

        // The adapter reads the same list object that refreshData clears and refills, so the list
        // must be mutated in place, never replaced.
        adapter = new LevelTipsAdapter(context, list);

        gridView.setAdapter(adapter);

    }

    /**
     * Must run after onCreate, which Dialog.show() triggers, because centerBg and adapter are
     * assigned there; called earlier, notifyDataSetChanged on a null adapter throws
     * NullPointerException, which is not caught.
     */
    public void refreshData(String jsonData) {
        this.jsonData = jsonData;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            // The values are discarded, but getString throws JSONException when title, descs or
            // money is missing, aborting before the picture or list changes.
            jsonObject.getString("title");
            jsonObject.getString("descs");
            jsonObject.getString("money");
            String picUrl = jsonObject.getString("ads_pic");
            String items = jsonObject.getString("items");

            JSONArray jsonArray = new JSONArray(items);
            if (!TextUtils.isEmpty(picUrl)) {
                ImageFactory.loadImageView(context, picUrl, centerBg);
            }

            // Cleared before the loop, so a missing key leaves only the earlier entries and skips
            // the notify, while a non-object element throws ClassCastException out of this method.
            list.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);

                Map<String, Object> map = new HashMap<String, Object>();
                // Each map keeps the raw JSON values under fixed keys, so their types follow the
                // server data.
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
        }
    }

}
