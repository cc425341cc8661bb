package com.caldavel.gmsupersdk.gmstore;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.pelvero.cqbt.GameTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game entered a server; finds the GM store's dialogs and views by their resource names. */
abstract class GmStoreTestBase extends GameTestBase {

    /** A gift-pack dialog left open by an earlier test would hold the gift schedule (GMHelper.isExsit). */
    @Before
    public void noGiftPackOpen() {
        GMHelper.isExsit = false;
    }

    /** Opens the GM store as the game does and returns it once its first tab has its data. */
    NewGMStoreDialog openStore() throws Exception {
        activity.doFunction("openGMStore", "{}");
        settle();
        return GMHelper.geApi().gmdialog;
    }

    int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The first view of that name in the store's window. */
    <T extends View> T view(NewGMStoreDialog store, String name) {
        return store.gmDialog.getWindow().getDecorView().findViewById(id(name));
    }

    <T extends View> T view(Dialog dialog, String name) {
        return dialog.getWindow().getDecorView().findViewById(id(name));
    }

    void tap(NewGMStoreDialog store, String name) throws Exception {
        view(store, name).performClick();
        settle();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of v once it differs from before (within about 3 seconds). */
    static String changed(View v, String before) throws Exception {
        for (int i = 0; i < 6 && text(v).equals(before); i++) {
            settle();
        }
        return text(v);
    }

    /** The latest shown dialog of that class that is still showing, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /** Lets time pass until a dialog of that class shows (at most about seconds). */
    static <T extends Dialog> T waitFor(Class<T> type, int seconds) throws Exception {
        for (int i = 0; i < seconds * 2 && showing(type) == null; i++) {
            settle();
        }
        return showing(type);
    }

    /** What the billing stand-in was asked to charge, as logged by it. */
    static String lastPay() {
        String pay = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperHelper")) {
            if (item.msg.startsWith("pay ")) {
                pay = item.msg;
            }
        }
        return pay;
    }
}
