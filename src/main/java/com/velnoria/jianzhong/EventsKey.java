/*
 * Events travel to Unity as ordinals, so order matters: LOGIN_OK is 2 and RECORD_AUDIO is 14, and
 * inserting a constant shifts every later number.
 */
package com.velnoria.jianzhong;

public enum  EventsKey {
    SDK_INIT_OK,
    SDK_INIT_NG,

    LOGIN_OK,
    LOGIN_NG,

    LOGOUT_OK,
    LOGOUT_NG,

    SWITCHACCOUNT,

    SYSTEM_BACK_BTN_PRESSED,
    SYSTEM_BACK_BTN_PRESSED_CANCELED,

    PAYMENT_SUCCESS,    // 支付
    PAYMENT_FAIL,       // 支付失败
    PAYMENT_CANCELED,   // 取消支付

    SHARE_OK,
    SHARE_NG,

    RECORD_AUDIO,       //录音权限回调事件

    INVALID_ID,
}
