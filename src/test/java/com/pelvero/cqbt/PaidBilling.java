package com.pelvero.cqbt;

import android.app.Activity;
import android.util.Log;

import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.GameHandle;
import com.supersdk.presenter.SuperHelper;

import org.robolectric.util.ReflectionHelpers;

/**
 * Billing that answers paid, for the tests that need a paid order: it stands in SuperHelper's
 * singleton while one step runs, keeps the signed-in session of the one it replaces, and logs the
 * order as the billing stand-in does.
 */
public class PaidBilling extends SuperHelper {

    /** A test's step that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    private final SuperHelper signedIn;

    private PaidBilling(SuperHelper signedIn) {
        this.signedIn = signedIn;
    }

    /** Runs the step with billing that answers paid, then puts the unpaid billing back. */
    public static void during(Step step) throws Exception {
        SuperHelper unpaid = SuperHelper.geApi();
        ReflectionHelpers.setStaticField(SuperHelper.class, "api", new PaidBilling(unpaid));
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(SuperHelper.class, "api", unpaid);
        }
    }

    @Override
    public Activity getActivity() {
        return signedIn.getActivity();
    }

    @Override
    public GameHandle getGameHandle() {
        return signedIn.getGameHandle();
    }

    @Override
    public void pay(SupersdkPay pay, PayListen listen) {
        Log.d("SuperHelper", "pay " + pay);
        listen.pay_success(pay.toString());
    }
}
