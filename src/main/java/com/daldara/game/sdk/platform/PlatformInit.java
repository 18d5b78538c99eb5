/*
 * Starts the channel SDK, if one is given, and then the game's own SDK init view. The constructor
 * reads hasSplashPage once, and initPlatform stores the completion listener before starting
 * anything. Without a channel SDK, or when the channel has no splash page, initBoRanSdk runs at
 * once. When the channel has a splash page, the own init waits until the channel reports code 1
 * through mPlatformCallBackListener.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.sdk.R;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.view.InitView;
import com.daldara.game.sdk.widget.SdkDialog;

/**
 * 初始化平台渠道SDK或，如果没有渠道SDK，就初始化自己的SDK
 */
public class PlatformInit {


    private Activity mActivity;
    private DaldaRaSdkSetting mDaldaraSdkSetting;
    private IPlatformSdk mPlatformSdk;
    /**
     * Stays false when no channel SDK is given, so initPlatform then goes straight to
     * initBoRanSdk.
     */
    private boolean hasOneselfStartPage;


    private OnLiuLianInitCompleteListener mOnLiuLianInitCompleteListener;

    public interface OnLiuLianInitCompleteListener {
        /**
         * SDK初始化完成后回调
         */
        void onLiuLianInitComplete();
    }


    PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
        @Override
        public void callBack(int msgCode, String msgCont, boolean isShowBrProgress) {
            // Only success code 1 moves on, and only when the own init was held back. Any other
            // code, such as init failure 2, is ignored here.
            if (msgCode == 1 && hasOneselfStartPage) {
                initBoRanSdk();
            }
        }
    };

    public PlatformInit(Activity activity, DaldaRaSdkSetting daldaraSdkSetting, IPlatformSdk mPlatformSdk) {
        this.mActivity = activity;
        this.mDaldaraSdkSetting = daldaraSdkSetting;
        this.mPlatformSdk = mPlatformSdk;
        if (mPlatformSdk != null) {
            hasOneselfStartPage = mPlatformSdk.hasSplashPage();
        }
    }

    public void initPlatform(OnLiuLianInitCompleteListener onLiuLianInitCompleteListener) {
        this.mOnLiuLianInitCompleteListener = onLiuLianInitCompleteListener;
        if (mPlatformSdk != null) {
            //初始化渠道SDK
            mPlatformSdk.initPlatformSdk(mActivity, mDaldaraSdkSetting, mPlatformCallBackListener);
            // With a splash page, the own init is left to the callback above. The channel's init
            // listener may answer after this method has returned.
            if (hasOneselfStartPage) return;
        }
        initBoRanSdk();
    }

    private void initBoRanSdk() {
        // The dialog and view are built on the UI thread, so this method can be called from a
        // channel SDK callback thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkDialog sdkDialog = new SdkDialog(mActivity, R.style.br_full_screen_dialog);

                InitView initView = new InitView(mActivity, sdkDialog, mDaldaraSdkSetting, mOnLiuLianInitCompleteListener);
                sdkDialog.setContentView(initView.getMainView());
                sdkDialog.setCanceledOnTouchOutside(false);
                sdkDialog.setCancelable(false);
                // DangleSdkImpl.initPlatformSdk sets skip-splash to true, so with that channel the
                // InitView is built but the dialog is never shown.
                if (!mDaldaraSdkSetting.isSkipSplash()) {
                    sdkDialog.show();
                }


            }
        });
    }
}
