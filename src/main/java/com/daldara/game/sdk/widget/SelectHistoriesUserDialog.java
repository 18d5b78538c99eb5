/*
 * Shows a dialog listing saved login histories and hands the chosen one back to the caller.
 * Tapping a row posts a message with what = 1 to the supplied Handler. The message carries the
 * account and the stored password passed through authcodeDecode with the device id as key, and
 * then the dialog closes. The list and Handler come from the constructor, but the views are wired
 * in onCreate, so rows only respond once the dialog has been shown.
 */
package com.daldara.game.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.adapter.SelectHistoriesListAdapter;
import com.daldara.game.sdk.data.bean.LoginHistory;
import com.daldara.game.sdk.util.Utils;

import java.util.List;

/**
 * 选择登录历史帐号弹窗
 */
public class SelectHistoriesUserDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Activity activity; // 弹窗所在的activity
	private LinearLayout layExit; // 关闭弹窗按钮
	private Handler handler; // 通信机
	private List<LoginHistory> contentList; // 数据集合
	private MD5Decode md5Decode;

	public SelectHistoriesUserDialog(Activity context, Handler handler, List<LoginHistory> list) {
		super(context, R.style.br_dialog_login);
		this.activity = context;
		this.handler = handler;
		this.contentList = list;
		this.md5Decode = new MD5Decode();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A touch outside does not close the dialog; the back key and the close button still do.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setContentView(R.layout.br_select_account);

		WindowManager.LayoutParams lParams = getWindow().getAttributes();
		// Width is fixed from the value UtilDPI.getInt returns for 400; height stays as the style
		// and layout define it.
		lParams.width=UtilDPI.getInt(activity,400);
		getWindow().setAttributes(lParams);

		init();
	}

	private void init() {
		ListView lviLoginHistory = (ListView) findViewById(R.id.br_selectAccountList);
		lviLoginHistory.setAdapter(new SelectHistoriesListAdapter(activity, contentList, true));
		lviLoginHistory.setOnItemClickListener(this);
		layExit = (LinearLayout) findViewById(R.id.br_selectAccountClose);
		layExit.setOnClickListener(this);
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Whatever the adapter returns for the position is cast to LoginHistory, so the adapter
		// must hold LoginHistory items.
		LoginHistory history = (LoginHistory) adapterView.getItemAtPosition(position);
		Message msg = handler.obtainMessage();
		// The message is tagged what = 1 and carries the keys account and password; it goes to the
		// Handler passed to the constructor.
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("account", history.getAccount());
		data.putString("password", md5Decode.authcodeDecode(history.getPassword(), Utils.getInstance().getDeviceId(activity)));
		msg.setData(data);
		msg.sendToTarget();
		// Dismissed after sendToTarget, so one tap sends one message and closes the list.
		this.dismiss();
	}


	public void onClick(View view) {
		if (view == layExit) {
			this.dismiss();
		}
	}

}
