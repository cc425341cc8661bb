/*
 * 转盘奖品：道具 mid、绑定、数量、名称、图标，是否超级奖品（"0" 为否）和所需次数 nums。
 * 转盘 LotteryView 和进度条 ResourcesProgressBar 用 getIcon() 画奖品图标。
 */
package com.caldavel.gmsupersdk.bean;

/**
 * mid and bind can be set but not read back here, since they have setters and no getters.
 */
public class WelfareItemBean {

    private Object mid;
    private int bind;
    private int amount;
    private String name;
    private String icon;
    /**
     * A string flag, so checks compare text. null and "0" are different values, and an unset prize
     * reads null, not "0".
     */
    private String is_super;
    /**
     * The required count is also text; parse it before comparing it with a progress number.
     */
    private String nums;

    public void setMid(Object mid) {
        this.mid = mid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_super() {
        return is_super;
    }

    public void setIs_super(String is_super) {
        this.is_super = is_super;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }
}
