/*
 * Channel subclass that wires BaseActivity's hooks to the MiCommplatform SDK. Init registers user
 * agreement, login and payment turn SDK result codes into EventsKey events for Unity, and quit
 * defers to the SDK's exit prompt. TAG is replaced in onCreate, which changes both the log tag and
 * BuildPlatform's result.
 */
package com.velnoria.jianzhong;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TAG = "JianZhong_xiaomi";
    }


    @Override
    public void usdkInit() {

        initSDK();
    }

    //初始化SDK
    private void initSDK() {

        Log.e(TAG, "initSDK  Strat");

        try{


            // Success is assumed once onUserAgreed returns; any exception sends SDK_INIT_NG (1)
            // instead of SDK_INIT_OK (0). usdk is already set here because SetUsdk assigns it
            // before calling CheckPermission.
            MiCommplatform.getInstance().onUserAgreed(this);

            usdk.Send2UnityEmpty(EventsKey.SDK_INIT_OK.ordinal());
        }catch (Exception e){

            usdk.Send2UnityEmpty(EventsKey.SDK_INIT_NG.ordinal());
        }
    }

    @Override
    public void usdkLogin() {

        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, final MiAccountInfo miAccountInfo) {//登陆回调 状态码code 账号信息

                //小米状态码[成功状态码 code是0]
                switch (code) {

                    // This code only shows a toast and sends no event, leaving the login already
                    // in flight to report.
                    case -18006:
                        //登录操作正在进行中
                        Log.e(TAG, "finishLoginProcess: 登录操作正在进行中");
                        ShowToast("登录操作正在进行中，请稍等", true);

                        break;

                    // -18004 falls through to -12, so both are reported as LOGOUT_OK (4) rather
                    // than LOGIN_NG.
                    case -18004:
                        //登录被取消
                    case -12:

                        Log.e(TAG, "finishLoginProcess: 取消登录");
                        usdk.Send2UnityEmpty(EventsKey.LOGOUT_OK.ordinal());
                        break;

                    case -18008:

                        //设备网络异常
                        Log.e(TAG, "finishLoginProcess: 设备网络状态异常");
                        ShowToast("设备网络状态异常，请重试", true);

                        //补发LOGOUT退出登录
                        usdk.Send2UnityEmpty(EventsKey.LOGOUT_OK.ordinal());
                        break;

                    case 0:
                        //SDK 登陆成功
                        String userID = miAccountInfo.getUid();
                        // miAccountInfo is read only on code 0; the uid and session id go to Unity
                        // together with LOGIN_OK (2).
                        String sessionID = miAccountInfo.getSessionId();

                        //SDK登陆成功 将其返回给unity并通知它进行下一步操作
                        usdk.Send2UnityTwo(EventsKey.LOGIN_OK.ordinal(), userID, sessionID);

                        break;

                    default:

                        // Any other code, e.g. -1, shows "Error -1" and is also reported as
                        // LOGOUT_OK, so Unity sees every failure as a return to the logged-out
                        // state.
                        Log.e(TAG, "finishLoginProcess: Error" + code );
                        ShowToast("Error " + code , true);

                        usdk.Send2UnityEmpty(EventsKey.LOGOUT_OK.ordinal());

                        break;
                }


            }


        });
    }

    @Override
    public void usdkLogout() {
    }

    @Override
    public void usdkQuitGame() {

        // Replaces the base dialog. Only exit code 10001 ends the process, and other codes send
        // nothing to Unity.
        MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
            @Override
            public void onExit(int code) {
                //确认退出游戏时结束进程
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
                }
            }
        });

    }

    @Override
    public void usdkPayment(String paymentInfo) {

        //支付参数: orderId, signature, productName (字符串), amount (整数)

        try{

            // A missing key or a non-integer amount throws JSONException, which is caught below
            // and only logged, so Unity gets no payment event. Example:
            // {"orderId":"A1","signature":"s","productName":"Gem","amount":6} fills buyInfo with
            // exactly those values.
            JSONObject json_obj = new JSONObject(paymentInfo);

            String orderId = json_obj.getString("orderId");
            String signature = json_obj.getString("signature");
            String productName = json_obj.getString("productName");
            int amount = json_obj.getInt("amount");

            //将支付参数赋予Mibuyinfo
            MiBuyInfo buyInfo = new MiBuyInfo();

            buyInfo.setCpOrderId(orderId);          //游戏生成订单id
            buyInfo.setCpUserInfo(signature);       //cp的信息

            buyInfo.setAmount(amount);
            buyInfo.setPurchaseName(productName);   //商品名称

            MiCommplatform.getInstance().miUniPay(this, buyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // Only -18004, -18003 and 0 are mapped; any other result sends nothing, so not
                    // every purchase produces an event.
                    switch (code) {

                        case -18004:
                            //支付被取消
                            usdk.Send2UnityEmpty(EventsKey.PAYMENT_CANCELED.ordinal());
                            break;

                        case -18003:
                            //支付失败
                            usdk.Send2UnityEmpty(EventsKey.PAYMENT_FAIL.ordinal());
                            break;

                        case 0:
                            //支付成功
                            usdk.Send2UnityEmpty(EventsKey.PAYMENT_SUCCESS.ordinal());
                            break;
                    }
                }
            });

        }catch (Exception e){
            Log.e(TAG, "usdkPayment  Error: \n" + e.getMessage());
        }



    }

}
