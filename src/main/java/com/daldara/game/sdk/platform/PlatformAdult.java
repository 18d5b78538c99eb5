package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.view.center.BindIdentifyDialog;

/**
 * 实名认证：asks the channel SDK when its account system is in use (as PlatformLogin decides),
 * otherwise shows the SDK's real-name dialog. The game gets the code and message as they come:
 * 10 with the age message (Utils.formatAgeMsg; the channel may send its own, "4" from Dangle), -10
 * when the real-name dialog is closed.
 */
public class PlatformAdult {

    private static PlatformAdult instance;

    private Activity mActivity;
    private IPlatformSdk mPlatformSdk;

    private PlatformAdult() {
    }

    /**
     * One instance; it acts for the activity last given.
     */
    public static PlatformAdult getInstance(Activity activity) {
        if (instance == null) {
            instance = new PlatformAdult();
        }
        // Every call replaces the activity, so the dialog or the channel call uses the activity
        // passed last, even through an older reference.
        instance.mActivity = activity;
        return instance;
    }

    public void setPlatformSdk(IPlatformSdk platformSdk) {
        this.mPlatformSdk = platformSdk;
    }

    public void checkAge(final SDKCallBackListener listener) {
        PlatformCallBackListener callBackListener = new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean isShowBrProgress) {
                // isShowBrProgress is dropped; the game gets only code and msg.
                listener.callBack(code, msg);
            }
        };
        // Same test as PlatformLogin and PlatformPay: a platform SDK without status 2 still gets
        // the SDK's own dialog.
        if (mPlatformSdk != null && SdkManager.defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus() == 2) {
            mPlatformSdk.checkAge(mActivity, SdkManager.defaultSDK().getBoRanSdkSetting(), callBackListener);
        } else {
            // 强制实名时不可关闭
            new BindIdentifyDialog(mActivity, callBackListener,
                    !InitDataContainer.getInstance().isForceIdentify()).show();
        }
    }
}
