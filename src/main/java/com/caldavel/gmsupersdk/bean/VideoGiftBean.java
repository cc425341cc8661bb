/*
 * 视频礼包：奖励道具（mid/amount/bind/name/icon 的 Map 列表）、推广游戏信息、视频地址/时长/封面和是否已领取。
 * 由 NewGMStoreDialog 填入，交给 VideoAdDialog 播放和领取。
 */
package com.caldavel.gmsupersdk.bean;

import java.util.List;
import java.util.Map;

/**
 * Mutable holder with no checks. Each field is set on its own, so a gift can carry a video without
 * game details, or the reverse.
 */
public class VideoGiftBean {

    /**
     * Each reward is a map with String keys and Object values, so a reader must cast or convert
     * each value itself. The getter returns the stored list itself, not a copy.
     */
    private List<Map<String, Object>> items;
    private String game_id;
    /**
     * The download link is kept as text, separate from game_id, and nothing here checks it.
     */
    private String down_link;
    /**
     * An int flag that reads 0 until its setter runs.
     */
    private int is_get;
    private String game_desc;
    private String game_icon;
    private String game_name;
    private String video_url;
    /**
     * The duration is text, so it must be parsed before any timing math.
     */
    private String video_time;
    private String video_pic;

    public List<Map<String, Object>> getItems() {
        return items;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getDown_link() {
        return down_link;
    }

    public void setDown_link(String down_link) {
        this.down_link = down_link;
    }

    public int getIs_get() {
        return is_get;
    }

    public void setIs_get(int is_get) {
        this.is_get = is_get;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }
}
