/*
 * Bridges the game's SDK calls, inherited from GYActivity, to the SuperHelper aggregated SDK and
 * to GMHelper's store pages, and reports each outcome back through callbackToGame as a JSON object
 * whose "code" comes from GYSDKCodes and whose "SDKName" is always SDK_NAME. doSDKInit must run
 * first: it creates superHelper, sets _isInitSuccess, and registers a standing logout listener.
 * Login, pay, role upload, exit and doFunction then go through superHelper, and each result
 * arrives on an anonymous listener. The flags _isInitSuccess and _isLogin gate the doFunction
 * branches. Every Activity lifecycle and result callback is also forwarded to superHelper.
 */
package com.pelvero.cqbt;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvero.base.GYActivity;
import com.pelvero.base.GYSDKCodes;
import com.pelvero.utils.LogUtil;
import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.qipa.gmsupersdk.constant.FunctionType;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends GYActivity{

    private static final String SDK_NAME = "ZkhdSDK";
    private static final String SDK_INFO = "{'name':'cqbtAndroid'}";
    /**
     * Set only in doSDKInit; every lifecycle override below dereferences it, so they rely on
     * doSDKInit having run before them.
     */
    private SuperHelper superHelper;
    @Override
    protected String getSdkName() {
        return SDK_NAME;
    }
    @Override
    protected void doPackageVarsInit() {
        try {
            // Reads the two channel and game ids from the application's manifest meta-data; getInt
            // returns 0 for an absent key, so a missing id becomes the string "0".
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // If the app declares no meta-data, metaData is null and getInt throws here; the catch
            // below swallows it and leaves both ids unchanged.
            _packageId = String.valueOf( bundle.getInt("Super_Channe_ID", 0));
            _gameId = String.valueOf( bundle.getInt("Super_Game_ID", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void doSDKInit(Bundle savedInstanceState) {
        superHelper = SuperHelper.geApi();
        superHelper.activity_creat(this, savedInstanceState);
        // Marked successful as soon as activity_creat returns, without waiting for any SDK
        // callback, and INIT_SUCCESS is reported to the game straight after.
        _isInitSuccess = true;
        try {
            LogUtil.d("init success");
            JSONObject _ret = new JSONObject();
            _ret.put("code", GYSDKCodes.INIT_SUCCESS);
            _ret.put("SDKName",SDK_NAME);
            callbackToGame(_ret);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Registered once at init and kept apart from the listener passed in doSDKLogout; on
        // success it likewise clears _isLogin and sends LOGOUT_SUCCESS, while both failure
        // callbacks are only logged.
        superHelper.register_logoutListen(new LogoutListen() {
            @Override
            public void defeat(String s) {
                LogUtil.d("logout fail");
            }
            @Override
            public void logout_success(String s) {
                LogUtil.d("logout success");
                _isLogin = false;
                try {
                    JSONObject _ret = new JSONObject();
                    _ret.put("code", GYSDKCodes.LOGOUT_SUCCESS);
                    _ret.put("SDKName",SDK_NAME);
                    callbackToGame(_ret);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void logout_defeat(String s) {
                LogUtil.d("logout fail");
            }
        });
        // Must follow the SuperHelper setup for the store branches of doFunction, which call
        // GMHelper.geApi() only after _isInitSuccess is true.
        GMHelper.init(this);
    }
    @Override
    protected void doSDKLogin() {
        superHelper.login(new LoginListen() {
            @Override
            public void login_success(String s) {
                LogUtil.d("login success : %s", s);
                try {
                    JSONObject userInfo = new JSONObject(s);
                    String superUserId = userInfo.getString("super_user_id"); // 聚合用户id
                    String sessionId = userInfo.getString("token"); // 调服sessionId
                    // Reply shape: {code, SDKName, userid, loginParams:{session_id, super_user_id,
                    // game_id}}; loginParams carries what the game needs to verify the session on
                    // its server.
                    JSONObject _ret = new JSONObject();
                    _ret.put("code", GYSDKCodes.LOGIN_SUCCESS);
                    _ret.put("SDKName",SDK_NAME);
                    _ret.put("userid", superUserId);
                    JSONObject loginParam = new JSONObject();
                    loginParam.put("session_id",sessionId);
                    loginParam.put("super_user_id",superUserId);
                    loginParam.put("game_id",getGameId());
                    _ret.putOpt("loginParams",loginParam);
                    callbackToGame(_ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This callback and defeat below both map to LOGIN_FAILED, so the game cannot tell the
            // two failure kinds apart.
            @Override
            public void login_defeat(String s) {
                LogUtil.d("login fail : %s", s);
                try {
                    JSONObject _ret = new JSONObject();
                    _ret.put("code", GYSDKCodes.LOGIN_FAILED);
                    _ret.put("SDKName",SDK_NAME);
                    callbackToGame(_ret);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void defeat(String s) {
                LogUtil.d("login fail : %s", s);
                try {
                    JSONObject _ret = new JSONObject();
                    _ret.put("code", GYSDKCodes.LOGIN_FAILED);
                    _ret.put("SDKName",SDK_NAME);
                    callbackToGame(_ret);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void doSDKLogout() {
        // Only the success callback clears _isLogin and notifies the game; on either failure the
        // flag stays as it was and the game hears nothing.
        superHelper.logout(new LogoutListen() {
            @Override
            public void logout_success(String s) {
                LogUtil.d("logout success");
                _isLogin = false;
                try {
                    JSONObject _ret = new JSONObject();
                    _ret.put("code", GYSDKCodes.LOGOUT_SUCCESS);
                    _ret.put("SDKName",SDK_NAME);
                    callbackToGame(_ret);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void logout_defeat(String s) {
                LogUtil.d("logout fail");
            }
            @Override
            public void defeat(String s) {
                LogUtil.d("logout fail");
            }
        });
    }
    @Override
    protected void doSDKLoginRsp(JSONObject loginInfo) {
        LogUtil.d("login response : %s", loginInfo);
        // The only place that sets _isLogin to true, so the doFunction branches stay blocked after
        // login_success until this runs.
        _isLogin = true;
    }

    @Override
    protected void doSDKPay(JSONObject payInfo) {
        LogUtil.d("pay : %s", payInfo);
        // Missing payInfo keys become "" through optString or 0 through optInt; price goes through
        // optInt, so 6 stays 6 and a fractional 6.5 is cut to 6.
        SupersdkPay supersdkPay = new SupersdkPay();
        // The quantity is always 1 whatever payInfo holds.
        supersdkPay.setCount(1); // 购买数量
        supersdkPay.setGame_order_sn(payInfo.optString("bill")); // 游戏订单号billno
        supersdkPay.setGood_id(payInfo.optString("pId")); // 商品id
        supersdkPay.setGood_name(payInfo.optString("pName")); // 商品名称
        supersdkPay.setMoney(payInfo.optInt("price")); // 商品金额
        // The pay time is sent as epoch milliseconds in decimal text.
        supersdkPay.setPay_time(""+System.currentTimeMillis()); // 支付时间
        supersdkPay.setRemark("");// 扩展属性
        supersdkPay.setRole_id(payInfo.optString("roleId")); // 角色id
        supersdkPay.setRole_name(payInfo.optString("roleName")); // 角色名称
        supersdkPay.setRole_level(payInfo.optString("roleLv")); // 角色等级
        supersdkPay.setService_id(payInfo.optString("serverId")); // 角色所在服id
        supersdkPay.setService_name(payInfo.optString("serverName")); // 角色所在服名称
        superHelper.pay(supersdkPay, new PayListen() {
            @Override
            public void pay_success(String s) {
                try {
                    JSONObject _ret = new JSONObject();
                    _ret.put("code", GYSDKCodes.PAY_SUCCESS);
                    _ret.put("SDKName",SDK_NAME);
                    callbackToGame(_ret);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void pay_defeat(String s) {
                try {
                    JSONObject _ret = new JSONObject();
                    _ret.put("code", GYSDKCodes.PAY_FAILED);
                    _ret.put("SDKName",SDK_NAME);
                    callbackToGame(_ret);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // As in login, pay_defeat and defeat both become PAY_FAILED, and the SDK's message
            // string is dropped.
            @Override
            public void defeat(String s) {
                try {
                    JSONObject _ret = new JSONObject();
                    _ret.put("code", GYSDKCodes.PAY_FAILED);
                    _ret.put("SDKName",SDK_NAME);
                    callbackToGame(_ret);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void doSDKUploadUserInfo(String type, JSONObject roleInfo) {
        // upgradeRole loginRole createRole
        LogUtil.d("upload userinfo : %s - %s", type, roleInfo);
        // Maps the game's three event names to the SDK's role types; any other type leaves
        // roleType null, and nothing is uploaded.
        String roleType = null;
        if ("upgradeRole".equals(type)) {
            roleType = "levelup";
        } else if ("loginRole".equals(type)) {
            roleType = "enterserver";
        } else if ("createRole".equals(type)) {
            roleType = "createrole";
        }
        if(null != roleType) {
            String guildName = roleInfo.optString("guildName");
            // optString yields "" when guildName is absent, so a missing or "unknown" guild is
            // replaced by the fixed placeholder text.
            if (guildName.isEmpty() || "unknown".equals(guildName)) {
                guildName = "暂无";
            }
            int vipLv = roleInfo.optInt("vipLv");
            // A missing vipLv reads as 0 and is raised to 1, so the SDK never receives a VIP level
            // below 1.
            if (vipLv <= 0) {
                vipLv = 1;
            }
            GameInfor gameInfo = new GameInfor();
            gameInfo.setRole_type(roleType);  // 创角：createrole 提升等级：levelup 登录进游戏：enterserver
            gameInfo.setService_name(roleInfo.optString("serverName")); // 进入的服务器名称
            gameInfo.setService_id(roleInfo.optString("serverId")); // 进入的服务器id
            gameInfo.setRole_id(roleInfo.optString("roleId")); // 角色id
            gameInfo.setRole_name(roleInfo.optString("roleName")); // 角色名称
            // roleLv goes through optInt before becoming text: 12 or "12" give "12", while a
            // missing or non-numeric value gives "0".
            gameInfo.setRole_level(roleInfo.optInt("roleLv")+""); // 角色等级
            gameInfo.setDescribe(""); //  职业名称
            gameInfo.setPower_value(roleInfo.optString("combat")); // 角色战力
            gameInfo.setMoney(roleInfo.optString("gold")); // 游戏币数量
            // Experience is always sent as "1", and the profession name is always empty.
            gameInfo.setExperience("1"); // 经验
            gameInfo.setVip(String.valueOf(vipLv)); // vip等级
            gameInfo.setPartyName(guildName); //  家族
            gameInfo.setRole_time(""+System.currentTimeMillis()); // 角色进入时间或角色升级时间


            // The upload result is only logged; no outcome is reported back to the game on any
            // path.
            superHelper.setData( gameInfo,
                    new GameInforListen() {
                        @Override
                        public void game_info_success(String msg) {
                            LogUtil.d("upload userinfo success : %s", msg);
                        }
                        @Override
                        public void game_info_defeat(String msg) {
                            LogUtil.d("upload userinfo fail : %s", msg);
                        }
                        @Override
                        public void defeat(String s) {
                            LogUtil.d("upload userinfo fail : %s", s);
                        }
                    });
        }
    }

    @Override
    protected void doSDKExit() {

        LogUtil.i("dev重写的退出函数==================");
        // Once init has run, the SDK's exit prompt decides the outcome. Confirm calls exitGame()
        // and cancel does nothing, and on neither path does this method send EXIT_SUCCESS; that
        // code is sent only when init never ran.
        if(_isInitSuccess){
            superHelper.EndGame(new LogoutGameListen() {
                @Override
                public void confirm() {
                	exitGame();
                    // 游戏 退出
                }

                @Override
                public void cancel() {
                    // 游戏继续
                }
            });
        }else{
            try {
                JSONObject _ret = new JSONObject();
                _ret.put("code",GYSDKCodes.EXIT_SUCCESS);
                _ret.put("SDKName",SDK_NAME);
                callbackToGame(_ret);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doFunction(String name, String param) {
        LogUtil.d("doFunction : %s - %s", name, param);
        if ("canEnterServer".equals(name)) {            // 服务器进服检查
            // Each branch checks init, then login, and returns after only a log warning, so the
            // game gets no callback when either check fails.
            if (!_isInitSuccess) {
                LogUtil.w("请先初始化SDK");
                return;
            }
            if (!_isLogin) {
                LogUtil.w("请先登录SDK");
                return;
            }
            try {
                // param must be a JSON object; malformed text throws JSONException, which is
                // caught at the end, and no callback is sent.
                JSONObject serverInfo = new JSONObject(param);
                // Captured as a final int for the listener; serverId "12" becomes 12 and is echoed
                // back as a number, while the SDK receives the raw string form.
                final int serverId = serverInfo.optInt("serverId");
                GameInfor gameInfo = new GameInfor();
                gameInfo.setService_name(serverInfo.optString("serverName"));
                gameInfo.setService_id(serverInfo.optString("serverId"));
                // Only the server name and id are filled in; the listener reports SERVER_CAN_ENTER
                // with canEnter carrying the SDK's yes/no answer.
                superHelper.canEnter(gameInfo, new CanEnterListen() {
                    @Override
                    public void canEnterListen(boolean isCan) {
                        LogUtil.d("canEnterListen : %s", isCan);
                        try {
                            JSONObject _ret = new JSONObject();
                            _ret.put("code",GYSDKCodes.SERVER_CAN_ENTER);
                            _ret.put("SDKName",SDK_NAME);
                            _ret.put("serverId",serverId);
                            _ret.put("canEnter",isCan);
                            callbackToGame(_ret);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("openGMStore".equals(name)) {        // 游戏内G币功能
            LogUtil.d("doFunction : %s 進入openGMStore", name);
        	if (!_isInitSuccess) {
        		LogUtil.w("请先初始化SDK");
        		return;
        	}
        	if (!_isLogin) {
        		LogUtil.w("请先登录SDK");
        		return;
        	}
            // A top-up click inside the GM store is passed to the game as OPEN_RECHARGE_VIEW so
            // that it can show its own recharge screen.
            GMHelper.geApi().openGMStore(FunctionType.GMStore, this, new IGmTopupListen() {
                @Override
                public void onTopupClick(){
                    try {
                        JSONObject _ret = new JSONObject();
                        _ret.put("code",GYSDKCodes.OPEN_RECHARGE_VIEW);
                        _ret.put("SDKName",SDK_NAME);
                        callbackToGame(_ret);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("openResourcesStore".equals(name)) { // 游戏外列表页面
        	if (!_isInitSuccess) {
        		LogUtil.w("请先初始化SDK");
        		return;
        	}
        	if (!_isLogin) {
        		LogUtil.w("请先登录SDK");
        		return;
        	}
            // Opened with a null listener, so this page sends no callback to the game.
            GMHelper.geApi().openGMStore(FunctionType.ResourcesStore, this, null);
        } else if ("openSuperDiscount".equals(name)) {  // 游戏内超值折扣
            LogUtil.d("doFunction : %s 進入openSuperDiscount", name);
        	if (!_isInitSuccess) {
        		LogUtil.w("请先初始化SDK");
        		return;
        	}
        	if (!_isLogin) {
        		LogUtil.w("请先登录SDK");
        		return;
        	}
            // The same gating as the GM store, but a top-up click here reports OPEN_SHOP_VIEW
            // instead of OPEN_RECHARGE_VIEW.
            GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, this, new IGmTopupListen() {
                @Override
                public void onTopupClick(){
                    try {
                        JSONObject _ret = new JSONObject();
                        _ret.put("code",GYSDKCodes.OPEN_SHOP_VIEW);
                        _ret.put("SDKName",SDK_NAME);
                        callbackToGame(_ret);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    @Override
    public String getSDKInfo() {
        // Returns the constant descriptor string; it uses single quotes, which org.json's lenient
        // parser accepts.
        return SDK_INFO;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK's state is saved into the same Bundle after the framework's own state.
        superHelper.activity_save_instance_state(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        superHelper.activity_restore_instance_state(savedInstanceState);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onStart() {
        super.onStart();
        superHelper.activity_start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        superHelper.activity_pause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        superHelper.activity_resume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        superHelper.activity_stop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        superHelper.activity_destroy();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        superHelper.activity_restart();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike most overrides here, the intent reaches the SDK before the superclass handles it.
        superHelper.activity_newIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are offered to the SDK first, then to the superclass, with the same three
        // arguments unchanged.
        superHelper.activity_Result(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass sees the permission result first, and then the SDK receives the same
        // arrays.
        superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The SDK is told of the configuration change before the superclass applies it.
        superHelper.activity_configurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    public void openForum(){

    }

}
