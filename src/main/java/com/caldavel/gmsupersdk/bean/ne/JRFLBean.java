/*
 * 今日福利页面数据（type 10）：顶层字段同 WXZYGBean；menu_info.list 为商品（id 即领取时的 goodId），
 * 每个商品的 prop_list 为各累计充值档位（标题、金额、是否达成 is_open、是否已领 is_get、奖励 items）。
 */
package com.caldavel.gmsupersdk.bean.ne;

import java.util.List;

/**
 * The data nests four levels deep: the bean, menu_info, each product in list, and each tier in
 * prop_list, whose items hold the rewards. Any level can be null, since nothing here sets
 * defaults.
 */
public class JRFLBean {

    /**
     * An int flag that reads 0 until set.
     */
    private int day_gift_get;
    /**
     * The page record id, distinct from the product ids inside menu_info and the tier ids inside
     * prop_list.
     */
    private String id;
    private String game_id;
    private String menu_id;
    private String title;
    /**
     * Three separate rule texts rather than a list, so readers pick each one by name.
     */
    private String rule_1;
    private String rule_2;
    private String rule_3;
    /**
     * The role and server ids are strings held as given. Nothing here compares them with the
     * current user's values.
     */
    private String role_id;
    private String server_id;
    private MenuInfoBean menu_info;

    public int getDay_gift_get() {
        return day_gift_get;
    }

    public void setDay_gift_get(int day_gift_get) {
        this.day_gift_get = day_gift_get;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRule_1() {
        return rule_1;
    }

    public void setRule_1(String rule_1) {
        this.rule_1 = rule_1;
    }

    public String getRule_2() {
        return rule_2;
    }

    public void setRule_2(String rule_2) {
        this.rule_2 = rule_2;
    }

    public String getRule_3() {
        return rule_3;
    }

    public void setRule_3(String rule_3) {
        this.rule_3 = rule_3;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public MenuInfoBean getMenu_info() {
        return menu_info;
    }

    public void setMenu_info(MenuInfoBean menu_info) {
        this.menu_info = menu_info;
    }

    /**
     * Wraps only the product list. Its getter returns the stored list itself, not a copy.
     */
    public static class MenuInfoBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each product keeps its own id and tier list. The tier ids below are a separate set.
         */
        public static class ListBean {

            private String id;
            private List<PropListBean> prop_list;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<PropListBean> getProp_list() {
                return prop_list;
            }

            public void setProp_list(List<PropListBean> prop_list) {
                this.prop_list = prop_list;
            }

            /**
             * is_open and is_get are independent ints. A tier with is_open 1 and is_get 0 has been
             * reached but not claimed, and nothing here stops is_get being 1 while is_open is 0.
             */
            public static class PropListBean {

                private String id;
                private String title;
                /**
                 * The threshold amount is text, so compare it with a spent amount only after
                 * parsing.
                 */
                private String total_money;
                private int is_open;
                private int is_get;
                /**
                 * Rewards use GiftBean, the same type as the other pages.
                 */
                private List<GiftBean> items;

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

                public String getTotal_money() {
                    return total_money;
                }

                public void setTotal_money(String total_money) {
                    this.total_money = total_money;
                }

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public int getIs_get() {
                    return is_get;
                }

                public void setIs_get(int is_get) {
                    this.is_get = is_get;
                }

                public List<GiftBean> getItems() {
                    return items;
                }

                public void setItems(List<GiftBean> items) {
                    this.items = items;
                }
            }
        }
    }
}
