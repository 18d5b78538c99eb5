/*
 * A prompt dialog with optional message and button text that override the layout's defaults. Its
 * button opens the bind URL through SDKActivity.loadUrl without closing the dialog, and its close
 * icon dismisses it. The dialog width depends on the SDK orientation setting. When isCancelTips is
 * true, a checkbox writes a per-type "don't show again" flag to UserCookies. Every dismissal,
 * whatever its cause, calls the OnCloseListener.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldara.game.sdk.R;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.util.UserCookies;

public class BindTipsDialog extends Dialog implements View.OnClickListener{
	private Activity mActivity;
	private Button mBtnBind;
	private ImageView mIvClose;
	private String mBindTipsContent; //提示文案
	private String mBindText; //提示按钮文案
	private String mBindUrl; //跳转绑定界面
	/**
	 * The key under which the checkbox's flag is stored in UserCookies.
	 */
	private int mType; //提示依据type类型
	private boolean mIsCancelTips = false; // 是否有复选框
	private OnCloseListener mOnCloseListener;

	public BindTipsDialog(Activity activity, int type ,String bindTipsContent, String bindText, String bindUrl, boolean isCancelTips , OnCloseListener onCloseListener) {
		super(activity, R.style.br_dialog_login);
		this.mActivity = activity;
		this.mType = type;
		this.mBindTipsContent = bindTipsContent;
		this.mBindText = bindText;
		this.mBindUrl = bindUrl;
		this.mIsCancelTips = isCancelTips;
		this.mOnCloseListener = onCloseListener;
		initViews();
	}

	private void initViews(){
		View mainRootView = View.inflate(mActivity, R.layout.br_bind_tips_view, null);
		setContentView(mainRootView);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params;
		// Orientation 0 gets 62% of the screen width and any other value gets 94%. For example, a
		// 1920 px wide display gives 1190.4, truncated to 1190 px.
		if(SdkManager.defaultSDK().getBoRanSdkSetting().getOrientation() == 0){
			params = new FrameLayout.LayoutParams(
					(int) (screenWidth * 0.62f), FrameLayout.LayoutParams.WRAP_CONTENT);
		}else{
			params = new FrameLayout.LayoutParams(
					(int) (screenWidth * 0.94f), FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		params.gravity = Gravity.CENTER;
		mainRootView.setLayoutParams(params);
		// The window spans the full width and wraps its height, so the visible width comes from
		// the root's own centered layout params. Those are FrameLayout params to match the content
		// parent that setContentView put the root into.
		window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(false);

		TextView tvBindTipsContent = (TextView) findViewById(R.id.br_bindTipMessage);
		// An empty or null text keeps whatever the layout already shows.
		if(!TextUtils.isEmpty(mBindTipsContent)){
			tvBindTipsContent.setText(mBindTipsContent);
		}
		mBtnBind = (Button) findViewById(R.id.br_bindTipSubmit);
		if(!TextUtils.isEmpty(mBindText)){
			mBtnBind.setText(mBindText);
		}
		mBtnBind.setOnClickListener(this);
		mIvClose = (ImageView) findViewById(R.id.br_bingTipCancel);
		mIvClose.setOnClickListener(this);

		CheckBox cbNotPrompt = (CheckBox) findViewById(R.id.br_bingTipReshow);
		if(mIsCancelTips){
			cbNotPrompt.setVisibility(View.VISIBLE);
			cbNotPrompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The flag follows every toggle, so unchecking before closing clears it again.
					UserCookies.getInstance(mActivity).setNotShowTipsDialog(mType,isChecked);
				}
			});
		}else {
			cbNotPrompt.setVisibility(View.GONE);
		}
		this.setCanceledOnTouchOutside(false);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Fires on any dismissal, including the back key. A null listener would throw
				// here.
				mOnCloseListener.onCloseListener();				
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}

	/**点击事件监听
	 * 
	 */
	@Override
	public void onClick(View view) {
		if(view == mBtnBind){
			// The dialog stays open after the URL is loaded. Only the close icon or a cancel
			// removes it.
			SDKActivity.loadUrl(mActivity, mBindUrl);
		}else if(view == mIvClose){
			dismiss();			
		}
	}

	public interface OnCloseListener{
		void onCloseListener();
	}
}
