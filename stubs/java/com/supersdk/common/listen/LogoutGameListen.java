/*
 * Stand-in for the sign-in and billing SDK's LogoutGameListen: told the player's choice in the
 * exit confirmation.
 */
package com.supersdk.common.listen;

public interface LogoutGameListen {

    void confirm();

    void cancel();
}
