/*
 * Tests of the plug-in's calls, through LaunchActivity as Robolectric launches it from the
 * manifest, with a Usdk that records each event by its EventsKey name and the stand-in SDK's
 * answers set beforehand.
 */
package com.velnoria.jianzhong;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.os.Process;
import android.view.DisplayCutout;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Order JSON shared by the payment tests: orderId, signature, productName and amount are
     * expected to land in MiBuyInfo's cpOrderId, cpUserInfo, purchaseName and amount, so "A1",
     * "s", "Gem" and 6.
     */
    private static final String ORDER = "{\"orderId\":\"A1\",\"signature\":\"s\",\"productName\":\"Gem\",\"amount\":6}";

    /**
     * MiCommplatform.getInstance() returns one static object for the whole run, so values a test
     * sets on it outlive that test until launch() resets them.
     */
    private final MiCommplatform sdk = MiCommplatform.getInstance();
    /**
     * Filled only by Recorder, in the order events arrive; launch() empties it, so each test sees
     * only events from its own calls.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Copy of what arrived while SetUsdk ran during launch(), kept so a test can check start-up
     * after events has been cleared.
     */
    private List<String> startEvents;
    private LaunchActivity activity;

    //游戏一方: 按名字记下每个事件
    private class Recorder implements Usdk {
        /**
         * values()[key] turns the ordinal back into its EventsKey name; a key outside the enum
         * throws ArrayIndexOutOfBoundsException and fails the test.
         */
        public void Send2UnityEmpty(int key) {
            events.add(EventsKey.values()[key].name());
        }

        public void Send2UnityTwo(int key, String first, String second) {
            // Both strings are joined after the name with single spaces, e.g. "LOGIN_OK uid
            // session", so one string comparison checks key and arguments.
            events.add(EventsKey.values()[key].name() + " " + first + " " + second);
        }
    }

    @Before
    public void launch() throws Exception {
        // Puts the shared SDK object back to its defaults: login succeeds, payment answers unpaid,
        // exit is confirmed, and no order has been recorded yet.
        sdk.loginCode = 0;
        sdk.payCode = -18003;
        sdk.exitCode = 10001;
        sdk.lastBuyInfo = null;
        // The launcher intent is read from the manifest, so the activity Android would start is
        // the one tested, not a class named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velnoria.jianzhong");
        // asSubclass fails if the launcher class is not a BaseActivity, and the cast fails if it
        // is not a LaunchActivity.
        activity = (LaunchActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(BaseActivity.class), launch).setup().get();
        // The events SetUsdk produces are what startEvents holds, which the start-up tests expect
        // to be SDK_INIT_OK.
        activity.SetUsdk(new Recorder());
        startEvents = new ArrayList<>(events);
        events.clear();
    }

    @Test
    public void startKeepsScreenOnAndNamesTheChannel() {
        int flags = activity.getWindow().getAttributes().flags;
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so the AND is non-zero only when it
        // is set.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("JianZhong_xiaomi", activity.BuildPlatform());
        activity.Init();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JianZhong_xiaomi");
        // Only the newest log line under the platform tag is checked, so earlier lines from launch
        // do not matter.
        assertEquals("Init: Start", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void sdkStartUpSendsInitOkAndRunsAgainOnPermissionCallback() {
        assertEquals(asList("SDK_INIT_OK"), startEvents);
        // Request code 1 with empty arrays is expected to run start-up again and send a second
        // SDK_INIT_OK.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(asList("SDK_INIT_OK"), events);
    }

    @Test
    public void sdkStartUpExceptionSendsInitNg() {
        // This Recorder throws when it receives SDK_INIT_OK; the test expects the failure to be
        // caught and reported as SDK_INIT_NG instead.
        activity.SetUsdk(new Recorder() {
            @Override
            public void Send2UnityEmpty(int key) {
                if (key == EventsKey.SDK_INIT_OK.ordinal()) {
                    throw new IllegalStateException("game refused the event");
                }
                super.Send2UnityEmpty(key);
            }
        });
        assertEquals(asList("SDK_INIT_NG"), events);
    }

    @Test
    public void emulatorCheckFollowsTheDeviceProperties() {
        // Hardware qcom, a Xiaomi fingerprint, model MI 9, brand Xiaomi and product cepheus match
        // no emulator marker, so the result is false.
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:11/RKQ1/V12:user/release-keys");
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setProduct("cepheus");
        assertFalse(activity.CheckEmutor());
        // ranchu is in the emulator hardware list, so this alone gives true.
        ShadowBuild.setHardware("ranchu");
        assertTrue(activity.CheckEmutor());
        ShadowBuild.setHardware("qcom");
        // With hardware back to qcom, true now comes only from the fingerprint starting with
        // "generic".
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(activity.CheckEmutor());
    }

    @Test
    public void voicePermissionGrantSendsRecordAudio() {
        activity.OpenPermissionByType(RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is the one the voice permission uses, and the grant below is sent back
        // with it.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{RECORD_AUDIO}, request.requestedPermissions);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals(asList("RECORD_AUDIO"), events);
    }

    @Test
    public void voicePermissionCheckAndDenial() {
        assertFalse(activity.CheckPermissionByType(RECORD_AUDIO));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        assertTrue(activity.CheckPermissionByType(RECORD_AUDIO));
        // A denial under code 2 is expected to send no event.
        activity.onRequestPermissionsResult(2, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_DENIED});
        assertEquals(emptyList(), events);
    }

    @Test
    public void storePageOpensThisAppInTheNamedStore() {
        assertTrue(activity.IsAppStoreExist("com.xiaomi.market"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.velnoria.jianzhong", intent.getDataString());
        assertEquals("com.xiaomi.market", intent.getPackage());
        assertTrue(activity.IsAppStoreExist(null));
        // With a null store name the intent has no package set, so any app that handles market
        // links may open it.
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());
        // From here Robolectric throws ActivityNotFoundException for intents nothing resolves, so
        // the store check is expected to return false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(activity.IsAppStoreExist("com.xiaomi.market"));
    }

    @Test
    public void toastShowsTheText() {
        assertTrue(activity.ShowToast("hello", true));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void dialogButtonsSendTheirEvents() {
        // Built directly rather than through the manifest, so the quit dialog of BaseActivity
        // itself is tested.
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        base.SetUsdk(new Recorder());
        base.usdkQuitGame();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        base.usdkQuitGame();
        clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(asList("SYSTEM_BACK_BTN_PRESSED", "SYSTEM_BACK_BTN_PRESSED_CANCELED"), events);
    }

    private void clickLatestDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // The button's listener runs from a message posted to the main looper, so the looper is
        // idled before events are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void qqGroupOpensTheKeyedLinkOrToasts() {
        assertTrue(activity.joinQQGroup("abc"));
        // %26k%3D is the URL-encoded "&k=", so the link is expected to end with the key that was
        // passed.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dabc"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(activity.joinQQGroup("abc"));
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void safeAreaSumsTheCutoutInsets() {
        assertEquals(0, activity.SafeAreaOffset());
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Cutout insets left 10, top 90, right 0, bottom 5 are expected to add up to 10 + 90 + 0 +
        // 5 = 105.
        root.getInsetsController().getState().setDisplayCutout(new DisplayCutout(Insets.of(10, 90, 0, 5), null, null, null, null));
        // The new insets reach the activity only after they are dispatched and the main looper has
        // run.
        root.requestFitSystemWindows();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(105, activity.SafeAreaOffset());
    }

    @Test
    public void loginSendsAccount() {
        activity.usdkLogin();
        assertEquals(asList("LOGIN_OK stand-in-uid stand-in-session"), events);
    }

    @Test
    public void loginFailuresReturnToLoggedOut() {
        // -18004, -18008 and -1 each send LOGOUT_OK; -18008 and -1 also show a toast, and -1 shows
        // its own code.
        sdk.loginCode = -18004;
        activity.usdkLogin();
        assertEquals(asList("LOGOUT_OK"), events);
        sdk.loginCode = -18008;
        activity.usdkLogin();
        assertEquals("设备网络状态异常，请重试", ShadowToast.getTextOfLatestToast());
        sdk.loginCode = -1;
        activity.usdkLogin();
        assertEquals("Error -1", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("LOGOUT_OK", "LOGOUT_OK", "LOGOUT_OK"), events);
        // -18006 only shows a toast, so the event count stays at 3.
        sdk.loginCode = -18006;
        activity.usdkLogin();
        assertEquals("登录操作正在进行中，请稍等", ShadowToast.getTextOfLatestToast());
        assertEquals(3, events.size());
    }

    @Test
    public void paymentFillsTheOrderAndUnpaidFails() {
        activity.usdkPayment(ORDER);
        MiBuyInfo buyInfo = sdk.lastBuyInfo;
        assertEquals("A1", buyInfo.cpOrderId);
        assertEquals("s", buyInfo.cpUserInfo);
        assertEquals("Gem", buyInfo.purchaseName);
        assertEquals(6, buyInfo.amount);
        // The default payCode -18003 (unpaid) is expected to send PAYMENT_FAIL after the order has
        // been handed over.
        assertEquals(asList("PAYMENT_FAIL"), events);
    }

    @Test
    public void paymentResultCodes() {
        sdk.payCode = 0;
        activity.usdkPayment(ORDER);
        sdk.payCode = -18004;
        activity.usdkPayment(ORDER);
        sdk.payCode = -1;
        activity.usdkPayment(ORDER);
        // 0 sends PAYMENT_SUCCESS, -18004 sends PAYMENT_CANCELED, and -1 sends nothing, so only
        // two events arrive.
        assertEquals(asList("PAYMENT_SUCCESS", "PAYMENT_CANCELED"), events);
    }

    @Test
    public void badPaymentJsonAsksNoPayment() {
        // Without productName no order reaches the SDK.
        activity.usdkPayment("{\"orderId\":\"A1\",\"signature\":\"s\",\"amount\":6}");
        // replace swaps the only "6" in ORDER, making amount the string "six", which must also
        // stop the payment.
        activity.usdkPayment(ORDER.replace("6", "\"six\""));
        assertNull(sdk.lastBuyInfo);
        assertEquals(emptyList(), events);
    }

    @Test
    public void quitEndsTheProcessOnlyOnConfirm() {
        // Exit code 10002 leaves the process running; 10001 is expected to kill it, and neither
        // sends an event.
        sdk.exitCode = 10002;
        activity.usdkQuitGame();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        sdk.exitCode = 10001;
        activity.usdkQuitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(emptyList(), events);
    }
}
