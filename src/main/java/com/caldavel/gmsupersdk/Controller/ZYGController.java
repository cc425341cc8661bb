/*
 * Drives the resource-pavilion page of the resources dialog: four ItemController slots show the
 * menu entries, and tapping one fills a detail panel with its rewards, price and a buy, claim or
 * countdown state. refreshData binds the list to the slots and selects the first one. The
 * selection then flows through the listener into refreshChoseItem, which sets choseBean,
 * choseItemController and countDownTime. Pay and Get act on choseBean and update its flags and the
 * slot's logo. countDownTime formats the remaining seconds and sends 1010/1011 messages to the
 * inherited handler, and onMessage applies them to the views.
 */
package com.caldavel.gmsupersdk.Controller;

import android.app.Activity;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.BaseObj;
import com.caldavel.base.ImageFactory;
import com.caldavel.base.JsonFactory;
import com.caldavel.gmsupersdk.bean.ne.GiftBean;
import com.caldavel.gmsupersdk.bean.ne.WXZYGBean;
import com.caldavel.gmsupersdk.constant.NewApi;
import com.caldavel.gmsupersdk.dialog.NewResourcesStoreDialog;
import com.caldavel.gmsupersdk.listener.GetPropListener;
import com.caldavel.gmsupersdk.listener.NewResourceStoreItemListener;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.caldavel.gmsupersdk.view.StrokeTextView;
import com.supersdk.common.listen.PayListen;

import java.util.ArrayList;
import java.util.List;

public class ZYGController extends BaseZYGController<WXZYGBean> {


    private TextView title;
    private ImageView choseItemIcon;
    private TextView choseItemDesc;
    private TextView choseItemDesc2;
    private TextView choseItemTitle;
    private TextView leftButton;

    private TextView rightButton;
    /**
     * The entry currently shown in the detail panel; null until the first selection, in which case
     * Pay and Get do nothing.
     */
    private WXZYGBean.MenuInfoBean.ListBean choseBean = null;
    /**
     * The slot whose selection must be cleared when another slot is picked.
     */
    private ItemController choseItemController = null;
    /**
     * Seconds left on the chosen entry's free timer, taken from free_times; countDownTime
     * decrements it by one per call. It starts below 0, as no timer runs before a slot is chosen.
     */
    private int countDownTime = -1;
    /**
     * Holds the four slots in order item_1 to item_4, so index i shows list entry i.
     */
    private List<ItemController> itemList = new ArrayList<ItemController>();
    private TextView time;
    private TextView getButton;
    private TextView desc;


    /**
     * initView runs after super so the inherited view and gmStoreDialog are already available for
     * lookups and fonts.
     */
    public ZYGController(ImageView box, TextView Title, Activity context, RelativeLayout view, NewResourcesStoreDialog storeView) {
        super(box, context, storeView, view, "gm_resource_layout_zyg", 11, "资源阁", WXZYGBean.class);
        this.title = Title;
        initView();
    }

    public void initView() {
        choseItemTitle = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_resource_chose_title"));
        choseItemIcon = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "gm_resource_chose_icon"));
        choseItemDesc = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_resource_chose_desc"));
        choseItemDesc2 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_resource_chose_desc2"));
        leftButton = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_resource_button_left"));
        rightButton = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_resource_button_right"));
        getButton = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_resource_button_oneKey"));
        time = view.findViewById(MResource.getIdByName(context, "id", "gm_resource_zyg_time"));
        desc = view.findViewById(MResource.getIdByName(context, "id", "gm_resource_zyg_desc"));

        choseItemTitle.setTypeface(gmStoreDialog.font1);
        desc.setTypeface(gmStoreDialog.font1);
        time.setTypeface(gmStoreDialog.font1);
        leftButton.setTypeface(gmStoreDialog.font1);
        rightButton.setTypeface(gmStoreDialog.font1);
        getButton.setTypeface(gmStoreDialog.font1);

        // Cleared before the four slots are created, so a second initView call does not keep stale
        // slots.
        itemList.clear();
        AddButtonAnim(leftButton);
        AddButtonAnim(rightButton);
        AddButtonAnim(getButton);

        // Slot numbers 1 to 4 build the ids item_1 to item_4 that each ItemController resolves its
        // children from.
        for (int i = 1; i <= 4; i++) {
            ItemController item = new ItemController((Activity) context, i, view.findViewById(MResource.getIdByName(context, "id", "item_" + i)), gmStoreDialog, new NewResourceStoreItemListener() {
                @Override
                public void itemClick(ItemController view, WXZYGBean.MenuInfoBean.ListBean data) {
                    refreshChoseItem(view, data);
                }
            });
            itemList.add(item);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pay(choseBean);
            }
        });
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get(choseBean);
            }
        });
        // Once the free timer has run out, the free-open button claims the entry.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Get(choseBean);
            }
        });

    }

    /**
     * Stores the new selection after clearing the previous slot's highlight, then fills the panel
     * and recomputes the button state from the new entry's flags and timer.
     */
    private void refreshChoseItem(ItemController view, WXZYGBean.MenuInfoBean.ListBean data) {
        choseBean = data;
        if (choseItemController != null) {
            choseItemController.clearChose();
        }
        choseItemController = view;
        choseItemTitle.setText(choseBean.getTitle());
        ImageFactory.loadImageView(context, choseBean.getProp_img(), choseItemIcon);
        // A null list leaves that description text as it was.
        if (data.getFree_items()!=null){
            choseItemDesc.setText(listToString(data.getFree_items()));
        }
        if (data.getItems()!=null){
            choseItemDesc2.setText(listToString(data.getItems()));
        }
        leftButton.setText(choseBean.getMoney() + " " + MResource.getStringById(context, "gm_yjh"));
        countDownTime = data.getFree_times();
        desc.setText(data.getRule_content());
        refButton();
    }

    /**
     * Joins gifts as "name * amount" lines with no trailing newline, e.g. two gifts give "A * 2\nB
     * * 5"; an empty list gives "".
     */
    private String listToString(List<GiftBean> items) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            GiftBean gift = items.get(i);
            stringBuffer.append(gift.getName() + " * " + gift.getAmount());
            if (i < items.size() - 1) {
                stringBuffer.append("\n");
            }
        }
        return stringBuffer.toString();
    }


    /**
     * Chooses among three states: bought or opened shows only the claim button; otherwise a zero
     * timer goes to timeEnd, and a running timer shows the pay button and the time label.
     */
    private void refButton() {
        if (choseBean.getIs_buy() == 1 || choseBean.getIs_open() == 1) {
            getButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            // The second argument is true only while the prop has not been claimed (prop_get is
            // not 1).
            RefreshButton(getButton, !(choseBean.getProp_get() == 1), "");
        } else {
            getButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            if (countDownTime == 0) {
                timeEnd();
            } else {
                leftButton.setVisibility(View.VISIBLE);
                RefreshButton(rightButton, false, "");
                time.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Also reached from onMessage on code 1011, so the panel switches the same way whether the
     * timer was already 0 or ran out.
     */
    public void timeEnd() {
        leftButton.setVisibility(View.GONE);
        RefreshButton(rightButton, true, "");
        time.setVisibility(View.GONE);
    }

    private void Pay(WXZYGBean.MenuInfoBean.ListBean data) {
        if (data != null) {
            // Requests an order with type 11, the same code passed to super, using the entry's id
            // and its money as a string.
            PayUtils.reqOrder((Activity) context, data.getId(), 11, NewApi.ORDER_INDEX, data.getId(), data.getTitle(), "" + data.getMoney(), new PayListen() {

                @Override
                public void pay_success(String msg) {
                    BaseObj obj1 = JsonFactory.getInstance().jsonToObject(msg, BaseObj.class);
                    // On success the entry is marked bought and opened locally, so refButton moves
                    // straight to the claim state without a reload; code 400 only shows the server
                    // message.
                    if (obj1.isSuccess()) {
                        data.setIs_buy(1);
                        data.setIs_open(1);
                        refButton();
                        choseItemController.refreshLogo();
                        gmStoreDialog.reqRedPointData();
                    } else if (obj1.getCode() == 400) {
                        Toast.makeText(context, obj1.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void pay_defeat(String msg) {

                }

                @Override
                public void defeat(String msg) {

                }
            });
        }
    }

    private void Get(WXZYGBean.MenuInfoBean.ListBean data) {
        if (data != null) {
            PayUtils.getProp(context,
                    NewApi.ZYG_GET, data.getId(), data.getId(), 11, new GetPropListener() {
                        @Override
                        public void getPropSuccess(String msg) {
                            BaseObj obj1 = JsonFactory.getInstance().jsonToObject(msg, BaseObj.class);
                            // Setting prop_get to 1 makes refButton pass false for the claim
                            // button and makes refreshLogo hide the slot's badge.
                            if (obj1.isSuccess()) {
                                data.setProp_get(1);
                                refButton();
                                choseItemController.refreshLogo();
                                gmStoreDialog.reqRedPointData();
                            }
                        }

                        @Override
                        public void getPropFail(String smg) {
                        }
                    });
        }
    }


    // 1011: countdown finished, 1010: countdown text update
    @Override
    public void onMessage(@NonNull Message msg) {
        super.onMessage(msg);
        if (msg.what == 1011) {
            // Marking the entry opened makes a later refButton show the claim state instead of
            // restarting the countdown.
            choseBean.setIs_open(1);
            timeEnd();
        } else if (msg.what == 1010) {
            time.setText((String) msg.obj);
        }
    }

    /**
     * Formats the current value before decrementing; nothing is sent once the counter is below 0.
     */
    @Override
    public void countDownTime() {
        super.countDownTime();
        if (countDownTime >= 0) {
            // Example: 90061 seconds gives day 1, hour 1, min 1, sec 1.
            int day = countDownTime / 60 / 60 / 24;
            int hour = (countDownTime / 60 / 60) % 24;
            int min = (countDownTime / 60) % 60;
            int sec = (countDownTime) % 60;
            countDownTime--;
            String str = (hour > 0 ? (hour < 10 ? "0" + hour : hour) : "") + ":" + (min < 10 ? "0" + min : min);
            Message obtain = Message.obtain();
            // With a day or more the text shows days, hours (omitted when 0) and minutes, without
            // seconds; 90061 becomes "01"+str_day+"01"+str_shi+"01"+str_fen.
            if (day > 0) {
                str = (day > 0 ? (day < 10 ? "0" + day : day + "") + context.getString(MResource.getIdByName(context, "string", "str_day")) : "") +
                        (hour > 0 ? (hour < 10 ? "0" + hour : hour + "") + context.getString(MResource.getIdByName(context, "string", "str_shi")) : "") +
                        ((min < 10 ? "0" + min : min) + context.getString(MResource.getIdByName(context, "string", "str_fen")));
                obtain.obj = str;
            } else {
                // Under a day, 3725 seconds gives "01"+str_shi+"02"+str_fen+"05"+str_miao, with
                // hours left out when 0.
                str = (hour > 0 ? ((hour < 10 ? "0" + hour : hour + "") + context.getString(MResource.getIdByName(context, "string", "str_shi")) ): "" ) +
                        ((min < 10 ? "0" + min : min) + context.getString(MResource.getIdByName(context, "string", "str_fen"))) +
                        ((sec < 10 ? "0" + sec : sec) + context.getString(MResource.getIdByName(context, "string", "str_miao")));
                obtain.obj = str;
            }
            // The check runs after the decrement, so code 1011 goes out on the tick that formatted
            // 0 seconds; every other tick sends 1010 with the text.
            if (countDownTime < 0) {
                obtain.what = 1011;
            } else {
                obtain.what = 1010;
            }
            handler.sendMessage(obtain);
        }
    }


    @Override
    protected void refreshData() {
        view.setVisibility(View.VISIBLE);
        // Returns early on missing data or an empty list, leaving the slots as they were.
        if (data == null || data.getMenu_info().getList().size() == 0) {
            return;
        }
        // The list must hold no more than four entries, one per slot in itemList.
        for (int i = 0; i < data.getMenu_info().getList().size(); i++) {
            ItemController controller = itemList.get(i);
            controller.initData(data.getMenu_info().getList().get(i));
        }
        // Selecting slot 0 goes through the listener, so the detail panel always shows the first
        // entry after a refresh.
        itemList.get(0).chose();
        title.setText(data.getRule_2());
        refreshDay(data.getDay_gift_get() == 0);
    }


    /**
     * Binds one slot's views, resolved from item_<type>_* ids, to a list entry and reports taps to
     * the listener; the slot stays invisible until initData supplies an entry.
     */
    public static class ItemController {
        private Activity activity;

        private View contentView;

        private NewResourcesStoreDialog storeView;

        private final ImageView itemLogo;
        private final TextView itemBg;
        private final ImageView itemIcon;
        private final TextView itemTitle;
        private final StrokeTextView itemPrice;
        private NewResourceStoreItemListener storeItemListener;
        private WXZYGBean.MenuInfoBean.ListBean itemBean;

        private int type;

        private boolean isChose = false;

        public ItemController(Activity activity, int type, View contentView, NewResourcesStoreDialog storeView, NewResourceStoreItemListener listener) {
            this.activity = activity;
            this.contentView = contentView;
            this.storeView = storeView;
            this.storeItemListener = listener;
            this.type = type;
            itemLogo = contentView.findViewById(MResource.getIdByName(activity, "id", "item_" + type + "_logo"));
            itemBg = contentView.findViewById(MResource.getIdByName(activity, "id", "item_" + type + "_bg"));
            itemIcon = contentView.findViewById(MResource.getIdByName(activity, "id", "item_" + type + "_icon"));
            itemTitle = contentView.findViewById(MResource.getIdByName(activity, "id", "item_" + type + "_title"));
            itemPrice = contentView.findViewById(MResource.getIdByName(activity, "id", "item_" + type + "_price"));

            itemLogo.setVisibility(View.GONE);
            itemTitle.setTypeface(storeView.font1);
            itemPrice.setTypeface(storeView.font2);
            itemPrice.setStrokeTypeFace(storeView.font2);
            itemPrice.setStrokeWidth(3);
            this.contentView.setVisibility(View.INVISIBLE);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the slot that is already selected does nothing.
                    if (!isChose) {
                        chose();
                    }
                }
            });
        }

        /**
         * The badge shows only for an opened entry whose prop has not been claimed yet.
         */
        public void refreshLogo() {
            if (itemBean.getIs_open() == 1 && itemBean.getProp_get() == 0) {
                itemLogo.setVisibility(View.VISIBLE);
            } else {
                itemLogo.setVisibility(View.GONE);
            }
        }

        public void initData(WXZYGBean.MenuInfoBean.ListBean itemBean) {
            this.itemBean = itemBean;
            contentView.setVisibility(View.VISIBLE);
            ImageFactory.loadImageView(activity, itemBean.getProp_img(), itemIcon);
            itemTitle.setText(itemBean.getTitle());
            itemPrice.setText(itemBean.getMoney() + MResource.getStringById(activity, "gm_y"));
            refreshLogo();
        }

        /**
         * The listener runs first and clears the previously chosen slot; when slot 0 is
         * re-selected on refresh, that clears this slot, and the two lines after it set the
         * highlight again.
         */
        public void chose() {
            storeItemListener.itemClick(this, itemBean);
            // A disabled background marks the selected slot; clearChose enables it again.
            itemBg.setEnabled(false);
            isChose = true;
        }

        public void clearChose() {
            itemBg.setEnabled(true);
            isChose = false;
        }
    }
}
