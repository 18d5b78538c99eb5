/*
 * Provides the same identity-binding form as an embedded view for a host layout, not its own
 * window. The caller supplies the user token. The result is reported as an action code through the
 * listener: BIND_CANCEL from the cancel icon, or BIND_CONFIRM after the server confirms. Unlike
 * the dialog, it sends no age, does not check the token for emptiness and does not close itself,
 * so the listener decides what happens next. Check failures and rejections show a toast and keep
 * the form in place.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class BindIdentifyView extends FrameLayout implements View.OnClickListener {

    private Activity mActivity;
    private OnBindIdentifyListener mBindIdentifyListener;
    //组件
    private EditText editRealName;
    private EditText editCertificationNumber;
    private ImageView brCancel;
    private Button btnConfirm;
    /**
     * Sent unchanged with each bind request; it is not checked for emptiness here.
     */
    private String mUserToken;
    private JsonObjectCoder mJsonObjectCoder;

    public BindIdentifyView(Activity activity, String userToken, OnBindIdentifyListener bindIdentifyListener) {
        super(activity);
        mActivity = activity;
        mBindIdentifyListener = bindIdentifyListener;
        mUserToken = userToken;
        mJsonObjectCoder = new JsonObjectCoder();
        // 视图
        initViews();
    }

    private void initViews() {
        inflate(mActivity, R.layout.br_bind_identify, this);

        // 你的名字
        editRealName = (EditText) findViewById(R.id.br_bindIdentifyName);
        // 身份证号码
        editCertificationNumber = (EditText) findViewById(R.id.br_bindIdentifyNumber);


        brCancel = (ImageView) findViewById(R.id.br_bindIdentifyCancel);

        // 强制实名时隐藏取消按钮
        boolean isForceIdentify = InitDataContainer.getInstance().isForceIdentify();
        // Hiding the icon when identification is forced leaves confirming as the only way to
        // produce an action from this view.
        brCancel.setVisibility(isForceIdentify ? GONE : VISIBLE);
        // 确定
        btnConfirm = (Button) findViewById(R.id.br_bindIdentifySubmit);

        brCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        if (view == brCancel) {
            // The listener is called without a null check, so it must be non-null.
            mBindIdentifyListener.bindIdentifyClick(BIND_CANCEL);
        } else if (view == btnConfirm) {
            doBindIdentify();
        }
    }


    private void doBindIdentify() {
        String realName = editRealName.getText().toString();
        String certificationNumber = editCertificationNumber.getText().toString();
        if (!Utils.getInstance().formatRealName(mActivity, realName)) return;
        if (!Utils.getInstance().formatIdentify(mActivity, certificationNumber)) return;

        Map<String, String> postMap = new HashMap<>();
        postMap.put("userToken", mUserToken);
        postMap.put("realName", realName);
        postMap.put("identify", certificationNumber);

        Utils.getInstance().showProgress(mActivity, "认证中");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/bind_identify"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap), new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // The body is decoded before the status check, and the map is used only for a 200
                // reply with a non-null decode.
                Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(response), null);
                if (statusCode == 200 && dataMap != null) {
                    // "status" is parsed from its string form; 1 means confirmed and any other
                    // value shows the server's msg.
                    if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
                        // Only the action code is passed on, so the host does the follow-up, such
                        // as removing this view.
                        mBindIdentifyListener.bindIdentifyClick(BIND_CONFIRM);
                    } else {
                        Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());
                    }
                } else {
                    Utils.getInstance().toast(mActivity, "认证失败，请重试");
                }
            }
        });
    }

    public interface OnBindIdentifyListener {
        void bindIdentifyClick(int action);
    }

    /**
     * Action codes for bindIdentifyClick: 1 when cancelled from the icon, 2 after the server
     * confirms.
     */
    public static final int BIND_CANCEL = 1;
    public static final int BIND_CONFIRM = 2;
}
