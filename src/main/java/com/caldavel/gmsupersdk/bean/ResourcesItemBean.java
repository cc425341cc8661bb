/*
 * 资源阁商品：id、标题、内容、游戏币、价格、道具图，福利/超级转盘钥匙数，以及已购买、已领取游戏币、
 * 已领取福利钥匙、已领取超级钥匙四个标记（1 为是）。
 */
package com.caldavel.gmsupersdk.bean;

/**
 * Plain getters and setters with no links between fields. The four status flags can be set in any
 * combination, for example bought while the coins are still unclaimed.
 */
public class ResourcesItemBean {

    private String id;
    private String title;
    private String content;
    /**
     * The coin amount, the price and both key counts are strings, so any arithmetic on them needs
     * parsing first.
     */
    private String game_coin;
    private String money;
    /**
     * The item image reference is kept as text, with no format check.
     */
    private String prop_img;
    private String super_welfare_nums;
    /**
     * The four flags are ints that read 0 before their setters run. Under the 1-means-yes rule, 0
     * means not bought or not claimed.
     */
    private int is_buy;
    private int is_welfare;
    private int is_coin;
    private int is_superwelfare;
    private String welfare_nums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGame_coin() {
        return game_coin;
    }

    public void setGame_coin(String game_coin) {
        this.game_coin = game_coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProp_img() {
        return prop_img;
    }

    public void setProp_img(String prop_img) {
        this.prop_img = prop_img;
    }

    public String getSuper_welfare_nums() {
        return super_welfare_nums;
    }

    public void setSuper_welfare_nums(String super_welfare_nums) {
        this.super_welfare_nums = super_welfare_nums;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getIs_welfare() {
        return is_welfare;
    }

    public void setIs_welfare(int is_welfare) {
        this.is_welfare = is_welfare;
    }

    public int getIs_coin() {
        return is_coin;
    }

    public void setIs_coin(int is_coin) {
        this.is_coin = is_coin;
    }

    public int getIs_superwelfare() {
        return is_superwelfare;
    }

    public void setIs_superwelfare(int is_superwelfare) {
        this.is_superwelfare = is_superwelfare;
    }

    public String getWelfare_nums() {
        return welfare_nums;
    }

    public void setWelfare_nums(String welfare_nums) {
        this.welfare_nums = welfare_nums;
    }
}
