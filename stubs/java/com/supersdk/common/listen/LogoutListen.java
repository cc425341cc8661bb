/*
 * Stand-in for the sign-in and billing SDK's LogoutListen: told the outcome of a sign-out.
 * ACTION_SUCCESS is the broadcast the SDK sends after a successful one (text in extra "data").
 */
package com.supersdk.common.listen;

public interface LogoutListen {

    String ACTION_SUCCESS = "com.supersdk.action.LOGOUT_SUCCESS";

    void defeat(String msg);

    void logout_success(String msg);

    void logout_defeat(String msg);
}
