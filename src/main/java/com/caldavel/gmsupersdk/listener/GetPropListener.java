/*
 * PayUtils.getProp sends the raw reply to getPropSuccess and the exception text to getPropFail.
 */
package com.caldavel.gmsupersdk.listener;

/**
 * 领取道具请求的结果
 */
public interface GetPropListener {
    void getPropSuccess(String msg);

    void getPropFail(String msg);
}
