/*
 * Stand-in for the sign-in and billing SDK's GameInforListen: told the outcome of a role upload.
 * ACTION_SUCCESS is the broadcast the SDK sends after a successful one (text in extra "data").
 */
package com.supersdk.common.listen;

public interface GameInforListen {

    String ACTION_SUCCESS = "com.supersdk.action.GAME_INFO_SUCCESS";

    void defeat(String msg);

    void game_info_success(String msg);

    void game_info_defeat(String msg);
}
