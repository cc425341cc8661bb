/*
 * One callback carrying the SelectPropBean that was picked for purchase.
 */
package com.caldavel.gmsupersdk.listener;

import com.caldavel.gmsupersdk.bean.SelectPropBean;

/**
 * 限时礼包中选中一个自选道具
 */
public interface XianshiPropListent {
    void onPropBuy(SelectPropBean bean);
}
