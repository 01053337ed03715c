/*
 * Stand-in for the channel SDK's payment callback, which can't be had here.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
