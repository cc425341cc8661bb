/*
 * 游戏列表（128 列表）中的一个游戏：大图标、旧名称和名称。
 */
package com.caldavel.gmsupersdk.bean;

/**
 * Mutable holder with no checks. Each field stays null until its setter runs, and each getter
 * returns the stored value as is, including null or empty text.
 */
public class GameItemBean {

    private String gameBigico;
    /**
     * The old name and the current name are separate fields. Neither is derived from the other, so
     * setting one leaves the other unchanged.
     */
    private String gameNameOld;
    private String gameName;

    public String getGameBigico() {
        return gameBigico;
    }

    public void setGameBigico(String gameBigico) {
        this.gameBigico = gameBigico;
    }

    public String getGameNameOld() {
        return gameNameOld;
    }

    public void setGameNameOld(String gameNameOld) {
        this.gameNameOld = gameNameOld;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
