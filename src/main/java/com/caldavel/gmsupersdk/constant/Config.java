/*
 * Keeps the store's runtime settings in one lazily created instance shared across the process. The
 * settings are the delays in seconds for the prompts after login, the seconds left before the
 * limited-time shop refreshes, the level gift ranges, the hot-resource version and image paths,
 * and the local ad video path. The delays start at fixed defaults and are overwritten by
 * updateTime from the server's time object, which also supplies the level ranges. The version,
 * image paths and video path are set one at a time through setters.
 */
package com.caldavel.gmsupersdk.constant;

import android.content.Context;
import android.graphics.Typeface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城运行时配置：弹窗时机（秒）、等级礼包区间、热更资源图片路径及版本
 */
public class Config {
    private static Config instance;

    //登录后商城提示弹出的秒数
    private int shop_time = 60;
    //登录后请求活跃、每日、幸运礼包的秒数
    private int active_time = 30;
    private int day_time = 60;
    private int luck_time = 90;
    //限时礼包距离刷新的剩余秒数
    private int time_shop_refresh = 0;
    //等级礼包区间，元素为 "min,max"
    private JSONArray levelRange;

    /**
     * Reads "0" until setResourcesVersion is called.
     */
    private String resourcesVersion = "0";
    private String img_active_bg;
    private String img_active_btn;
    private String img_active_itembg;
    private String img_active_toptitlebg;
    private String img_day_bg;
    private String img_day_btn;
    private String img_day_itembg;
    private String img_day_toptitlebg;
    private String img_luck_bg;
    private String img_luck_btn;
    private String localAdVideoPath;

    private Config() {
    }

    /**
     * Synchronized, so two threads racing on first access still create only one Config; every
     * later call still takes the lock.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * 读取服务器下发的 time 对象，缺少的字段保持当前值
     */
    public void updateTime(JSONObject time) {
        // optInt returns the given fallback when a key is absent, so a partial object such as
        // {"luck_time":120} sets luck_time to 120 and leaves shop_time at its current value, 60 if
        // never updated.
        shop_time = time.optInt("shop_time", shop_time);
        luck_time = time.optInt("luck_time", luck_time);
        day_time = time.optInt("day_time", day_time);
        active_time = time.optInt("active_time", active_time);
        time_shop_refresh = time.optInt("time_shop_refresh", time_shop_refresh);
        // optJSONArray gives null for a missing or non-array value, so such a response keeps the
        // previous ranges, and levelRange stays null until some time object carries an array.
        if (time.optJSONArray("level_range") != null) {
            levelRange = time.optJSONArray("level_range");
        }
    }

    //本地记录已下载广告视频链接的 key
    public String getAD_VIDEO_SP_KEY() {
        // Returns the same fixed key on every call; no state is involved.
        return "gm_ad_video_url";
    }

    public int getShop_time() {
        return shop_time;
    }

    public int getActive_time() {
        return active_time;
    }

    public int getDay_time() {
        return day_time;
    }

    public int getLuck_time() {
        return luck_time;
    }

    public int getTime_shop_refresh() {
        return time_shop_refresh;
    }

    public void setTime_shop_refresh(int time_shop_refresh) {
        this.time_shop_refresh = time_shop_refresh;
    }

    public JSONArray getLevelRange() {
        return levelRange;
    }

    public String getResourcesVersion() {
        return resourcesVersion;
    }

    public void setResourcesVersion(String resourcesVersion) {
        this.resourcesVersion = resourcesVersion;
    }

    public void setImg_active_bg(String img_active_bg) {
        this.img_active_bg = img_active_bg;
    }

    public void setImg_active_btn(String img_active_btn) {
        this.img_active_btn = img_active_btn;
    }

    public void setImg_active_itembg(String img_active_itembg) {
        this.img_active_itembg = img_active_itembg;
    }

    public void setImg_active_toptitlebg(String img_active_toptitlebg) {
        this.img_active_toptitlebg = img_active_toptitlebg;
    }

    public void setImg_day_bg(String img_day_bg) {
        this.img_day_bg = img_day_bg;
    }

    public void setImg_day_btn(String img_day_btn) {
        this.img_day_btn = img_day_btn;
    }

    public void setImg_day_itembg(String img_day_itembg) {
        this.img_day_itembg = img_day_itembg;
    }

    public void setImg_day_toptitlebg(String img_day_toptitlebg) {
        this.img_day_toptitlebg = img_day_toptitlebg;
    }

    public void setImg_luck_bg(String img_luck_bg) {
        this.img_luck_bg = img_luck_bg;
    }

    public void setImg_luck_btn(String img_luck_btn) {
        this.img_luck_btn = img_luck_btn;
    }

    public String getLocalAdVideoPath() {
        return localAdVideoPath;
    }

    public void setLocalAdVideoPath(String localAdVideoPath) {
        this.localAdVideoPath = localAdVideoPath;
    }

    /**
     * Both font getters ignore the context and return Android's built-in typefaces.
     */
    public Typeface getFont1(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getFont4(Context context) {
        return Typeface.DEFAULT;
    }
}
