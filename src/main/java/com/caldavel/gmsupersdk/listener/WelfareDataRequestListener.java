/*
 * Three request hooks; the first two are keyed by an int type, and RequestWelfareReward also takes
 * nums.
 */
package com.caldavel.gmsupersdk.listener;

/**
 * 福利转盘、超级转盘的数据与抽奖请求
 */
public interface WelfareDataRequestListener {
    void RequestWelfareData(int type);

    void RequestWelfareReward(int type, int nums);

    void RequestGetSuperPorp();
}
