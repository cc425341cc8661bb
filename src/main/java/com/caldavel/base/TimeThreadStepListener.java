/*
 * Callback for OnLineTimeUtil.addTimeStepListener, invoked on the main thread from its tick.
 */
package com.caldavel.base;

/**
 * 在线时长每累计到步长的整数倍时回调，参数为当天累计在线秒数
 */
public interface TimeThreadStepListener {
    void run(int dayOnLineTime);
}
