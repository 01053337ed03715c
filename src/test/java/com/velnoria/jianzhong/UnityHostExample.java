/*
 * Start example: plays the game's part. Robolectric launches LaunchActivity as Android does, the
 * example hands in a Usdk that prints each event, then makes the game's usual calls and prints what
 * each gave. Run with: mvn -B test -Dtest=UnityHostExample
 */
package com.velnoria.jianzhong;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playsTheGame() throws Exception {
        //Android 按清单启动
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velnoria.jianzhong");
        LaunchActivity activity = (LaunchActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        activity.SetUsdk(new Usdk() {
            public void Send2UnityEmpty(int key) {
                System.out.println("event: " + EventsKey.values()[key]);
            }

            public void Send2UnityTwo(int key, String first, String second) {
                System.out.println("event: " + EventsKey.values()[key] + " " + first + " " + second);
            }
        });
        activity.Init();
        System.out.println("BuildPlatform: " + activity.BuildPlatform());
        System.out.println("CheckEmutor: " + activity.CheckEmutor());
        activity.usdkLogin();
        activity.usdkPayment("{\"orderId\":\"A1\",\"signature\":\"s\",\"productName\":\"Gem\",\"amount\":6}");
        activity.usdkQuitGame();
        System.out.println("process ended: " + ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
