/*
 * 等级限购礼包：商品 id/名称/价格、是否已购买、剩余秒数 lost_time 和礼包内的道具列表。
 * NewGMStoreDialog 每秒调用 updatetime() 让剩余时间减一，减到 0 的礼包从列表中移除。
 */
package com.caldavel.gmsupersdk.bean;

import java.util.List;

/**
 * The getters and setters are plain. updatetime is the only method that changes state by itself,
 * and it touches only lost_time.
 */
public class LevelItemBean {

    private String good_id;
    private String good_name;
    /**
     * The price is text, so any sum or comparison must parse it first.
     */
    private String money;
    /**
     * An int flag rather than a boolean; it reads 0 until set.
     */
    private int is_buy;
    private long lost_time;
    private List<ItemsBean> items;

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public long getLost_time() {
        return lost_time;
    }

    public void setLost_time(long lost_time) {
        this.lost_time = lost_time;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * 每秒一次：剩余时间大于 0 时减一秒
     */
    public void updatetime() {
        // The guard stops the count at zero. Starting from 2, three calls give 1, 0, 0, so a gift
        // that has run out is not pushed below zero. A negative value set through setLost_time is
        // left as it is.
        if (lost_time > 0) {
            lost_time--;
        }
    }

    /**
     * Only name, amount, icon and desc can be read back. mid, bind and type have setters but no
     * getters. desc has a getter but no setter, so it stays null unless assigned outside these
     * methods.
     */
    public static class ItemsBean {

        /**
         * Typed as Object, so it holds whatever value is set, number or string, with no
         * conversion.
         */
        private Object mid;
        private String name;
        private int bind;
        private int amount;
        private String icon;
        private int type;
        private String desc;

        public void setMid(Object mid) {
            this.mid = mid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
