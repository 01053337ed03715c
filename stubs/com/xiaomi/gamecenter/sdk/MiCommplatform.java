/*
 * Stand-in for the channel's sign-in and billing SDK, which can't be had here. Nothing is signed in
 * or paid: each call answers at once through its listener with the result set beforehand.
 * Payment answers unpaid (-18003) unless a test sets payCode.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    private static final MiCommplatform instance = new MiCommplatform();

    //登录结果
    public int loginCode = 0;
    public MiAccountInfo account = new MiAccountInfo("stand-in-uid", "stand-in-session");
    //支付结果
    public int payCode = -18003;
    //退出结果(玩家确认退出)
    public int exitCode = 10001;
    //最后一次支付信息
    public MiBuyInfo lastBuyInfo;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
