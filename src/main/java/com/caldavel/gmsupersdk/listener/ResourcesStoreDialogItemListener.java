/*
 * Each method gets the item id plus the ItemViewController of the row that was tapped, so the
 * implementer can act on that row directly.
 */
package com.caldavel.gmsupersdk.listener;

import com.caldavel.gmsupersdk.dialog.ResourcesStoreDialog.ItemViewController;

/**
 * 资源阁商品的购买与三种领取
 */
public interface ResourcesStoreDialogItemListener {
    void receiveCoin(String id, ItemViewController itemViewController);

    void receiveLottery(String id, ItemViewController itemViewController);

    void receiveSuperLottery(String id, ItemViewController itemViewController);

    void buyResources(String id, ItemViewController itemViewController);
}
