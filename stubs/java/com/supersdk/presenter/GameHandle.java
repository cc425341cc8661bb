/*
 * Stand-in for the sign-in and billing SDK's game handle (the object SuperHelper.getGameHandle()
 * returns): the signed-in session and the last uploaded role.
 */
package com.supersdk.presenter;

import android.app.Activity;

import com.supersdk.common.bean.GameInfor;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameHandle {

    Activity activity;
    volatile String userId;
    volatile String token;
    volatile GameInfor role;

    GameHandle() {
    }

    /**
     * The kept role as JSON {role_name, service_id, service_name, super_role_id, super_token,
     * super_user_id, cp_role_id, role_level}, or null before a role upload. The SDK's role id
     * (super_role_id) is the game's own role id here.
     */
    public String getRemark() {
        GameInfor r = role;
        if (r == null) {
            return null;
        }
        Map<String, Object> remark = new LinkedHashMap<>();
        remark.put("role_name", r.getRole_name());
        remark.put("service_id", r.getService_id());
        remark.put("service_name", r.getService_name());
        remark.put("super_role_id", r.getRole_id());
        remark.put("super_token", token);
        remark.put("super_user_id", userId);
        remark.put("cp_role_id", r.getRole_id());
        remark.put("role_level", r.getRole_level());
        return new JSONObject(remark).toString();
    }

    /** Forgets the uploaded role. */
    public void removeUserInfo() {
        role = null;
    }

    public Activity getActivity() {
        return activity;
    }
}
