/*
 * Mutable data holder whose top-level fields and accessors match the sibling beans, while its
 * nested MenuInfoBean only wraps a list of ListBean entries. Each ListBean holds an image, id,
 * title and rule text, a money and coin value kept as strings, several int flags and counters, and
 * two GiftBean lists, free_items and items. All methods are plain field reads and writes with no
 * checks, so ints read 0 and references read null until something sets them.
 */
package com.caldavel.gmsupersdk.bean.ne;

import java.util.List;

public class WXZYGBean {

    private int day_gift_get;
    private String id;
    private String game_id;
    private String menu_id;
    private String title;
    private String rule_1;
    private String rule_2;
    private String rule_3;
    private String role_id;
    private String server_id;
    /**
     * Null until set; reaching any ListBean goes through getMenu_info().getList(), and either step
     * can return null.
     */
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

    public static class MenuInfoBean {
        /**
         * Only field of the wrapper; the list reference is stored and returned as given, with no
         * copy and no empty-list default.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested type, so entries can be built without an outer instance.
         */
        public static class ListBean {

            private String prop_img;
            private String id;
            private String title;
            private String rule_content;
            /**
             * Kept as a String rather than a number, so any arithmetic needs a parse first.
             */
            private String money;
            private String game_coin;
            private int free_times;
            /**
             * Declared as String here, unlike the int fields of the same names in the other beans'
             * menus, so values cannot move between them without conversion.
             */
            private String welfare_nums;
            private String super_welfare_nums;
            /**
             * Int flags with no range check; any int value is stored and returned unchanged.
             */
            private int is_open;
            private int is_buy;
            private List<GiftBean> free_items;
            private List<GiftBean> items;

            /**
             * Accessors for prop_get, whose field is declared after them; Java resolves fields
             * regardless of declaration order.
             */
            public int getProp_get() {
                return prop_get;
            }

            public void setProp_get(int prop_get) {
                this.prop_get = prop_get;
            }

            private int prop_get;

            public int getIs_open() {
                return is_open;
            }

            public void setIs_open(int is_open) {
                this.is_open = is_open;
            }

            public int getFree_times() {
                return free_times;
            }

            public void setFree_times(int free_times) {
                this.free_times = free_times;
            }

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

            public String getRule_content() {
                return rule_content;
            }

            public void setRule_content(String rule_content) {
                this.rule_content = rule_content;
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


            public String getGame_coin() {
                return game_coin;
            }

            public void setGame_coin(String game_coin) {
                this.game_coin = game_coin;
            }

            public String getWelfare_nums() {
                return welfare_nums;
            }

            public void setWelfare_nums(String welfare_nums) {
                this.welfare_nums = welfare_nums;
            }


            public int getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(int is_buy) {
                this.is_buy = is_buy;
            }

            public String getSuper_welfare_nums() {
                return super_welfare_nums;
            }

            public void setSuper_welfare_nums(String super_welfare_nums) {
                this.super_welfare_nums = super_welfare_nums;
            }

            /**
             * The two GiftBean lists are separate references and are never merged or compared by
             * code here.
             */
            public List<GiftBean> getFree_items() {
                return free_items;
            }

            public void setFree_items(List<GiftBean> free_items) {
                this.free_items = free_items;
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
