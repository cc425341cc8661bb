/*
 * 当前登录用户与角色信息（GMHelper.parseInfor 从支付参数中填入），各商城请求的公共参数都从这里取。
 */
package com.caldavel.gmsupersdk.bean;

/**
 * Mutable holder with no validation or defaults. All ten fields are strings that stay null until
 * set, so every reader must allow for null before the fields are filled.
 */
public class GmInfor {

    /**
     * role_id and cp_role_id are two independent fields. Nothing here derives one from the other
     * or keeps them equal.
     */
    private String role_id;
    private String server_id;
    /**
     * Stored and returned unchanged: the getter hands back the same string the setter received.
     */
    private String token;
    private String super_user_id;
    private String game_id;
    private String platform_id;
    private String cp_role_id;
    private String role_name;
    private String server_name;
    /**
     * The level is text, not a number, so comparing or sorting levels needs parsing first. As
     * text, "10" sorts before "9".
     */
    private String role_level;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSuper_user_id() {
        return super_user_id;
    }

    public void setSuper_user_id(String super_user_id) {
        this.super_user_id = super_user_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getCp_role_id() {
        return cp_role_id;
    }

    public void setCp_role_id(String cp_role_id) {
        this.cp_role_id = cp_role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
}
