/*
 * 奖励道具：名称、数量、图标和说明。各页面数据（WXZYGBean、FLZPBean、CJZPBean、JRFLBean、LCHLBean）
 * 的道具列表都用它，由 JsonFactory 按字段名填入。
 */
package com.caldavel.gmsupersdk.bean.ne;

/**
 * Plain holder: amount reads 0 and the three strings read null until set.
 */
public class GiftBean {

    private String name;
    /**
     * amount is an int, unlike the string amounts in some other beans here, so it needs no
     * parsing.
     */
    private int amount;
    /**
     * The icon reference is kept as text, with no format check here.
     */
    private String icon;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
