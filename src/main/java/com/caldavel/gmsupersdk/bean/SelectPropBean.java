/*
 * 限时礼包中的固定/自选道具。id 为 "mid&type"；select 标记该自选道具已被某个自选位选中。
 * icon 同时作为公开字段被 XianshiAdapter 直接读取。
 */
package com.caldavel.gmsupersdk.bean;

public class SelectPropBean {

    /**
     * Public and also reachable through getIcon and setIcon, so both routes read and write the
     * same value.
     */
    public String icon;
    private String mid;
    private String amount;
    /**
     * bind and type have setters but no getters, so they cannot be read back through this class.
     */
    private String bind;
    private String name;
    private String type;
    /**
     * Stored as given. Nothing here builds it from mid and type, so changing either of those
     * leaves the id as it was.
     */
    private String id;
    /**
     * desc has a getter but no setter, so it stays null unless written directly.
     */
    private String desc;
    /**
     * Defaults to false. Only setSelect changes it, for example through XianshiBean.clearSelect.
     */
    private boolean select;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
