/*
 * One callback for a tapped resource-store cell, passing both its ItemController and its WXZYGBean
 * menu list entry.
 */
package com.caldavel.gmsupersdk.listener;

import com.caldavel.gmsupersdk.Controller.ZYGController.ItemController;
import com.caldavel.gmsupersdk.bean.ne.WXZYGBean;

/**
 * 资源阁商品格子的点击
 */
public interface NewResourceStoreItemListener {
    void itemClick(ItemController view, WXZYGBean.MenuInfoBean.ListBean data);
}
