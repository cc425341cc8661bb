/*
 * Mutable data holder with no logic: a top-level record of ids, a title, three rule strings, role
 * and server ids and a daily int, plus a nested MenuInfoBean carrying counts, two texts, one
 * selected GiftBean and a list of GiftBean. Every accessor reads or writes its field directly, so
 * values come back exactly as stored and nothing is checked or converted. The fields keep their
 * snake_case spelling and the accessor names follow it, so any code that binds values by name
 * depends on both.
 */
package com.caldavel.gmsupersdk.bean.ne;

import java.util.List;

public class CJZPBean {

    /**
     * Primitive int, so it reads 0 until set; the String and object fields below read null
     * instead.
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
     * Stays null until setMenu_info is called, so callers of getMenu_info must handle null before
     * reaching the nested counts or items.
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
     * Static nested class, so it can be created without an outer CJZPBean; it shares its name, but
     * not its fields, with the nested classes of the sibling beans.
     */
    public static class MenuInfoBean {

        private int super_welfare_nums;
        private String rule_content;
        private String title;
        private int extra_items_nums;
        private int super_welfare_nums_use;
        /**
         * A single GiftBean kept apart from the items list; no code here links the two.
         */
        private GiftBean select_extra_items;
        private List<GiftBean> items;

        public int getExtra_items_nums() {
            return extra_items_nums;
        }

        public void setExtra_items_nums(int extra_items_nums) {
            this.extra_items_nums = extra_items_nums;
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

        public int getSuper_welfare_nums() {
            return super_welfare_nums;
        }

        public void setSuper_welfare_nums(int super_welfare_nums) {
            this.super_welfare_nums = super_welfare_nums;
        }

        public GiftBean getSelect_extra_items() {
            return select_extra_items;
        }

        public void setSelect_extra_items(GiftBean select_extra_items) {
            this.select_extra_items = select_extra_items;
        }

        public int getSuper_welfare_nums_use() {
            return super_welfare_nums_use;
        }

        public void setSuper_welfare_nums_use(int super_welfare_nums_use) {
            this.super_welfare_nums_use = super_welfare_nums_use;
        }

        public List<GiftBean> getItems() {
            return items;
        }

        /**
         * Stores the caller's list reference, not a copy, so later changes to that list show
         * through getItems.
         */
        public void setItems(List<GiftBean> items) {
            this.items = items;
        }
    }
}
