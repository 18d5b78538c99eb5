/*
 * Shows a fixed-width, non-cancelable dialog where the logged-in user picks, adds, renames or
 * enters a sub-account, using four POST requests (list, add, update, enter). The constructor
 * builds the views and starts the list request at once. Each response handler moves to the UI
 * thread through Worker, then fills TrumpetListAdapter and switches the status views. List rows
 * report edit-start, login and rename through the actionCallback field, which forwards to the
 * dialog's request methods and tracks the one row in edit mode. When
 * LoginDataContainer.closeTrumpet() is true, the dialog stays hidden behind a progress indicator
 * and enters the first listed sub-account; it appears only if the list is empty, loading fails or
 * the login fails.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择小号登录对话框
 */
public class TrumpetLoginDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = TrumpetLoginDialog.class.getSimpleName();

    /**
     * Host activity: used for inflating, toasts and runOnUiThread, and finished after a successful
     * sub-account login.
     */
    private final Activity mActivity;

    private TextView logout; // 切换账号(注销)
    private ListView accounts;
    private TextView username; // 显示的登录账号
    private TrumpetListAdapter trumpetAdapter;

    /**
     * Serves as both the status text (loading, empty, loaded) and, after a failed list request,
     * the retry button.
     */
    private TextView stateView;
    private LinearLayout descLayout;
    private TextView add; // 添加小号
    private LinearLayout regLayout;
    private EditText input; // 输入新增小号名称
    private TextView register; // 新增小号

    /**
     * Invoked when the switch-account button is tapped, just before the dialog dismisses itself.
     */
    private final AutoLoginView.OnSwitchAccountListener switchAccount;// 切换账号回调

    public TrumpetLoginDialog(Activity activity, AutoLoginView.OnSwitchAccountListener switchAcc) {
        super(activity, R.style.br_dialog_trumpet_login);
        this.switchAccount = switchAcc;
        this.mActivity = activity;
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The dialog cannot be dismissed by back or an outside touch, so leaving it requires a
        // login, the switch-account button or code.
        View rootView = View.inflate(mActivity, R.layout.br_trumpet_login, null);
        setContentView(rootView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 400 converted by UtilDPI.getInt; the height is left to the layout.
        params.width = UtilDPI.getInt(mActivity, 400);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        username = (TextView) findViewById(R.id.br_trumpetLoginAccount);
        logout = (TextView) findViewById(R.id.br_trumpetLoginSwitch);
        descLayout = (LinearLayout) findViewById(R.id.br_trumpetLoginDescribe);
        add = (TextView) findViewById(R.id.br_trumpetLoginAdd);
        regLayout = (LinearLayout) findViewById(R.id.br_trumpetLoginAddLayout);
        input = (EditText) findViewById(R.id.br_trumpetLoginInput);
        register = (TextView) findViewById(R.id.br_trumpetLoginRegister);
        accounts = (ListView) findViewById(R.id.br_trumpetLoginAccounts);
        stateView = (TextView) findViewById(R.id.br_trumpetLoginLoading);

        logout.setOnClickListener(this);
        add.setOnClickListener(this);
        register.setOnClickListener(this);

        // The header shows the account stored in UserCookies, not a sub-account name.
        username.setText(UserCookies.getInstance(mActivity).getAccount());
        accounts.setAdapter(trumpetAdapter = new TrumpetListAdapter(mActivity));
        // This must run before any data arrives, because checkTrumpetListState dereferences
        // loading and showViews; the list and the description block are shown only when
        // sub-accounts exist.
        trumpetAdapter.setStateView(stateView, accounts, descLayout);
        // The adapter hands this callback to every row it binds, so it must be set before the
        // first getView.
        trumpetAdapter.setTrumpetAction(actionCallback); // 初始化adapter回调事件

        // The request starts during construction, before show(), so in auto-login mode the handler
        // can decide whether to log in or reveal the dialog.
        onTrumpetListRequest(); // 请求小号列表接口，获取小号列表
    }

    /**
     * In auto-login mode nothing becomes visible here. The handlers later call
     * TrumpetLoginDialog.super.show(), which skips this override, so the progress indicator is not
     * raised a second time.
     */
    @Override
    public void show() {
        // 判断是否 需要 自动登录 第一个小号
        if (!LoginDataContainer.getInstance().closeTrumpet()) {
            super.show();
        } else {
            // 【不显示】小号选择界面，通过 trumpetAdapter 拿到【第一个】小号后，直接调用请求登录小号接口
            Utils.getInstance().showProgress(mActivity, "登录中，请稍等...");
        }
    }

    /**
     * Each branch matches a different view id, so at most one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        // 添加小号 按钮
        if (v.getId() == R.id.br_trumpetLoginAdd) {
            toggleRegLayout();
        }

        // 确认添加 按钮
        if (v.getId() == R.id.br_trumpetLoginRegister) {
            onRegisterTrumpet();
        }

        // 切换账号按钮
        if (v.getId() == R.id.br_trumpetLoginSwitch) {
            switchAccount.onSwitchAccountListener();
            dismiss();
        }

        // 加载状态 按钮，失败后点击重试
        if (v.getId() == R.id.br_trumpetLoginLoading) {
            // Removing the listener stops repeated taps from starting parallel list requests; the
            // failure handler attaches it again.
            stateView.setOnClickListener(null);
            stateView.setText("加载中");
            onTrumpetListRequest();
        }
    }

    /**
     * 切换添加小号界面的显示
     */
    private void toggleRegLayout() {
        // Closing the form clears the typed name. Opening is refused, with a toast, once the limit
        // is reached.
        if (regLayout.getVisibility() == View.VISIBLE) {
            regLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
            input.setText("");
        } else if (!isTrumpetsMax()) {
            descLayout.setVisibility(View.GONE);
            regLayout.setVisibility(View.VISIBLE);
            input.requestFocus();
        }
    }

    /**
     * 判断小号数量上限
     */
    private boolean isTrumpetsMax() {
        // Counts the rows already loaded or added. For example, 9 rows still allow adding one
        // more, while 10 blocks it and shows a toast.
        int trumpetCount = trumpetAdapter.getCount();
        if (trumpetCount >= 10) {
            Utils.getInstance().toast(mActivity, "小号数量已达10个，无法继续创建");
            return true;
        }
        return false;
    }

    /**
     * 检查小号名称正则验证规则
     */
    private boolean isValidRemark(String trumpet) {
        // Accepts one or more ASCII letters, digits or characters in U+4E00–U+9FA5. An empty
        // string or a name containing a space or punctuation, such as "a b", is rejected with a
        // toast.
        if (TextUtils.isEmpty(trumpet) || !trumpet.matches("^[0-9A-Za-z\u4E00-\u9FA5]+$")) {
            Utils.getInstance().toast(mActivity, "小号只能由字母、数字、汉字组成");
            return false;
        }
        return true;
    }

    /**
     * 设置注册按钮是否可以点击
     */
    private void setRegisterTrumpetEnable(boolean enable) {
        // Both the field and the button are disabled while a request is in flight, so the same
        // name cannot be submitted twice. setAddResult re-enables them on success and on failure.
        input.setEnabled(enable);
        register.setEnabled(enable);
        register.setText(enable ? "确认添加" : "正在提交");
    }

    /**
     * TrumpetListAdapter 小号列表适配器
     */
    private static class TrumpetListAdapter extends ArrayAdapter<Trumpet> {

        /**
         * The adapter's own backing list. getCount, getItem and getView all read it, so
         * ArrayAdapter's internal storage is never used.
         */
        private final List<Trumpet> trumpetList = new ArrayList<>();

        private OnTrumpetActionCallback actionCallback;

        /**
         * These views are visible only when the list has entries; the loading view is visible only
         * when it is empty.
         */
        private View[] showViews;
        private TextView loading;

        TrumpetListAdapter(Context context) {
            super(context, R.layout.br_item_user_trumpet);
        }

        /**
         * BaseAdapter.isEmpty() relies on this count, so the auto-login check sees the same size
         * as the rows shown.
         */
        @Override
        public int getCount() {
            return trumpetList.size();
        }

        @Override
        public Trumpet getItem(int position) {
            // Throws IndexOutOfBoundsException when the list is empty, so the auto-login of item 0
            // checks for an empty list first.
            return trumpetList.get(position);
        }

        /**
         * Positions double as ids, so an item's id shifts when addTrumpetData inserts at the head.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView and keeps its holder in the view tag, so the child lookups run
            // only once per inflated row.
            View view = convertView;
            TrumpetHolder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.br_item_user_trumpet, parent, false);
                view.setTag(holder = new TrumpetHolder(view));
            } else {
                holder = (TrumpetHolder) view.getTag();
            }
            // The callback is set again on every bind. setTrumpet then forces the row back to
            // display mode, so a recycled row never keeps another item's editor open.
            holder.setTrumpetAction(actionCallback); // 设置回调事件
            holder.setTrumpet(trumpetList.get(position));
            return view;
        }

        void setTrumpetAction(OnTrumpetActionCallback actionCallback) {
            this.actionCallback = actionCallback;
        }

        /**
         * 设置小号数据源
         */
        void setTrumpetData(List<Trumpet> trumpetList) {
            // Copies the entries into the adapter's own list, so later changes to the caller's
            // list do not affect what is displayed.
            this.trumpetList.clear();
            this.trumpetList.addAll(trumpetList);
            checkTrumpetListState();
            notifyDataSetChanged();
        }

        /**
         * 添加小号数据源
         */
        void addTrumpetData(Trumpet trumpet) {
            // New entries go to the head so the newest sub-account appears at the top; the
            // state views are rechecked, since the list may have been empty.
            this.trumpetList.add(0, trumpet);
            checkTrumpetListState();
            notifyDataSetChanged();
        }

        /**
         * 检查是否有小号，显示不同信息
         */
        private void checkTrumpetListState() {
            // Example: with 0 entries the status view shows the "no sub-accounts" text and the
            // list and description are hidden; with 3 entries the status view is hidden and they
            // are shown.
            boolean hasTrumpet = !trumpetList.isEmpty();

            loading.setVisibility(hasTrumpet ? View.GONE : View.VISIBLE);

            for (View showView : showViews) {
                showView.setVisibility(hasTrumpet ? View.VISIBLE : View.GONE);
            }

            loading.setText(hasTrumpet ? "小号获取成功" : "没有相关小号");
        }

        /**
         * The varargs views are the ones shown only when sub-accounts exist; here these are the
         * account list and the description layout.
         */
        void setStateView(TextView stateView, View... showViews) {
            this.loading = stateView;
            this.showViews = showViews;
        }

        /**
         * 小号列表项 ViewHolder
         */
        private static class TrumpetHolder implements View.OnClickListener {
            View showLayout;
            View editLayout;
            TextView trumpet;
            View pen;
            TextView login;
            EditText input;
            TextView cancel;
            TextView submit;
            OnTrumpetActionCallback actionCallback;
            Trumpet trumpetData;

            /**
             * Each row holds a display layout (name, pen, login) and an editor layout (input,
             * cancel, submit); only one of the two is visible at a time.
             */
            TrumpetHolder(View itemView) {
                showLayout = itemView.findViewById(R.id.br_itemTrumpetLayout);
                editLayout = itemView.findViewById(R.id.br_itemTrumpetEditor);
                trumpet = (TextView) itemView.findViewById(R.id.br_itemTrumpetName);
                pen = itemView.findViewById(R.id.br_itemTrumpetEdit);
                login = (TextView) itemView.findViewById(R.id.br_itemTrumpetLogin);
                input = (EditText) itemView.findViewById(R.id.br_itemTrumpetInput);
                cancel = (TextView) itemView.findViewById(R.id.br_itemTrumpetCancel);
                submit = (TextView) itemView.findViewById(R.id.br_itemTrumpetSubmit);
            }

            /**
             * Resets the editor text to the stored remark and returns the row to display mode,
             * discarding any unsaved edit left in a recycled row.
             */
            void setTrumpet(Trumpet trumpet) {
                trumpetData = trumpet;
                this.trumpet.setText(trumpet.remark);
                this.trumpet.setOnClickListener(this); // 小号
                pen.setOnClickListener(this); // 笔图标
                login.setOnClickListener(this);
                input.setText(trumpet.remark);
                cancel.setOnClickListener(this);
                submit.setOnClickListener(this);
                showAndHideItem(showLayout, editLayout);
            }

            /**
             * 显示 show 布局，隐藏 edit 布局
             */
            private void showAndHideItem(View show, View edit) {
                // Callers swap the arguments to switch modes, and focus is requested only when the
                // editor becomes the visible layout.
                show.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                if (show == editLayout) {
                    input.requestFocus();
                }
            }

            void setTrumpetAction(OnTrumpetActionCallback actionCallback) {
                this.actionCallback = actionCallback;
            }

            /**
             * Tapping the name or the pen opens the editor first and then reports it, so the
             * callback can close whichever row was being edited before.
             */
            @Override
            public void onClick(View v) {

                // 点击小号名称 or 笔图标
                if (v.getId() == R.id.br_itemTrumpetName || v.getId() == R.id.br_itemTrumpetEdit) {
                    // 改变列表显示
                    showAndHideItem(editLayout, showLayout);
                    // 通知回调，恢复之前正在编辑的条目
                    actionCallback.onTrumpetEdit(this);
                }

                // 直接登录按钮
                if (v.getId() == R.id.br_itemTrumpetLogin) {
                    actionCallback.onTrumpetLogin(trumpetData, v); //通过回调事件登录
                }

                // 取消小号修改按钮
                if (v.getId() == R.id.br_itemTrumpetCancel) {
                    // Discards the typed text by restoring the saved remark before returning to
                    // display mode.
                    input.setText(trumpetData.remark);
                    showAndHideItem(showLayout, editLayout);
                }

                // 提交小号修改按钮
                if (v.getId() == R.id.br_itemTrumpetSubmit) {
                    // The button is locked before the callback runs; the dialog unlocks it through
                    // restoreBtn after a failed check or a server reply.
                    submitBtn();
                    String remark = String.valueOf(input.getText());
                    actionCallback.onTrumpetUpdate(trumpetData, remark, this);
                }
            }

            /**
             * 提交修改小号
             */
            void submitBtn() {
                cancel.setVisibility(View.GONE);
                submit.setText("正在提交");
                submit.setEnabled(false);
            }

            /**
             * Undoes submitBtn; it is called after every update outcome and when local validation
             * fails.
             */
            void restoreBtn() {
                cancel.setVisibility(View.VISIBLE);
                submit.setText("提交");
                submit.setEnabled(true);
            }

            /**
             * Closes the editor and unlocks its buttons; it is used when another row starts
             * editing.
             */
            void restoreItem() {
                showAndHideItem(showLayout, editLayout);
                restoreBtn();
            }

        }

    }

    /**
     * 小号列表适配器实体bean类
     */
    static class Trumpet {
        /**
         * Sent as "mTrumpetToken" to the update and enter requests to identify this sub-account.
         */
        String trumpetToken;
        String remark;

        public Trumpet() {
        }

        /**
         * getString throws JSONException when either key is missing; the list parser catches it
         * and skips that entry.
         */
        public Trumpet(JSONObject jsonObject) throws JSONException {
            this.trumpetToken = jsonObject.getString("trumpetToken");
            this.remark = jsonObject.getString("remark");
        }

    }

    /**
     * 对外接口回调, 在adapter中进行使用
     */
    private final OnTrumpetActionCallback actionCallback = new OnTrumpetActionCallback() {

        // The row currently in edit mode, so at most one row shows its editor at a time.
        private TrumpetListAdapter.TrumpetHolder editHolder;

        @Override
        public void onTrumpetLogin(Trumpet trumpet, View v) {
            // Any exception while building the request becomes a "login failed" toast instead of
            // escaping from the click handler.
            try {
                TrumpetLoginDialog.this.onTrumpetLogin(trumpet);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Utils.getInstance().toast(mActivity, "登录失败");
            }
        }

        @Override
        public void onTrumpetUpdate(Trumpet trumpet, String remark,
                                    TrumpetListAdapter.TrumpetHolder holder) {
            try {
                TrumpetLoginDialog.this.onTrumpetUpdate(trumpet, remark, holder);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Utils.getInstance().toast(mActivity, "修改失败");
            }
        }

        @Override
        public void onTrumpetEdit(TrumpetListAdapter.TrumpetHolder holder) {
            // Tapping the row that is already being edited does not restore it, so its editor
            // stays open.
            if (editHolder != null && editHolder != holder) {
                editHolder.restoreItem();
            }
            this.editHolder = holder;
        }

    };

    /**
     * 对外接口回调，操作接口
     */
    public interface OnTrumpetActionCallback {
        void onTrumpetEdit(TrumpetListAdapter.TrumpetHolder holder);

        void onTrumpetLogin(Trumpet data, View v);

        void onTrumpetUpdate(Trumpet trumpet,
                             String remark,
                             TrumpetListAdapter.TrumpetHolder holder);
    }

    /**
     * 0 小号列表获取 接口
     */
    private void onTrumpetListRequest() {
        // The list request sends only the common parameters (fetchParams(null)).
        String url = SdkUrl.getNewUserUrl("/v2/user/trumpet_list");
        TwitterRestClient.post(url, new NewFetchSdkUrlParams(mActivity).fetchParams(null), new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                try {
                    JSONObject respObject = new JSONObject(new String(response));
                    int status = respObject.getInt("status");
                    // A status other than 1 is turned into an exception that carries the server's
                    // msg; the catch below sends it to onFailure, just like a network error.
                    if (status != 1) {
                        throw new IllegalStateException(respObject.getString("msg"));
                    }
                    JSONArray dataArray = respObject.getJSONArray("data");
                    final List<Trumpet> trumpetList = new ArrayList<>();
                    // Entries that fail to parse are skipped. For example, 3 entries with one
                    // missing "remark" produce 2 rows.
                    for (int i = 0; i < dataArray.length(); i++) {
                        try {
                            trumpetList.add(new Trumpet(dataArray.getJSONObject(i)));
                        } catch (JSONException e) {
                            // 跳过格式不正确的小号
                        }
                    }
                    // Adapter and view changes must happen on the UI thread, while this handler
                    // may run elsewhere.
                    mActivity.runOnUiThread(new Worker() {
                        @Override
                        protected void onCalling() throws Throwable {

                            // 初始化数据源 + 检查数据源 + 通知adapter刷新
                            trumpetAdapter.setTrumpetData(trumpetList);

                            // 不显示小号选择界面时，自动登录第一个小号
                            if (LoginDataContainer.getInstance().closeTrumpet()) {
                                // 关闭转圈
                                Utils.getInstance().dissmissProgress();
                                // getItem(0) is reached only when the list is not empty. An empty
                                // list reveals the dialog so the player can add a sub-account.
                                if (trumpetAdapter.isEmpty()) {
                                    // 没有小号时显示选择界面，由玩家添加
                                    TrumpetLoginDialog.super.show();
                                } else {
                                    // 登录第一个小号
                                    onTrumpetLogin(trumpetAdapter.getItem(0));
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // Parse errors and bad statuses reuse the failure path, so the user gets the
                    // retry text in every case.
                    onFailure(statusCode, headers, response, throwable);
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] errResponse, Throwable throwable) {
                Log.e(TAG, "onFailure.response: " + new String(errResponse));
                throwable.printStackTrace();
                // Puts the status view into its retry state, showing the "load failed, tap to
                // retry" text.
                setStateView("获取失败，点击重试");
            }

            private void setStateView(final String text) {
                mActivity.runOnUiThread(new Worker() {
                    @Override
                    public void onCalling() throws Throwable {
                        // Attaching the dialog as the listener makes the status view clickable;
                        // onClick's loading branch then requests the list again.
                        stateView.setOnClickListener(TrumpetLoginDialog.this);
                        stateView.setText(text);
                        // 自动登录时选择界面未显示：关闭转圈并显示，重试文字才可点击
                        if (LoginDataContainer.getInstance().closeTrumpet()) {
                            Utils.getInstance().dissmissProgress();
                            TrumpetLoginDialog.super.show();
                        }
                    }
                });
            }

        });
    }

    /**
     * 1 添加新小号 接口
     */
    private void onRegisterTrumpet() {
        // The limit and the name are checked before anything is disabled, so a rejected name
        // leaves the form usable.
        final String trumpet = String.valueOf(input.getText());
        if (isTrumpetsMax() || !isValidRemark(trumpet)) {
            return;
        }
        setRegisterTrumpetEnable(false); // 注册按钮不可点击

        String url = SdkUrl.getNewUserUrl("/v2/user/trumpet_add");
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("remark", trumpet);
        TwitterRestClient.post(url, new NewFetchSdkUrlParams(mActivity).fetchParams(mapData), new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                try {
                    JSONObject respObject = new JSONObject(new String(response));
                    int status = respObject.getInt("status");
                    Log.e(TAG, "respObject status: " + status);
                    if (status != 1) {
                        throw new IllegalStateException(respObject.getString("msg"));
                    }
                    // The server returns the created sub-account in "data". Passing a Trumpet
                    // rather than a String tells setAddResult the request succeeded.
                    Trumpet newTrumpet = new Trumpet(respObject.getJSONObject("data"));
                    setAddResult(newTrumpet);
                } catch (Throwable throwable) {
                    onFailure(statusCode, headers, response, throwable);
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] errResponse, Throwable throwable) {
                // Uses the server's msg from the error body when it parses, and otherwise a
                // generic creation-failed text.
                Log.e(TAG, "onFailure.response: " + new String(errResponse));
                try {
                    JSONObject respObject = new JSONObject(new String(errResponse));
                    String msg = respObject.getString("msg");
                    setAddResult(msg);
                } catch (Throwable t) {
                    setAddResult("小号创建失败");
                }
                throwable.printStackTrace();
            }

            // The argument is either a String message (failure) or a Trumpet (success), and it
            // selects the UI branch.
            private void setAddResult(final Object data) {
                mActivity.runOnUiThread(new Worker() {
                    @Override
                    public void onCalling() throws Throwable {
                        if (data instanceof String) {
                            Utils.getInstance().toast(mActivity, (String) data);
                        } else {
                            // 更新UI trumpetList 集合【头部】添加新小号
                            trumpetAdapter.addTrumpetData((Trumpet) data);
                            // 切换界面效果 注册界面 -》 显示界面
                            toggleRegLayout();
                        }
                        // Runs in both branches, so the form is usable again after any outcome.
                        setRegisterTrumpetEnable(true);
                    }
                });
            }

        });
    }

    /**
     * 2 修改小号 接口
     */
    private void onTrumpetUpdate(final Trumpet trumpet, final String trumpetName, final TrumpetListAdapter.TrumpetHolder holder) {
        // An invalid name never reaches the server; the submit button is unlocked and the row
        // stays in edit mode.
        if (!isValidRemark(trumpetName)) {
            holder.restoreBtn();
            return;
        }

        String url = SdkUrl.getNewUserUrl("/v2/user/trumpet_update");
        Map<String, String> mapData = new HashMap<>();
        // The update request identifies the sub-account by its token and sends the new remark.
        mapData.put("mTrumpetToken", trumpet.trumpetToken);
        mapData.put("remark", trumpetName);
        TwitterRestClient.post(url, new NewFetchSdkUrlParams(mActivity).fetchParams(mapData), new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                try {
                    JSONObject respObject = new JSONObject(new String(response));
                    Log.e(TAG, "respObject: " + respObject.toString());
                    int status = respObject.getInt("status");
                    if (status != 1) {
                        throw new IllegalStateException(respObject.getString("msg"));
                    }
                    // The Trumpet is the same instance held in the adapter's list, so the new name
                    // shows up in later binds without reloading.
                    trumpet.remark = trumpetName;
                    setUpdateResult(trumpet);
                } catch (Throwable throwable) {
                    onFailure(statusCode, headers, response, throwable);
                }

            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] errResponse, Throwable throwable) {
                Log.e(TAG, "onFailure.response: " + new String(errResponse));
                try {
                    JSONObject respObject = new JSONObject(new String(errResponse));
                    String msg = respObject.getString("msg");
                    setUpdateResult(msg);
                } catch (Throwable t) {
                    setUpdateResult("小号更新失败");
                }
                throwable.printStackTrace();
            }

            // A String means failure and shows a toast; a Trumpet rebinds the row, which also
            // closes its editor.
            private void setUpdateResult(final Object data) {
                mActivity.runOnUiThread(new Worker() {
                    @Override
                    public void onCalling() throws Throwable {
                        if (data instanceof String) {
                            Utils.getInstance().toast(mActivity, (String) data);
                        } else {
                            holder.setTrumpet((Trumpet) data);
                        }
                        // Unlocks the row's buttons after either outcome; after a failure the
                        // editor stays open with the typed text.
                        holder.restoreBtn();
                    }
                });
            }

        });
    }

    /**
     * 3 小号登录 接口
     */
    private void onTrumpetLogin(final Trumpet trumpet) {
        // Entering a sub-account sends only its token; the reply carries the credentials that are
        // passed on to the game.
        String url = SdkUrl.getNewUserUrl("/v2/user/trumpet_enter");
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("mTrumpetToken", trumpet.trumpetToken);
        TwitterRestClient.post(url, new NewFetchSdkUrlParams(mActivity).fetchParams(mapData), new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                try {
                    JSONObject respObject = new JSONObject(new String(response));
                    int status = respObject.getInt("status");
                    Log.e(TAG, "respObject status: " + status);
                    if (status != 1) {
                        throw new IllegalStateException(respObject.getString("msg"));
                    }
                    // The whole data object goes to setEnterResult, which reads trumpetToken,
                    // openId and token from it.
                    JSONObject dataObject = respObject.getJSONObject("data");
                    setEnterResult(dataObject);
                } catch (Throwable throwable) {
                    onFailure(statusCode, headers, response, throwable);
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] errResponse, Throwable throwable) {
                try {
                    Log.e(TAG, "onFailure.response: " + new String(errResponse));
                    JSONObject respObject = new JSONObject(new String(errResponse));
                    String msg = respObject.getString("msg");
                    setEnterResult(msg);
                } catch (Throwable t) {
                    setEnterResult("小号登录失败");
                }
                throwable.printStackTrace();
            }

        });
    }

    /**
     * 3 小号登录 修改UI显示 提示并关闭, 并将登录结果返回给游戏
     */
    private void setEnterResult(final Object data) {
        // Runs on the UI thread for both outcomes. A String means failure; a JSONObject means
        // success.
        mActivity.runOnUiThread(new Worker() {
            @Override
            public void onCalling() throws Throwable {
                if (data instanceof String) {
                    Utils.getInstance().toast(mActivity, (String) data);
                    // 自动登录失败时显示选择界面，玩家可再选小号登录
                    if (LoginDataContainer.getInstance().closeTrumpet()) {
                        // In auto-login mode the dialog is still hidden, so a failed login reveals
                        // it and the player can pick a sub-account by hand.
                        TrumpetLoginDialog.super.show();
                    }
                } else {
                    JSONObject object = (JSONObject) data;
                    // A missing key throws inside onCalling, and onFailure below turns it into a
                    // "login failed" toast.
                    String trumpetToken = object.getString("trumpetToken");
                    LoginDataContainer.getInstance().setTrumpetToken(trumpetToken);
                    // The game receives a JSON string with msg, userId (taken from openId) and
                    // token.
                    String result = new JSONObject().put("msg", "登录成功")
                            .put("userId", object.getString("openId"))
                            .put("token", object.getString("token")).toString();

                    // The dialog is closed before the SDK listener is told and before the host
                    // activity finishes.
                    dismiss();

                    // 接口回调 通知游戏已经登录成功
                    SdkManager.defaultSDK().getOnTrumpetLoginListener()
                            .callBack(210, result);

                    mActivity.finish();
                }
            }

            // Sends any exception from the success branch back through the String branch, which
            // reads no JSON keys.
            @Override
            protected void onFailure(Throwable t) {
                t.printStackTrace();
                setEnterResult("小号登录失败");
            }
        });
    }

    /**
     * 捕获异常的 Runnable，用于在UI线程修改界面
     */
    public static abstract class Worker implements Runnable {

        /**
         * Final, so every subclass gets the same guard: exceptions from onCalling go to onFailure
         * instead of escaping on the UI thread.
         */
        @Override
        public final void run() {
            try {
                onCalling();
            } catch (Throwable throwable) {
                onFailure(throwable);
            }
        }

        protected abstract void onCalling() throws Throwable;

        /**
         * By default a failure is silently ignored; setEnterResult overrides this to report it.
         */
        protected void onFailure(Throwable t) {
        }

    }

}
