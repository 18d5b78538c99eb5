/*
 * A two-button prompt that inflates its layout into itself and reports the user's choice to the
 * caller's listener as an int: 1 for cancel, 2 for bind. It starts no binding of its own.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.daldara.game.sdk.R;

public class BindPhoneTipsView extends FrameLayout implements View.OnClickListener  {
	private Button btnCancel;
	private Button btnBind;
	private String mBindUrl;
	private Activity mActivity;
	public static final int BIND_CANCEL = 1;
	public static final int BIND_PHONE = 2;
	private OnBindPhoneDialogClickListener mBindPhoneDialogClickListener;
	
	public BindPhoneTipsView(Activity activity, String bindUrl, OnBindPhoneDialogClickListener bindPhoneDialogClickListener){
		super(activity);
		this.mActivity = activity;
		this.mBindUrl = bindUrl;
		this.mBindPhoneDialogClickListener = bindPhoneDialogClickListener;
		initViews();
	}
	
	private void initViews(){
		inflate(mActivity, R.layout.br_bind_phone_tip, this);
		btnCancel = (Button) findViewById(R.id.br_bindPhoneTipCancel);
		btnBind = (Button) findViewById(R.id.br_bindPhoneTipSubmit);
		
		btnCancel.setOnClickListener(this);
		btnBind.setOnClickListener(this);
	}
	public interface OnBindPhoneDialogClickListener{
		void bindDialogClick(int clickStatus);
	}
	@Override
	public void onClick(View view) {
		// The buttons are told apart by identity with the fields set in initViews, so clicks only
		// resolve after construction. A null listener would throw NullPointerException on either
		// click.
		if(view == btnCancel){
			mBindPhoneDialogClickListener.bindDialogClick(BIND_CANCEL);
		}else if(view == btnBind){
			mBindPhoneDialogClickListener.bindDialogClick(BIND_PHONE);		
		}
	}
}
