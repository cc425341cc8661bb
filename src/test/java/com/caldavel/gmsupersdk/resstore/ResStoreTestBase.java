package com.caldavel.gmsupersdk.resstore;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelvero.cqbt.GameTestBase;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Finds the resources store's views by name and taps them. */
abstract class ResStoreTestBase extends GameTestBase {

    View view(View root, String name) {
        return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    void tap(View root, String name) throws Exception {
        view(root, name).performClick();
        settle();
    }

    /** openResourcesStore as the game calls it; the store's window, whichever hint or gift pack came too. */
    View openStore() throws Exception {
        activity.doFunction("openResourcesStore", "{}");
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && view(window, "gm_new_resources_close") != null) {
                return window;
            }
        }
        return null;
    }

    /** What the billing stand-in was asked to pay, from its log. */
    String payLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperHelper")) {
            if (item.msg.startsWith("pay ")) {
                sb.append(item.msg).append('\n');
            }
        }
        return sb.toString();
    }
}
