/*
 * Bridges JavaScript calls from a Cordova web view to the QuickSDK user, payment and
 * role-reporting APIs, and sends SDK results back through stored Cordova callbacks. execute hands
 * each action name to a private handler. Login, logout and pay start SDK flows on the UI thread,
 * and the notifiers registered in initQkNotifiers deliver their outcomes later. Shared fields hold
 * the signed-in user, the login flag and the latest login, logout and pay callbacks. Notifiers are
 * registered only once the hosting activity reports SDK initialization, so onSdkInitSucc repeats
 * that step and resumes any login requested earlier.
 */
package net.lanvarex.cssdk;

import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.UUID;

import net.lanvarex.cqh5.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class CSSdk extends CordovaPlugin{

    /**
     * Also used by the activity as the name under which it looks this plugin up in the plugin
     * manager.
     */
    public static String TAG = "CSSdk";
    /**
     * Set by the login and switch-account notifiers. pay refuses to start while it is null, and
     * onLoginSuccess reads it to build the login result.
     */
    private UserInfo userInfo = null;
    /**
     * Login and logout results are sent with keepCallback set, so the same JS callback stays open
     * and can receive later events.
     */
    private CallbackContext loginCallBack = null;
    private CallbackContext logoutCallBack = null;
    /**
     * Replaced by each accepted pay call, so only the most recent payment request receives the
     * outcome.
     */
    private CallbackContext payCallBack = null;
    /**
     * True after a successful login or account switch, false after logout or a login failure or
     * cancel. doLogin uses it to replay the stored user instead of opening the login UI again, and
     * getSdkLoginState reports it as 1 or 0.
     */
    private 	Boolean mIsLogin = false;

    //初始化
    @Override
    protected void pluginInitialize(){
        LOG.d(TAG, "***quick_sdk >>> CSSdk pluginInitialize");
        // Notifier registration here is skipped while the activity has not finished SDK
        // initialization; onSdkInitSucc performs it later.
        mIsLogin = false;
        initQkNotifiers();
    }

    public void onSdkInitSucc()
    {
        // Repeats registration now that isInitSdk is true, since the attempt in pluginInitialize
        // may have returned early.
        initQkNotifiers();

        LOG.d(TAG, "***quick_sdk >>> CSSdk onSdkInitSucc");
        //调用登陆
        if(loginCallBack != null)
        {
            doLogin();
        }
    }

    private   void initQkNotifiers(){
        // Reads the activity's public init flag; the hosting activity must be a CSSdkActivity for
        // this cast to succeed.
        if(!((CSSdkActivity)cordova.getActivity()).isInitSdk)
        {
            LOG.d(TAG, "***quick_sdk >>> initQkNotifiers:111111 loginCallbackId");
            return;
        }

        LOG.d(TAG, "***quick_sdk >>> initQkNotifiers:");
        setLoginNotifier();
        setLogoutNotifier();
        setSwitchAccountNotifier();
        setPayNotifier();
    }

    // 登陆
    private 	void setLoginNotifier(){
        LOG.d(TAG, "***quick_sdk >>> setLoginNotifier: loginCallbackId");

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Stored before onLoginSuccess runs, because that method reads the user from this
                // field rather than from the parameter.
                CSSdk.this.userInfo = userInfo;
                mIsLogin = true;
                String log = "***quick_sdk >>> 登陆成功:";
                if (userInfo != null) {
                    log = log + "{UserID: " + userInfo.getUID()
                            + ", UserName: " + userInfo.getUserName() + "}";
                }
                LOG.d(TAG, log);
                onLoginSuccess();
            }
            @Override
            public void onFailed(String error, String desc) {
                LOG.d(TAG, "***quick_sdk >>> 登陆失败:" + error);
                mIsLogin = false;
                if (loginCallBack != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR);
                    // Keeping the callback lets the same JS login callback receive a later success
                    // after the user tries again.
                    result.setKeepCallback(true);
                    loginCallBack.sendPluginResult(result);
                }
            }
            @Override
            public void onCancel() {
                LOG.d(TAG, "***quick_sdk >>> 取消登陆");
                mIsLogin = false;
                // A cancel is reported to JS as the same plain ERROR result as a failure, with no
                // message.
                PluginResult result = new PluginResult(PluginResult.Status.ERROR);
                result.setKeepCallback(true);
                loginCallBack.sendPluginResult(result);

            }
        });
    }

    private   void setLogoutNotifier(){
        LOG.d(TAG, "***quick_sdk >>> setLogoutNotifier");
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "***quick_sdk >>> 注销成功");
                // The result goes to the callback registered through the logoutCallback action,
                // not the one passed to the logout action.
                mIsLogin = false;
                if (logoutCallBack != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK);
                    result.setKeepCallback(true);
                    logoutCallBack.sendPluginResult(result);
                }
            }
            @Override
            public void onFailed(String error, String desc) {
                Log.d(TAG, "***quick_sdk >>> 注销失败:" + error);

                if (logoutCallBack != null) {
                    // The SDK error code is sent as the result message.
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, error);
                    result.setKeepCallback(true);
                    logoutCallBack.sendPluginResult(result);
                }
            }
        });
    }

    private 	void setSwitchAccountNotifier(){
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    String log = "***quick_sdk >>> 切换账号成功:{UserID: " + userInfo.getUID()
                            + ", UserName: " + userInfo.getUserName() + "}";
                    LOG.d(TAG, log);
                }
                // An account switch is reported to the JS logout listener with OK before the new
                // user is stored and the login flag is set again.
                if (logoutCallBack != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK);
                    result.setKeepCallback(true);
                    logoutCallBack.sendPluginResult(result);
                }
                CSSdk.this.userInfo = userInfo;
                mIsLogin = true;
            }

            @Override
            public void onFailed(String error, String desc) {
                // Switch failure and cancel are only logged; userInfo and mIsLogin keep their
                // previous values.
                Log.d(TAG, "***quick_sdk >>> 切换账号失败" + error);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "***quick_sdk >>> 取消切换账号");
            }
        });
    }

    private   void setPayNotifier(){
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID,
                                  String extrasParams) {
                LOG.d(TAG, "***quick_sdk >>> 支付成功: {sdkOrderID:" + sdkOrderID + ", cpOrderID:" +cpOrderID +"}");
                // success and error close the pay callback, so each pay call gets at most one
                // outcome. A success carries the game-side order ID generated in pay.
                if (payCallBack != null){
                    payCallBack.success(cpOrderID);
                }
            }
            @Override
            public void onFailed(String cpOrderID, String error,
                                 String extrasParams) {
                LOG.d(TAG, "***quick_sdk >>> 支付失败: pay failed, cpOrderID:" + cpOrderID + ",message:" + error);
                if (payCallBack != null){
                    payCallBack.error(error);
                }
            }
            @Override
            public void onCancel(String cpOrderID) {
                //购买界面被关闭
                LOG.d(TAG, "***quick_sdk >>> 支付取消: cpOrderID:" + cpOrderID);
                if (payCallBack != null){
                    // A cancel goes to the JS error handler with the order ID as its argument,
                    // whereas a failure sends the SDK error text.
                    payCallBack.error(cpOrderID);
                }
            }
        });
    }

    private void onLoginSuccess() {
        try {
            // Builds the result from the stored userInfo. The userName key carries the UID, and
            // channelUid comes from getChannelId.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userInfo.getUID());
            jsonObject.put("token", userInfo.getToken());
            jsonObject.put("age", userInfo.getAge());

            String channelId = getChannelId();
            jsonObject.put("channelUid", channelId);

            LOG.d(TAG, "***quick_sdk >>> onLoginSuccess: , userName:" + userInfo.getUID() + ", channelUid: "+channelId);
            if (loginCallBack != null) {
                LOG.d(TAG, "***quick_sdk >>> onLoginSuccess: , loginCallbackId:" +  loginCallBack.getCallbackId());

                PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);
                // Sent with keepCallback so the callback stays open; a later login, or a replay
                // through doLogin, can report again.
                result.setKeepCallback(true);
                loginCallBack.sendPluginResult(result);
            }

        } catch (JSONException e) {
            LOG.d(TAG, "onLoginSuccess error: " + e.getMessage());
        }
    }

    //通道类型
    private String getChannelId() {
        // Prefers the channelID extras value. When that is absent, the numeric channel type is
        // used as text, so a type of 9 becomes "9".
        String channelId = Extend.getInstance().getExtrasConfig("channelID");
        if(channelId == null) {
            channelId = Integer.toString(Extend.getInstance().getChannelType());
        }
        return channelId;
    }

    //JS调用Android方法(注册)
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Each recognised action returns true once its handler has been started; most results
        // arrive later through the callback.
        if ( action.equals("login") ){
            login(callbackContext);
            return true;
        } else if ( action.equals("logout") ){
            logout(callbackContext);
            return true;
        } else if ( action.equals("getChannelName") ){
            getChannelName(callbackContext);
            return true;
        } else if ( action.equals("pay") ){
            pay(args,callbackContext);
            return true;
        } else if ( action.equals("submitUserInfo") ){
            // submitUserInfo and submitOnlineTime never answer the callback.
            submitUserInfo(args);
            return true;
        }else if(action.equals("submitOnlineTime")){
            submitOnlineTime(args);
            return true;
        } else if ( action.equals("getSdkLoginState") ){
            getSdkLoginState(callbackContext);
            return true;
        } else if ( action.equals("getPlatformName") ){
            getPlatformName(callbackContext);
            return true;
        } else if ( action.equals("logoutCallback") ){
            setLogoutCallBack(callbackContext);
            return true;
        }

        // Returning false makes Cordova report the action as unknown to the JS caller.
        return false;
    }

    private 	void login(CallbackContext callBack) {
        // Stored so that the login notifier and onSdkInitSucc can answer this call later.
        loginCallBack = callBack;
        Log.d(TAG, "***quick_sdk >>> execute login loginCallbackId:" +  loginCallBack.getCallbackId());

        doLogin();
    }

    public void doLogin(){
        // The SDK calls are made on the UI thread rather than on the thread that called execute.
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                MainActivity mainact = (MainActivity)cordova.getActivity();
                // Before initialization the request is dropped silently, leaving loginCallBack in
                // place for onSdkInitSucc to retry.
                if(!mainact.isInitSdk)
                {
                    return;
                }
                if(mIsLogin)
                {
                    // If the user is already signed in, the stored user is replayed to the current
                    // callback instead of opening the SDK login again.
                    onLoginSuccess();
                }
                else
                {
                    mIsLogin = false;
                    Log.d(TAG, "***quick_sdk >>> execute login call: " +  mainact);

                    // The outcome arrives through the login notifier, not as a return value.
                    User.getInstance().login(cordova.getActivity());
                }
            }
        });
    }

    private void getChannelName(CallbackContext callBack) {
        Log.d(TAG, "***quick_sdk >>> execute getChannelName");
        callBack.success(getChannelId());
    }

    private void logout(CallbackContext callBack) {
        Log.d(TAG, "***quick_sdk >>> execute logout");
        // The passed callback is not stored; the logout result goes to the callback registered by
        // the logoutCallback action.
        doLogout();
    }
    public void doLogout()
    {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run()
            {
                MainActivity mainact = (MainActivity)cordova.getActivity();
                // Ignored until the SDK is initialized; otherwise the result arrives through the
                // logout notifier.
                if(!mainact.isInitSdk)
                {
                    return;
                }

                Log.d(TAG, "***quick_sdk >>> execute logout call: " +  mainact);
                User.getInstance().logout(cordova.getActivity());
            }
        });
    }
    private void getSdkLoginState(CallbackContext callBack)
    {
        // Answers 1 when mIsLogin is set and 0 otherwise, both as success results.
        if(mIsLogin){
            callBack.success(1);
        }else{
            callBack.success(0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 上报在线时长
     * @throws JSONException
     */
    private void submitOnlineTime(CordovaArgs args) throws JSONException {
        // Expects an object as the first argument. getInt throws JSONException for a missing or
        // non-integer key, and the exception propagates out of execute.
        JSONObject params = args.getJSONObject(0);

        int time = params.getInt("onlineTime") ;
        int total = params.getInt("totalOnlineTime") ;

        // The two values are only passed to the log here.
        LOG.e(TAG, "submitOnlineTime"+time, total);

    }
    /**
     *提交角色信息参数
     * @throws JSONException
     */
    private void submitUserInfo(CordovaArgs args) throws JSONException {
        Log.d(TAG, "***quick_sdk >>> execute submitUserInfo: " +  cordova.getActivity());
        // Every role field is read with getString, so a missing key throws JSONException before
        // anything reaches the SDK.
        JSONObject params = args.getJSONObject(0);

        final int nState = params.getInt("gameAction");

        final GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(params.getString("zoneId"));
        roleInfo.setServerName(params.getString("zoneName"));
        roleInfo.setGameRoleName(params.getString("roleName"));
        roleInfo.setGameRoleID(params.getString("roleId"));
        roleInfo.setGameUserLevel(params.getString("gameLevel"));
        roleInfo.setVipLevel(params.getString("vipLevel"));
        roleInfo.setGameBalance(params.getString("totalRechargeAmount"));
        roleInfo.setPartyName(params.getString("guildName"));
        roleInfo.setRoleCreateTime(params.getString("roleCTime"));
        roleInfo.setPartyId(params.getString("guildTitleId"));
        roleInfo.setGameRoleGender(params.getString("gender"));
        roleInfo.setGameRolePower(params.getString("power"));
        // guildTitleId fills both the party ID and the party role ID.
        roleInfo.setPartyRoleId(params.getString("guildTitleId"));
        roleInfo.setPartyRoleName(params.getString("guildTitleName"));
        roleInfo.setProfessionId(params.getString("professionId"));
        roleInfo.setProfession(params.getString("profession"));
        roleInfo.setFriendlist("无");
        final String timeStr = params.getString("roleCTime");
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "***quick_sdk >>> roleCTime: "+timeStr + "==nState:"+nState);
                // A gameAction of 2 is passed as true; any other value is passed as false.
                User.getInstance().setGameRoleInfo(cordova.getActivity(), roleInfo, nState == 2);
            }
        });
    }

    //JS调用Android方法(支付)
    private 	void pay(CordovaArgs args,CallbackContext callBack) throws JSONException {
        // Without a logged-in user the call fails at once with an empty message, and payCallBack
        // stays unchanged.
        if(userInfo == null)
        {
            callBack.error("");
            return;
        }
        Log.d(TAG, "***quick_sdk >>> execute pay");
        payCallBack = callBack;
        JSONObject params = args.getJSONObject(0);
        // The role keys here differ from those in submitUserInfo: level, vip, balance and
        // createTime.
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(params.getString("zoneId"));
        roleInfo.setServerName(params.getString("zoneName"));
        roleInfo.setGameRoleName(params.getString("roleName"));
        roleInfo.setGameRoleID(params.getString("roleId"));
        roleInfo.setGameUserLevel(params.getString("level"));
        roleInfo.setVipLevel(params.getString("vip"));
        roleInfo.setGameBalance(params.getString("balance"));
        roleInfo.setPartyName(params.getString("guildName"));
        roleInfo.setRoleCreateTime(params.getString("createTime"));


        //////////////////// 构建订单参数////////////////////
        OrderInfo orderInfo = new OrderInfo();

        // A random UUID with its four hyphens stripped, leaving 32 hex characters, serves as the
        // game-side order ID that the pay notifier echoes back.
        String cporderid = UUID.randomUUID().toString().replace("-", "");

        orderInfo.setCpOrderID(cporderid);//生成字符串
        orderInfo.setGoodsName(params.getString("productName"));
        // count and amount must be integers in the JSON, or getInt throws.
        orderInfo.setCount(params.getInt("count"));//数量
        orderInfo.setAmount(params.getInt("amount"));//金额
        orderInfo.setGoodsID(params.getString("productId"));
        orderInfo.setExtrasParams(params.getString("extra"));
        orderInfo.setGoodsDesc(params.getString("productName"));

        // The result arrives through the pay notifier and is sent to payCallBack.
        Payment.getInstance().pay(cordova.getActivity(), orderInfo, roleInfo);
    }
    private void setLogoutCallBack(CallbackContext callBack) {
        LOG.d(TAG, "setLogoutCallBack*********");
        // Replaced by each logoutCallback call. It receives logout success and failure, plus
        // account-switch success.
        logoutCallBack = callBack;
    }
    private void getPlatformName(CallbackContext callBack) {
        LOG.d(TAG, "getPlatformName*********");
        // Answers with a fixed string.
        callBack.success("htbtyjgp");
    }
}
