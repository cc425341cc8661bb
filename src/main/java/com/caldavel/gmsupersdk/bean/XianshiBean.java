/*
 * 限时礼包：商品信息、固定道具和自选道具列表，以及三个自选位当前选中的道具 id（"mid&type"，"0" 表示未选）
 * 和对应的提示文字（未选时为空）。
 */
package com.caldavel.gmsupersdk.bean;

import java.util.List;

/**
 * Selection state lives in two places: the three slot ids here and the select flag on each
 * optional item. clearSelect is the one method that resets both together.
 */
public class XianshiBean {

    private String good_id;
    private String gift_name;
    private String gift_money;
    private int is_buy;
    /**
     * The number of choices and the all-fixed marker are both strings, so callers compare text or
     * parse before use.
     */
    private String optional_num;
    private String is_all_fixed;
    /**
     * The slots are three separate fields rather than a list, so code that walks them must name
     * each one.
     */
    private String optional_select_mid_1;
    private String optional_select_mid_2;
    private String optional_select_mid_3;
    private String optional_select_mid_1_desc;
    private String optional_select_mid_2_desc;
    private String optional_select_mid_3_desc;
    /**
     * The lists are stored and returned as the same references. Changing an item's select flag
     * through the getter therefore changes it here too.
     */
    private List<SelectPropBean> fixed_gift;
    private List<SelectPropBean> optional_gift;

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_money() {
        return gift_money;
    }

    public void setGift_money(String gift_money) {
        this.gift_money = gift_money;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getOptional_num() {
        return optional_num;
    }

    public void setOptional_num(String optional_num) {
        this.optional_num = optional_num;
    }

    public String getIs_all_fixed() {
        return is_all_fixed;
    }

    public void setIs_all_fixed(String is_all_fixed) {
        this.is_all_fixed = is_all_fixed;
    }

    public String getOptional_select_mid_1() {
        return optional_select_mid_1;
    }

    public void setOptional_select_mid_1(String optional_select_mid_1) {
        this.optional_select_mid_1 = optional_select_mid_1;
    }

    public String getOptional_select_mid_2() {
        return optional_select_mid_2;
    }

    public void setOptional_select_mid_2(String optional_select_mid_2) {
        this.optional_select_mid_2 = optional_select_mid_2;
    }

    public String getOptional_select_mid_3() {
        return optional_select_mid_3;
    }

    public void setOptional_select_mid_3(String optional_select_mid_3) {
        this.optional_select_mid_3 = optional_select_mid_3;
    }

    public String getOptional_select_mid_1_desc() {
        return optional_select_mid_1_desc;
    }

    public void setOptional_select_mid_1_desc(String optional_select_mid_1_desc) {
        this.optional_select_mid_1_desc = optional_select_mid_1_desc;
    }

    public String getOptional_select_mid_2_desc() {
        return optional_select_mid_2_desc;
    }

    public void setOptional_select_mid_2_desc(String optional_select_mid_2_desc) {
        this.optional_select_mid_2_desc = optional_select_mid_2_desc;
    }

    public String getOptional_select_mid_3_desc() {
        return optional_select_mid_3_desc;
    }

    public void setOptional_select_mid_3_desc(String optional_select_mid_3_desc) {
        this.optional_select_mid_3_desc = optional_select_mid_3_desc;
    }

    public List<SelectPropBean> getFixed_gift() {
        return fixed_gift;
    }

    public void setFixed_gift(List<SelectPropBean> fixed_gift) {
        this.fixed_gift = fixed_gift;
    }

    public List<SelectPropBean> getOptional_gift() {
        return optional_gift;
    }

    public void setOptional_gift(List<SelectPropBean> optional_gift) {
        this.optional_gift = optional_gift;
    }

    /**
     * 关闭商城时调用：三个自选位回到未选状态（"0"，提示文字清空），自选道具全部取消选中
     */
    public void clearSelect() {
        // The slots go back to the text "0", the unselected marker, not to null. A test for "0"
        // still matches after a reset.
        optional_select_mid_1 = "0";
        optional_select_mid_2 = "0";
        optional_select_mid_3 = "0";
        // The hints are set to null here. A reader that expects empty text for an unselected slot
        // must treat null the same way.
        optional_select_mid_1_desc = null;
        optional_select_mid_2_desc = null;
        optional_select_mid_3_desc = null;
        // Requires optional_gift to be non-null: a null list makes this loop throw
        // NullPointerException after the six fields above are already reset, while an empty list
        // simply skips the loop. For example, a slot holding "1001&2" whose item has select true
        // ends as "0" and false. fixed_gift is not touched.
        for (SelectPropBean bean : optional_gift) {
            bean.setSelect(false);
        }
    }
}
