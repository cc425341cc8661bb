/*
 * Stand-in for the sign-in and billing SDK's PayListen: told the outcome of a payment.
 */
package com.supersdk.common.listen;

public interface PayListen {

    void defeat(String msg);

    void pay_success(String msg);

    void pay_defeat(String msg);
}
