/*
 * Receives the logout, login and role-info broadcasts and passes each one's "data" string extra to
 * the listener set for that action. onReceive tests the actions in the order logout, login, game
 * info. Because these are else-if branches, at most one listener runs per broadcast, and a
 * broadcast whose listener is still unset is dropped.
 */
package com.caldavel.gmsupersdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutListen;

/**
 * 接收超级SDK的登出、登录、角色上报广播，按action分发给对应的监听
 */
public class GMSDKBroadcast extends BroadcastReceiver {
    /**
     * Each listener stays null until its setter runs, and calling a setter again replaces the
     * previous one.
     */
    private LogoutListen logoutListen;
    private LoginListen loginListen;
    private GameInforListen inforListen;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String data = intent.getStringExtra("data");
        if (LogoutListen.ACTION_SUCCESS.equals(action) && logoutListen != null) {
            logoutListen.logout_success(data);
        } else if (LoginListen.ACTION_SUCCESS.equals(action) && loginListen != null) {
            loginListen.login_success(data);
        } else if (GameInforListen.ACTION_SUCCESS.equals(action) && inforListen != null) {
            inforListen.game_info_success(data);
        }
    }

    public void setLogoutListen(LogoutListen logoutListen) {
        this.logoutListen = logoutListen;
    }

    public void setLoginListen(LoginListen loginListen) {
        this.loginListen = loginListen;
    }

    public void setInforListen(GameInforListen inforListen) {
        this.inforListen = inforListen;
    }
}
