/*
 * Shows the result of one-key registration (game name, account and plain password) and calls
 * OnJoinGameListener when the close image is tapped.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldara.game.sdk.R;

/**
 *一键注册成功信息
 */
public class OneKeyInfoView extends FrameLayout implements
        View.OnClickListener {
	private Activity mActivity;
	
	//数据
	private String mBindUrl,mGameName,mAccount,mPassword;
	
	//UI
	private Button mBtnBindPhone,mBtnLoginGameSuccess;
	private TextView tvResultGame,tvResultAccount,tvResultPassword;
	private ImageView ivCloseRegisterResult;

	private OnJoinGameListener mOnJoinGameListener;

	/**
	 * The values are stored before initViews so the text views can be filled as soon as the layout
	 * is inflated. The listener must not be null, because onClick calls it without a check.
	 */
	public OneKeyInfoView(Activity context,String bindUrl, String gameName,String account,String password, OnJoinGameListener onJoinGameListener) {
		super(context);
		mActivity = context;
		mBindUrl = bindUrl;
		mGameName = gameName;
		mAccount = account;
		mPassword = password;
		mOnJoinGameListener = onJoinGameListener;
		initViews();
	}
	
	private void initViews(){
		// Inflates with this FrameLayout as the root, so the findViewById calls below search the
		// inflated layout.
		inflate(mActivity, R.layout.br_quick_register_view, this);
		tvResultGame = (TextView)findViewById(R.id.br_quickRegisterGame);
		tvResultAccount = (TextView)findViewById(R.id.br_quickRegisterAccount);
		tvResultPassword = (TextView)findViewById(R.id.br_quickRegisterPassword);

		ivCloseRegisterResult = (ImageView)findViewById(R.id.br_quickRegisterClose);
		tvResultGame.setText(mGameName);
		tvResultAccount.setText(mAccount);
		tvResultPassword.setText(mPassword);
		ivCloseRegisterResult.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the close image has this view as its click listener. Each tap calls onJoinGame,
		// which in LoginHomeDialog reports the registration and starts the login flow.
		if(v == ivCloseRegisterResult){
			mOnJoinGameListener.onJoinGame();
		}
	}

	/**
	 * Callback for the close tap; it can fire again on each further tap.
	 */
	public interface OnJoinGameListener{
		public void onJoinGame();
	}
	
}
