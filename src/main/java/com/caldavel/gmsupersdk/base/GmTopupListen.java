package com.caldavel.gmsupersdk.base;

/**
 * 旧版商城充值按钮的回调
 *
 * @deprecated 使用 {@link IGmTopupListen}
 */
@Deprecated
public interface GmTopupListen {
    void onTopupClick(String s);
}
