package com.dalsabex.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalsabex.PayParams;
import com.dalsabex.RhToken;
import com.dalsabex.data.RoleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the channel SDK (no channel service exists here). It runs the listeners the game
 * SDK registers: init succeeds, login answers this device's channel account (onFailed or onCancel
 * when a test's own call to setLoginFails or setLoginCancels says so), logout and exit answer, and
 * pay answers unpaid (onFailed) unless a test's own call to setPaySucceeds says otherwise. Every
 * call is recorded by name in getCalls(), roles and orders in getLastRole() and getLastPayParams().
 */
public class RhPlatform {

    private static final RhPlatform instance = new RhPlatform();

    private final long uid = 100000 + new Random().nextInt(900000);
    private final List<String> calls = new ArrayList<String>();
    private RhInitListener initListener;
    private RhLogoutListener logoutListener;
    private RhLoginListener loginListener;
    private RhSwitchAccountListener switchAccountListener;
    private RhPayListener payListener;
    private RhExitListener exitListener;
    private boolean exitGameDialog;
    private boolean paySucceeds;
    private boolean loginFails;
    private boolean loginCancels;
    private RoleInfo lastRole;
    private PayParams lastPayParams;

    public static RhPlatform getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public void setInitListener(RhInitListener listener) {
        initListener = listener;
    }

    public void setLogoutListener(RhLogoutListener listener) {
        logoutListener = listener;
    }

    public void setLoginListener(RhLoginListener listener) {
        loginListener = listener;
    }

    public void setSwitchAccountListener(RhSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public void setPayListener(RhPayListener listener) {
        payListener = listener;
    }

    public void setExitListener(RhExitListener listener) {
        exitListener = listener;
    }

    public void init(Activity activity) {
        calls.add("init");
        initListener.onSuccess();
    }

    public void login(Activity activity) {
        calls.add("login");
        if (loginFails) {
            loginListener.onFailed("登录失败");
            return;
        }
        if (loginCancels) {
            loginListener.onCancel();
            return;
        }
        loginListener.onSuccess(new RhToken("token" + uid, uid, "rh" + uid));
    }

    public void logout(Activity activity) {
        calls.add("logout");
        logoutListener.onSuccess();
    }

    public void pay(Activity activity, PayParams payParams) {
        calls.add("pay");
        lastPayParams = payParams;
        if (paySucceeds) {
            payListener.onSuccess();
        } else {
            payListener.onFailed("未支付");
        }
    }

    public void enterGame(Activity activity, RoleInfo roleInfo) {
        calls.add("enterGame");
        lastRole = roleInfo;
    }

    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        calls.add("createNewRole");
        lastRole = roleInfo;
    }

    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        calls.add("roleLevelUp");
        lastRole = roleInfo;
    }

    public boolean hasExitGameDialog() {
        return exitGameDialog;
    }

    /**
     * The channel's own exit dialog: confirming ends in the exit listener's onSuccess.
     */
    public void exit(Activity activity) {
        calls.add("exit");
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onFailed("取消退出");
                    }
                })
                .show();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        calls.add("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionResult");
    }

    public List<String> getCalls() {
        return calls;
    }

    public RoleInfo getLastRole() {
        return lastRole;
    }

    public PayParams getLastPayParams() {
        return lastPayParams;
    }

    public void setPaySucceeds(boolean paySucceeds) {
        this.paySucceeds = paySucceeds;
    }

    public void setLoginFails(boolean loginFails) {
        this.loginFails = loginFails;
    }

    public void setLoginCancels(boolean loginCancels) {
        this.loginCancels = loginCancels;
    }

    public void setHasExitGameDialog(boolean exitGameDialog) {
        this.exitGameDialog = exitGameDialog;
    }
}
