/*
 * Binds a list of GameItemBean entries to rows of the "gm_game_item" layout. Each row shows a
 * remotely loaded icon, two text lines and an action button. Rows are recycled through a
 * ViewHolder kept in the row's tag. Every row's button gets the single click listener handed in by
 * the caller.
 */
package com.caldavel.gmsupersdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.bean.GameItemBean;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.List;

/**
 * 游戏列表适配器
 */
public class GameList128Adapter extends BaseAdapter {
    private Context context;
    private List<GameItemBean> list;
    private NewGMStoreDialog dialog;
    private View.OnClickListener mListen;
    private String sdk_remark;
    private Activity activity;

    /**
     * The context is cast to Activity here, so the constructor throws ClassCastException unless an
     * Activity context is passed. The list is kept by reference, not copied, so later changes to
     * it show after notifyDataSetChanged.
     */
    public GameList128Adapter(NewGMStoreDialog dialog, Context context, final List<GameItemBean> list, View.OnClickListener listen) {
        this.list = list;
        this.context = context;
        this.dialog = dialog;
        this.mListen = listen;
        activity = (Activity) (context);
    }

    @Override
    public int getCount() {
        // Row count follows the caller's list directly, so a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_game_item"), parent, false);
            holder = new ViewHolder();
            holder.gm_game_item_icon = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_game_item_icon"));
            holder.gm_game_item_title = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_game_item_title"));
            holder.gm_game_item_desc = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_game_item_desc"));
            holder.gm_game_item_button = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_game_item_button"));
            convertView.setTag(holder);
        } else {
            holder =  (ViewHolder) convertView.getTag();
        }

        GameItemBean gameItemBean = list.get(position);

        ImageFactory.loadImageView(context, gameItemBean.getGameBigico(), holder.gm_game_item_icon);
        // The title line shows getGameNameOld and the description line shows getGameName.
        holder.gm_game_item_title.setText(gameItemBean.getGameNameOld());
        holder.gm_game_item_desc.setText(gameItemBean.getGameName());

        // Every row gets the same listener instance, and nothing tied to the position is set on
        // the button here. The listener therefore receives only the clicked button view.
        holder.gm_game_item_button.setOnClickListener(mListen);
        return convertView;
    }

    public static final class ViewHolder {
        public ImageView gm_game_item_icon;
        public TextView  gm_game_item_title;
        public TextView  gm_game_item_desc;
        public TextView  gm_game_item_button;
    }

}
