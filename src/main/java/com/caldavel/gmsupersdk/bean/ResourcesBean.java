/*
 * 热更资源包的版本文件（JsonFactory 解析）：版本号和各张图片在资源目录下的相对路径。
 */
package com.caldavel.gmsupersdk.bean;

/**
 * Read-only: there are getters but no setters. The version and paths can be filled only by writing
 * the fields directly, and otherwise stay null.
 */
public class ResourcesBean {

    /**
     * The version is text, so any newer-or-older check is left to the caller.
     */
    private String version;
    private String img_active_bg;
    private String img_active_btn;
    private String img_active_itembg;
    private String img_active_toptitlebg;
    private String img_day_bg;
    private String img_day_btn;
    private String img_day_itembg;
    private String img_day_toptitlebg;
    /**
     * The luck group has only a background and a button. The active and day groups also carry an
     * item background and a title background.
     */
    private String img_luck_bg;
    private String img_luck_btn;

    public String getVersion() {
        return version;
    }

    public String getImg_active_bg() {
        return img_active_bg;
    }

    public String getImg_active_btn() {
        return img_active_btn;
    }

    public String getImg_active_itembg() {
        return img_active_itembg;
    }

    public String getImg_active_toptitlebg() {
        return img_active_toptitlebg;
    }

    public String getImg_day_bg() {
        return img_day_bg;
    }

    public String getImg_day_btn() {
        return img_day_btn;
    }

    public String getImg_day_itembg() {
        return img_day_itembg;
    }

    public String getImg_day_toptitlebg() {
        return img_day_toptitlebg;
    }

    public String getImg_luck_bg() {
        return img_luck_bg;
    }

    public String getImg_luck_btn() {
        return img_luck_btn;
    }
}
