/*
 * Stand-in for the channel SDK's exit-prompt callback, which can't be had here (spelled as the
 * plug-in uses it).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {

    void onExit(int code);
}
