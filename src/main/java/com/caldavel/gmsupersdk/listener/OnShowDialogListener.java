/*
 * Four no-argument callbacks that ask the implementer to show a dialog or handle a timer message.
 */
package com.caldavel.gmsupersdk.listener;

/**
 * HnitThread到点时通知GMHelper弹出对应的窗口
 */
public interface OnShowDialogListener {
    void showGiftPack();

    void TimerMessage();

    void showHnitDialog();

    void showBugLottery();
}
