/*
 * Stand-in for the sign-in and billing SDK's CanEnterListen: told whether the player may enter a
 * server.
 */
package com.supersdk.common.listen;

public interface CanEnterListen {

    void canEnterListen(boolean canEnter);
}
