/*
 * One no-argument tick; any elapsed or remaining time is tracked by the implementer.
 */
package com.caldavel.gmsupersdk.listener;

/**
 * HnitThread每秒的计时回调
 */
public interface TimerListener {
    void updateTime();
}
