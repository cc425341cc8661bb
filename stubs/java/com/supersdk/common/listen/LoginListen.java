/*
 * Stand-in for the sign-in and billing SDK's LoginListen: told the outcome of a sign-in.
 * ACTION_SUCCESS is the broadcast the SDK sends after a successful one (text in extra "data").
 */
package com.supersdk.common.listen;

public interface LoginListen {

    String ACTION_SUCCESS = "com.supersdk.action.LOGIN_SUCCESS";

    void defeat(String msg);

    void login_defeat(String msg);

    void login_success(String msg);
}
