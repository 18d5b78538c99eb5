/*
 * Collects a phone number and an SMS code and binds them to the user named by the token, using two
 * POSTs: one asks for the code, the other submits phone and code. The send-code button is enabled
 * only while the phone field holds exactly 11 characters. After a successful request, a 60-second
 * countdown keeps that button disabled. Cancel and a successful bind are reported to the listener
 * as 1 and 2. Server refusals are shown as toasts built from the response's msg field.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneView extends FrameLayout implements
		View.OnClickListener {

	public static final int BIND_CANCEL = 1;
	public static final int BIND_CONFIRM = 2;
	private OnBindPhoneListener mBindPhoneListener;
	private EditText editPhone;
	private EditText editVerifyCode;
	private Button btnSendVerifyCode;
	private ImageView brCancel;
	private Button btnConfirm;
	private Activity mActivity;
	private String mUserToken;
	private JsonObjectCoder mJsonObjectCoder;

	public BindPhoneView(Activity activity, String userToken,
			OnBindPhoneListener bindPhoneListener) {
		super(activity);
		this.mActivity = activity;
		this.mBindPhoneListener = bindPhoneListener;
		this.mUserToken = userToken;
		mJsonObjectCoder = new JsonObjectCoder();
		initViews();
	}

	private void initViews() {
		inflate(mActivity, R.layout.br_bind_phone, this);
		editPhone = (EditText) findViewById(R.id.br_verifyPhoneAccount);
		editVerifyCode = (EditText) findViewById(R.id.br_verifyPhoneNumber);
		btnSendVerifyCode = (Button) findViewById(R.id.br_verifyPhoneRequest);
		// Starts disabled, because the phone field is still empty and only the watcher turns the
		// button on.
		btnSendVerifyCode.setEnabled(false);
		editPhone.addTextChangedListener(phoneWatcher);

		brCancel = (ImageView) findViewById(R.id.br_bindPhoneCancel);
		btnConfirm = (Button) findViewById(R.id.br_bindPhoneSubmit);

		brCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnSendVerifyCode.setOnClickListener(this);
	}

	/**
	 * Only afterTextChanged acts. It re-reads the field instead of using the Editable it is given.
	 */
	private TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String phone = editPhone.getText().toString();
			// Only the length is checked here, so a 10-character entry keeps the button off.
			// Whether the number is well formed is left to formatPhone when the button is pressed.
			if (phone.length() == 11) {
				btnSendVerifyCode.setEnabled(true);
			} else {
				btnSendVerifyCode.setEnabled(false);
			}
		}
	};

	public interface OnBindPhoneListener {
		void bindPhoneClick(int clickStatus);
	}

	@Override
	public void onClick(View view) {
		// The close icon reports cancel at once. The other two buttons go through network and
		// format checks before anything is sent.
		if (view == brCancel) {
			mBindPhoneListener.bindPhoneClick(BIND_CANCEL);
		} else if (view == btnConfirm) {
			doBindPhone();
		} else if (view == btnSendVerifyCode) {
			getPhoneSms();
		}
	}

	private void getPhoneSms() {
		String phone = editPhone.getText().toString();
		// Each guard returns before any progress is shown or any request is posted.
		if (!Utils.getInstance().checkNet(mActivity)) {
			return;
		}
		if (!Utils.getInstance().formatPhone(mActivity, phone)) {
			return;
		}
		NewFetchSdkUrlParams params = new NewFetchSdkUrlParams(mActivity);
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("phone", phone);
		postMap.put("userToken", mUserToken);
		Utils.getInstance().showProgress(mActivity, "正在获取验证码");
		TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/bind_phone/get_code"),
				params.fetchParams(postMap),
				new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
					@Override
					public void onSuccess(int statusCode,
							Map<String, String> headers, byte[] responseBody) {
						// The body is decoded before the status code is checked; a non-JSON body
						// decodes to null and is passed over.
						Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(
								new String(responseBody), null);
						// Unlike the bind response, a non-200 or undecodable response here shows
						// no toast and leaves the button as it was.
						if (statusCode == 200 && dataMap != null) {
							if (Integer.parseInt(dataMap.get("status")
									.toString()) == 1) {
								// The button is disabled here as well, because start() does not
								// run the first onTick synchronously.
								timer.start();
								btnSendVerifyCode.setEnabled(false);
							} else {
								Utils.getInstance().toast(mActivity,
										dataMap.get("msg").toString());
							}
						}
					}
				});

	}

	/**
	 * One timer per view: 60,000 ms in total, ticking every 1,000 ms. Calling start() again
	 * restarts the count.
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so a tick with 42,500 ms left shows 42 followed by the
			// retry suffix.
			btnSendVerifyCode.setText(millisUntilFinished / 1000 + "秒后重试");
			btnSendVerifyCode.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Restores the original label from the string resource and lets the user ask for a new
			// code.
			btnSendVerifyCode.setText(R.string.br_send_phone_verify);
			btnSendVerifyCode.setEnabled(true);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The countdown ends with the removed view.
		timer.cancel();
	}

	/**
	 * Checks the network, then the phone format, then the code format, stopping at the first
	 * failure. Only then does it post the token, phone and code.
	 */
	private void doBindPhone() {
		String phone = editPhone.getText().toString();
		String verifyCode = editVerifyCode.getText().toString();
		if (!Utils.getInstance().checkNet(mActivity)) {
			return;
		}
		if (!Utils.getInstance().formatPhone(mActivity, phone)) {
			return;
		}
		if (!Utils.getInstance().formatPhoneCode(mActivity, verifyCode)) {
			return;
		}
		NewFetchSdkUrlParams params = new NewFetchSdkUrlParams(mActivity);
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("userToken", mUserToken);
		postMap.put("phone", phone);
		postMap.put("phoneCode", verifyCode);
		Utils.getInstance().showProgress(mActivity, "绑定中");
		TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/bind_phone/auth"),params.fetchParams(postMap),
						new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
							@Override
							public void onSuccess(int statusCode,
									Map<String, String> headers,
									byte[] responseBody) {
								Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(responseBody), null);
								// Non-200 responses and non-JSON bodies get a generic failure
								// toast; the listener is told only on success.
								if (statusCode == 200 && dataMap != null) {
									if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
										// This is the only place the listener learns that a bind
										// succeeded.
										mBindPhoneListener.bindPhoneClick(BIND_CONFIRM);
									} else {
										Utils.getInstance().toast(mActivity,
												dataMap.get("msg").toString());
									}
								} else {
									Utils.getInstance().toast(mActivity,
											"绑定失败，请重试");
								}
							}
						});
	}
}
