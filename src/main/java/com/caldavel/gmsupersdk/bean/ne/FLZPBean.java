/*
 * Mutable data holder with the same top-level fields and accessors as its sibling beans, differing
 * only in its nested MenuInfoBean, which keeps a rule text, a title, an int welfare_nums, one
 * GiftBean in rare_items and a list of GiftBean. No method validates or transforms anything; each
 * getter returns what the matching setter last stored.
 */
package com.caldavel.gmsupersdk.bean.ne;

import java.util.List;

public class FLZPBean {

    /**
     * Defaults to 0 until set, while every reference field defaults to null.
     */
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
     * Null until setMenu_info runs; getMenu_info does no lazy creation.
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

    /**
     * Its own static nested type, distinct from the MenuInfoBean of the other beans even though
     * the names match, so an instance cannot be passed from one bean to another.
     */
    public static class MenuInfoBean {

        private String rule_content;
        private String title;
        private int welfare_nums;
        /**
         * Single GiftBean held beside the items list; nothing here requires it to also appear in
         * that list.
         */
        private GiftBean rare_items;
        private List<GiftBean> items;

        public GiftBean getRare_items() {
            return rare_items;
        }

        public void setRare_items(GiftBean rare_items) {
            this.rare_items = rare_items;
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

        /**
         * Plain int read back unchanged; no range is enforced, so negative values are kept.
         */
        public int getWelfare_nums() {
            return welfare_nums;
        }

        public void setWelfare_nums(int welfare_nums) {
            this.welfare_nums = welfare_nums;
        }


        public List<GiftBean> getItems() {
            return items;
        }

        /**
         * Keeps the given list reference as is; passing null makes getItems return null.
         */
        public void setItems(List<GiftBean> items) {
            this.items = items;
        }
    }
}
