/*
 * Collects a real name and ID number, checks both locally and posts them with the current user
 * token to the identity-binding endpoint. A confirmed bind reports code 10 with an age message
 * through the optional listener; the cancel icon reports -10 with "0". Both paths then cancel the
 * dialog. A failed check, a missing token, a rejected bind or a non-200 reply shows a toast and
 * leaves the dialog open. The cancelable flag controls both the back key and whether the cancel
 * icon is shown; touching outside never closes it.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class BindIdentifyDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    /**
     * When false, the cancel icon is hidden and setCancelable(false) blocks the back key, so only
     * a confirmed bind closes the dialog.
     */
    private boolean cancelable = true;
    //组件
    private EditText editRealName;
    private EditText editCertificationNumber;
    private ImageView brCancel;
    private Button btnConfirm;

    private PlatformCallBackListener listener;

    private JsonObjectCoder mJsonObjectCoder = new JsonObjectCoder();


    public BindIdentifyDialog(Activity activity) {
        this(activity, null);
    }

    /**
     * Defaults cancelable to true; the one-argument constructor also passes a null listener here.
     */
    public BindIdentifyDialog(Activity activity, PlatformCallBackListener listener) {
        this(activity, listener, true);
        this.listener = listener;
    }

    public BindIdentifyDialog(Activity activity, PlatformCallBackListener listener, boolean cancelable) {
        super(activity, R.style.br_dialog_tips_black);
        this.cancelable = cancelable;
        mActivity = activity;
        this.listener = listener;
        // 布局
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * 初始化View
     */
    private void initViews() {
        // 主视图
        View mMainRootView = View.inflate(mActivity, R.layout.br_bind_identify, null);
        setContentView(mMainRootView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The 400 is passed through UtilDPI.getInt before it becomes the window width.
        int sizeW = 400;
        lp.width = UtilDPI.getInt(mActivity, sizeW);
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);


        editRealName = (EditText) findViewById(R.id.br_bindIdentifyName);
        editCertificationNumber = (EditText) findViewById(R.id.br_bindIdentifyNumber);
        brCancel = (ImageView) findViewById(R.id.br_bindIdentifyCancel);
        btnConfirm = (Button) findViewById(R.id.br_bindIdentifySubmit);

        brCancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        brCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v == brCancel) {
            // The third argument false is passed on both the cancel and success paths.
            onCallbackListener(-10, "0");
        } else if (v == btnConfirm) {
            doBindIdentify();
        }
    }


    /**
     * The null check lets a dialog built without a listener still close. cancel() runs either way,
     * and per Dialog it calls any cancel listener before dismissing.
     */
    private void onCallbackListener(int code, String msg) {
        if (listener != null) {
            listener.callBack(code, msg, false);
        }

        cancel();
    }


    private void doBindIdentify() {
        String realName = editRealName.getText().toString();
        String certificationNumber = editCertificationNumber.getText().toString();
        // Either check returning false ends the method before the token check and any request.
        if (!Utils.getInstance().formatRealName(mActivity, realName)) return;
        if (!Utils.getInstance().formatIdentify(mActivity, certificationNumber)) return;

        // The token comes from the shared login container, so a user who is not logged in gets the
        // toast and no request is sent.
        String userToken = LoginDataContainer.getInstance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            Utils.getInstance().toast(mActivity, "账号异常，请退出游戏后重试");
            return;
        }

        Map<String, String> postMap = new HashMap<>();
        postMap.put("userToken", userToken);
        postMap.put("realName", realName);
        postMap.put("identify", certificationNumber);

        // The progress indicator is shown before the post, and the request is sent with a
        // progress-bar response handler.
        Utils.getInstance().showProgress(mActivity, "认证中");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/bind_identify"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap), new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // The body is decoded even when the status is not 200, but dataMap is used only
                // when the status is 200 and the decode gave a non-null map.
                Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(response), null);
                Log.e(BindIdentifyDialog.class.getSimpleName(), new String(response));
                if (statusCode == 200 && dataMap != null) {
                    // "status" is read through toString and parsed as an int, so both 1 and "1"
                    // count as confirmed. For example, status 1 with age 17 calls doFinal(17).
                    if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
                        Utils.getInstance().toast(mActivity, "实名认证完成");
                        doFinal(Integer.parseInt(dataMap.get("age").toString()));
                    } else {
                        // A rejection shows the server's msg and keeps the dialog open for another
                        // try.
                        Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());
                    }
                } else {
                    Utils.getInstance().toast(mActivity, "认证失败，请重试");
                }
            }
        });
    }

    /**
     * Code 10 marks success, and the message is the age formatted by Utils.formatAgeMsg, such as
     * the result for 17.
     */
    private void doFinal(int age) {
        onCallbackListener(10, Utils.formatAgeMsg(age));
    }
}
