/*
 * Base Unity activity that keeps the screen on, gates SDK start-up behind runtime permission
 * checks, and offers helpers (toast, two-button dialog, store and group links, emulator check,
 * cutout inset sum). Results go back through the Usdk object as EventsKey ordinals. The expected
 * order is SetUsdk first, which stores the bridge and then runs CheckPermission, which reaches
 * usdkInit either directly or from the permission callback. The usdk* methods are empty or default
 * hooks that a channel subclass overrides.
 */
package com.velnoria.jianzhong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends UnityPlayerActivity {

    /**
     * Every event sent back goes through this field, so anything that sends events needs SetUsdk
     * to have run first.
     */
    public Usdk usdk;                       //传给Unity用的对象
    /**
     * Subclasses overwrite this in onCreate, and BuildPlatform returns it, so it also serves as
     * the channel identifier.
     */
    public String TAG = "JianZhong";        //Log标签


    /**
     * Empty as declared, so on API 23 and up CheckPermission finds nothing missing and calls
     * usdkInit straight away.
     */
    private String[] permissions = {};      //运行申请的权限
    private List<String> mPermissionList = new ArrayList<>();   //需要申请的权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //设置屏幕常亮
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void Init(){

        Log.e(TAG, "Init: Start");

    }

    /**
     * The bridge is assigned before CheckPermission because that call can reach usdkInit
     * synchronously, and subclass init code sends events through usdk.
     */
    public  void SetUsdk(Usdk u){
        this.usdk = u;
        CheckPermission();
    }


    //检测是否是模拟器
    public boolean CheckEmutor() {

        boolean isEmulator = EmulatorUtils.isEmulator(this);
        // Only the boolean from isEmulator decides the result; this string is built for the log
        // alone.
        String result = "name:" + EmulatorUtils.checkFeaturesByHardware(this) + "brand:" + EmulatorUtils.getPhoneBrand() + "model:" + EmulatorUtils.getPhoneModel();

        Log.e(TAG, "是否是模拟器:" + isEmulator + "\n" + result);


        return isEmulator;
    }

    //检测权限
    public void CheckPermission() {

        //清空待申请的权限
        mPermissionList.clear();

        //新版手机需要检测的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //遍历需要申请的权限
            for (int i = 0; i < permissions.length; i++) {
                //如果没有权限，就添加到List
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    // Missing permissions are batched into one request with code 1. Its callback
                    // runs usdkInit without looking at grantResults, so initialisation goes ahead
                    // even after a denial.
                    mPermissionList.add(permissions[i]);
                }
            }

            //如果没有需要申请的权限 就直接进行初始化
            if (mPermissionList.isEmpty()) {

                //执行初始化(权限申请后回调时也调用)
                usdkInit();
            }
            else {
                //没有通过的权限列表 获取权限
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1);

            }
        }
        else {
            //版本在23以下直接调用初始化
            usdkInit();
        }
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //权限申请完 回调
        switch (requestCode){

            //1 为所有权限的回调
            case 1:
                //执行 初始化
                usdkInit();
                break;
            //2 为单个权限(语音)回调
            case 2:
                // Code 2 comes from OpenPermissionByType. Granting the first permission is
                // reported as RECORD_AUDIO (ordinal 14) whatever was asked, and a denial is only
                // logged.
                boolean hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if(hasPermission){
                    usdk.Send2UnityEmpty(EventsKey.RECORD_AUDIO.ordinal());
                }else {
                    Log.e(TAG, "onRequestPermissionsResult false" );
                }
                break;
        }

    }

    //检测具体权限
    public boolean CheckPermissionByType(String permission){
        // Below API 23 the short-circuit returns false without calling checkSelfPermission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    //申请具体权限
    public void OpenPermissionByType(String permission){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Below API 23 nothing is requested and no callback follows.
            requestPermissions(new String[]{permission},2);
        }
    }


    //是否有该商店(传入包名)
    public boolean IsAppStoreExist(String packageName) {

        // The link always names this app's own package; packageName only restricts which app may
        // open it. True means the page was actually launched, and any exception gives false.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        //非Activity环境启动需要新任务标记
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //传入包名时限定由该商店打开
        if (packageName != null) {
            intent.setPackage(packageName);
        }

        try {
            startActivity(intent);
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    //调用安卓自带弹窗
    public boolean ShowToast(String contents, boolean longTime) {
        int time = Toast.LENGTH_SHORT;

        if (longTime) {
            time = Toast.LENGTH_LONG;
        }

        try {
            // Failures are logged and turned into false rather than thrown.
            @SuppressLint("WrongConstant") Toast toast = Toast.makeText(this, contents, time);
            toast.show();
            return true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "showToast: " + e.getMessage());
            return false;
        }
    }

    //弹出一个有两个按钮的弹窗
    public boolean ShowDialog(String title, String contents, String okText, String cancelText, final int okEvent, final int cancelEvent){

        try{
            // okEvent and cancelEvent are forwarded unchanged to Unity on the matching tap. True
            // means the dialog was shown, not that a choice was made. Exceptions in the click
            // handlers are logged and swallowed.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            //弹窗图标
            alertDialog.setIcon(R.drawable.icon_jianzhong);

            //内容设置
            alertDialog.setTitle(title);
            alertDialog.setMessage(contents);

            //弹窗确认回调
            alertDialog.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try{

                        usdk.Send2UnityEmpty(okEvent);
                    }catch (Exception e){
                        Log.e(TAG, "onClick: " + e.getMessage() );
                    }
                }
            });

            //弹窗取消回调
            alertDialog.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try{

                        usdk.Send2UnityEmpty(cancelEvent);
                        dialog.dismiss();
                    }catch (Exception e){
                        Log.e(TAG, "onClick: " + e.getMessage() );
                    }
                }
            });

            //弹窗构建
            alertDialog.show();

            return true;
        }catch (Exception e){

            Log.e(TAG, "ShowDialog: " + e.getMessage() );
            return  false;
        }

    }

    //获取客户渠道标识
    public String BuildPlatform() {

        // Returns whatever TAG holds, e.g. "JianZhong_xiaomi" once LaunchActivity.onCreate has
        // run.
        return TAG;
    }

    //加QQ群 返回成功与否
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // key is appended as is to the fixed link; if nothing handles it, startActivity throws, a
        // short toast is shown and false is returned.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));

        try{
            startActivity(intent);
            return true;
        }
        catch (Exception e){
            ShowToast("未安装手Q或安装的版本不支持", false);

            return false;
        }
    }

    //获取安全区域四边像素之和
    public int SafeAreaOffset(){
        super.onAttachedToWindow();

        //当前系统版本是否是安卓9及之后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //获取根 insets
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            // Root insets are null while the decor view is not attached, so an early call falls
            // through to 0.
            if (windowInsets != null) {

                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null)
                {
                    // Example: a 90 px top cutout with no other insets gives 0+90+0+0 = 90.
                    // Because the edges are summed, the caller cannot tell which side is inset.
                    return displayCutout.getSafeInsetLeft() + displayCutout.getSafeInsetTop() + displayCutout.getSafeInsetRight() + displayCutout.getSafeInsetBottom();
                }
                else
                {
                    Log.e(TAG, "安全区 java -> displayCutout is null");
                }
            }
            else
            {

                Log.e(TAG, "安全区 java -> windowInsets is null");
            }

        }

        return 0;
    }


    /**
     * 下面是 登录等等SDK方法及callback 交给子类继承
     */
    //这里只要处理渠道之外退出游戏的操作即可
    public void usdkQuitGame(){

        // Default exit prompt: confirm sends SYSTEM_BACK_BTN_PRESSED (7) and cancel sends
        // SYSTEM_BACK_BTN_PRESSED_CANCELED (8). It does not end the app itself.
        ShowDialog("提示", "确认退出剑中吗？", "退出游戏", "继续游戏", EventsKey.SYSTEM_BACK_BTN_PRESSED.ordinal(), EventsKey.SYSTEM_BACK_BTN_PRESSED_CANCELED.ordinal());
    }

    /**
     * Reached from CheckPermission and from the request-code 1 callback, so it runs again whenever
     * CheckPermission is repeated.
     */
    public void usdkInit(){

    }

    public void usdkLogin(){

    }

    public void usdkLogout(){

    }

    /**
     * The *Upload hooks take a JSON string and, like the other hooks, do nothing unless
     * overridden.
     */
    public void usdkAccountLoginUpload(String jsonString){

    }

    public void usdkCheckOrder(){

    }

    public void usdkCreateAccountUpload(String jsonString){

    }

    public void usdkCreateRoleUpload(String jsonString){

    }

    public void usdkPayment(String paymentInfo){

    }

    public void usdkPaymentUpload(String jsonString){

    }

    public void usdkSwitchAccount(){

    }

    public void usdkUserInfoUpload(String jsonString){

    }
}
