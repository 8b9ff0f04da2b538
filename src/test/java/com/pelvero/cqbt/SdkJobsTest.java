/*
 * Checks MainActivity's work with the sign-in, billing, store and exit SDK calls. It drives them
 * directly and reads both the callbacks to GameManager and the orders and role info that
 * SuperHelper logs. Most actions need a prior onLoginRsp carrying JSON; before that they send
 * nothing. SuperHelper's state is static, so each test starts a fresh activity with a cleared log,
 * and pay success is switched off again after every test.
 */
package com.pelvero.cqbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pelvero.notification.PushNotificationCenter;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Game.start();
        // Cleared after start so each test sees only its own callbacks.
        ShadowLog.clear();
    }

    @After
    public void unpaid() {
        // Resets the static flag so that later tests get the unpaid answer again.
        SuperHelper.setPays(false);
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so the button's listener, and anything it posts, has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether PushNotificationCenter's remove-all-and-exit message waits on the main looper. */
    private static boolean exitQueued() {
        // Walks the main queue's pending messages through its private mMessages and next fields,
        // without running any of them.
        Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
            // The handler is PushNotificationCenter's anonymous subclass, whose class name starts
            // with the outer name, as in PushNotificationCenter$1.
            if (message.what == PushNotificationCenter.REMOVE_ALL_AND_EXIT && message.getTarget().getClass().getName().startsWith(PushNotificationCenter.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginSendsUserAndLoginParams() throws Exception {
        activity.login();

        List<String> sent = Game.received("OnSDKCallback");
        // Takes the last callback, since login first reports a logout when SuperHelper still holds
        // a user from an earlier sign-in.
        JSONObject login = new JSONObject(sent.get(sent.size() - 1));
        assertEquals(1, login.getInt("code"));
        JSONObject params = login.getJSONObject("loginParams");
        // The user id sent to the game must match super_user_id inside loginParams.
        assertEquals(login.getString("userid"), params.getString("super_user_id"));
        assertEquals("2002", params.getString("game_id"));
        // Only non-empty is checked, because the token differs on every sign-in.
        assertFalse(params.getString("session_id").isEmpty());
    }

    @Test
    public void logoutNeedsLoginCheckWithJson() throws Exception {
        // Neither a logout before any login check nor one after a non-JSON check may send a
        // callback.
        activity.logout();
        activity.onLoginRsp("not json");
        activity.logout();
        assertEquals(List.of(), Game.codes());

        // Any JSON object counts as a login check, so the next logout must send code 4.
        activity.onLoginRsp("{\"ok\":1}");
        activity.logout();
        assertEquals(List.of(4), Game.codes());
    }

    @Test
    public void accountSwitchOnSdkSideSendsLogout() throws Exception {
        activity.login();
        ShadowLog.clear();

        activity.login();

        // The second login first signs the last user out through the registered logout listener
        // (code 4), then signs in (code 1).
        assertEquals(List.of(4, 1), Game.codes());
    }

    @Test
    public void payMapsOrderAndAnswersUnpaidUnlessSet() throws Exception {
        String order = "{\"bill\":\"B7\",\"pId\":\"p1\",\"price\":6.5,\"roleLv\":\"12\"}";
        activity.pay(order);
        // Before a login check, pay sends nothing.
        assertEquals(List.of(), Game.codes());

        activity.onLoginRsp("{}");
        // With pays false, SuperHelper answers pay_defeat, expected as code 11. After
        // setPays(true) it answers pay_success, expected as code 10.
        activity.pay(order);
        SuperHelper.setPays(true);
        activity.pay(order);

        assertEquals(List.of(11, 10), Game.codes());
        // SuperHelper logs each order as "pay " followed by its fields in the order their setters
        // were called.
        String sent = Game.logged("SuperHelper", "pay ").get(0);
        // Price 6.5 must arrive as money=6, since setMoney takes an int. pay_time varies, so only
        // the text around it is compared.
        assertTrue(sent, sent.startsWith("{count=1, game_order_sn=B7, good_id=p1, good_name=, money=6, pay_time="));
        assertTrue(sent, sent.endsWith("remark=, role_id=, role_name=, role_level=12, service_id=, service_name=}"));
    }

    @Test
    public void roleUploadMapsTypeGuildAndVip() {
        // guildName "unknown" must become the default party name checked below.
        activity.sendUserInfo("createRole", "{\"serverId\":\"s1\",\"roleLv\":\"12\",\"guildName\":\"unknown\"}");
        // vipLv 3 must pass through as vip=3, and the guild name must be kept.
        activity.sendUserInfo("loginRole", "{\"guildName\":\"Oak\",\"vipLv\":3}");
        activity.sendUserInfo("upgradeRole", "{\"roleLv\":\"x\"}");
        // deleteRole must send no role info: four calls, three logged.
        activity.sendUserInfo("deleteRole", "{}");

        List<String> sent = Game.logged("SuperHelper", "setData ");
        assertEquals(3, sent.size());
        // The keys follow the order of the setter calls. role_time varies, so only the prefix is
        // compared. A missing vipLv gives vip=1.
        assertTrue(sent.get(0), sent.get(0).startsWith("{role_type=createrole, service_name=, service_id=s1, role_id=, role_name=, "
                + "role_level=12, describe=, power_value=, money=, experience=1, vip=1, partyName=暂无, role_time="));
        assertTrue(sent.get(1), sent.get(1).startsWith("{role_type=enterserver,"));
        assertTrue(sent.get(1), sent.get(1).contains("vip=3, partyName=Oak,"));
        assertTrue(sent.get(2), sent.get(2).startsWith("{role_type=levelup,"));
        // A roleLv that is not a number must give role_level 0.
        assertTrue(sent.get(2), sent.get(2).contains("role_level=0,"));
        assertTrue(sent.get(2), sent.get(2).contains("vip=1, partyName=暂无,"));
    }

    @Test
    public void canEnterServerAnswersWithServerId() {
        String server = "{\"serverId\":\"9\",\"serverName\":\"S9\"}";
        activity.doFunction("canEnterServer", server);
        // canEnterServer before a login check sends nothing.
        assertEquals(List.of(), Game.received("OnSDKCallback"));

        activity.onLoginRsp("{}");
        activity.doFunction("canEnterServer", server);

        // SuperHelper.canEnter always answers true. The serverId string "9" must come back as the
        // number 9, with code 211.
        assertEquals(List.of("{\"code\":211,\"SDKName\":\"ZkhdSDK\",\"serverId\":9,\"canEnter\":true}"),
                Game.received("OnSDKCallback"));
    }

    private AlertDialog openStore(String function, String title) {
        // GMHelper titles the store dialog with the FunctionType name, which is what the title
        // check relies on.
        activity.doFunction(function, "");
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(store).getTitle());
        return store;
    }

    @Test
    public void storesOpenAfterLoginCheckAndSendTopUps() throws Exception {
        activity.doFunction("openGMStore", "");
        // No store opens before a login check.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onLoginRsp("{}");
        // Clicking top-up in this order must give code 212 for GMStore and then 213 for
        // SuperDiscount.
        click(openStore("openGMStore", "GMStore"), DialogInterface.BUTTON_POSITIVE);
        click(openStore("openSuperDiscount", "SuperDiscount"), DialogInterface.BUTTON_POSITIVE);
        AlertDialog resources = openStore("openResourcesStore", "ResourcesStore");
        // ResourcesStore gets no top-up listener, so no positive button text is set and the button
        // stays hidden, and it adds no code.
        assertEquals(View.GONE, resources.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        assertEquals(List.of(212, 213), Game.codes());
    }

    @Test
    public void exitDialogCancelKeepsPlayingAndConfirmHandsExitToNotifications() throws Exception {
        activity.showSDKExit();
        // "Play on" calls cancel, which must send nothing and leave the activity running.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(), Game.received("OnSDKCallback"));
        assertFalse(activity.isFinishing());

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // One active notification makes PushNotificationCenter.haveRemoveAll true before the
        // second exit dialog.
        notifications.notify(1, new Notification());
        activity.showSDKExit();
        // Runs anything posted, so the second exit dialog is showing before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the click runs: the queued exit message would end the test's JVM in exitApplication.
        shadowOf(Looper.getMainLooper()).runOneTask();

        // The activity is still running and the notification still shown, because cancelAll and
        // exitApplication run only when the queued message is handled.
        assertFalse(activity.isFinishing());
        assertTrue(exitQueued());
        assertEquals(1, notifications.getActiveNotifications().length);
    }
}
