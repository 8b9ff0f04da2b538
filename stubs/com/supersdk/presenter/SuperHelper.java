// Stand-in for the sign-in and billing SDK, which is not rebuilt. Sign-in is immediate, with a
// made-up user and token; signing in again first signs the last user out through the listener
// given to register_logoutListen, as an account switch on the SDK's side. Pay answers unpaid
// unless setPays(true) was called, which only tests do. Orders and role info are logged under
// the tag "SuperHelper".
package com.supersdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class SuperHelper {
    private static final String TAG = "SuperHelper";
    private static final SuperHelper api = new SuperHelper();

    private Activity activity;
    private LogoutListen logoutListen;
    private String userId;
    private int signIns;
    private boolean pays;

    public static SuperHelper geApi() {
        return api;
    }

    /** For tests only: whether pay succeeds. */
    public static void setPays(boolean pays) {
        api.pays = pays;
    }

    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void activity_save_instance_state(Bundle outState) {}
    public void activity_restore_instance_state(Bundle savedInstanceState) {}
    public void activity_start() {}
    public void activity_pause() {}
    public void activity_resume() {}
    public void activity_stop() {}
    public void activity_destroy() {}
    public void activity_restart() {}
    public void activity_newIntent(Intent intent) {}
    public void activity_Result(int requestCode, int resultCode, Intent data) {}
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void activity_configurationChanged(Configuration newConfig) {}

    public void register_logoutListen(LogoutListen listen) {
        logoutListen = listen;
    }

    public void login(LoginListen listen) {
        if (userId != null) {
            logout(logoutListen);
        }
        try {
            userId = String.valueOf(++signIns);
            JSONObject user = new JSONObject();
            user.put("super_user_id", userId);
            user.put("token", UUID.randomUUID().toString());
            listen.login_success(user.toString());
        } catch (JSONException e) {
            listen.defeat(e.getMessage());
        }
    }

    public void logout(LogoutListen listen) {
        String last = userId;
        userId = null;
        listen.logout_success(last);
    }

    public void pay(SupersdkPay pay, PayListen listen) {
        Log.i(TAG, "pay " + pay);
        if (pays) {
            listen.pay_success("paid");
        } else {
            listen.pay_defeat("unpaid");
        }
    }

    public void setData(GameInfor info, GameInforListen listen) {
        Log.i(TAG, "setData " + info);
        listen.game_info_success("ok");
    }

    public void canEnter(GameInfor info, CanEnterListen listen) {
        listen.canEnterListen(true);
    }

    public void EndGame(LogoutGameListen listen) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> listen.confirm())
                .setNegativeButton("Play on", (dialog, which) -> listen.cancel())
                .show());
    }
}
