/*
 * Takes no arguments, unlike the deprecated GmTopupListen, whose callback receives a String.
 */
package com.caldavel.gmsupersdk.base;

/**
 * 商城充值按钮的回调，由游戏在打开商城时传入
 */
public interface IGmTopupListen {
    void onTopupClick();
}
