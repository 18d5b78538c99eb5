/*
 * Adapts a list of LoginHistory items into br_select_account_item rows. A recycled view keeps its
 * holder, so findViewById runs only when a row is inflated. Each bind shows the account, sets the
 * delete icon's visibility from isShowDelete and installs a new click listener for that row's
 * history. A click deletes the account through a new LoginHistoryService, removes the entry from
 * the list the caller passed in, and refreshes the view.
 */
package com.daldara.game.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldara.game.sdk.R;
import com.daldara.game.sdk.data.LoginHistoryService;
import com.daldara.game.sdk.data.bean.LoginHistory;

import org.json.JSONException;

import java.util.List;

/**
 * Rows of the login-history picker. The list may still be null while the histories load. With
 * isShowDelete a row's delete icon removes that account from the saved histories and from the list.
 */
public class SelectHistoriesListAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<LoginHistory> mLoginHistories;
    /**
     * Fixed at construction, so every row shows or hides the delete icon alike.
     */
    private boolean isShowDelete;

    public SelectHistoriesListAdapter(Activity activity, List<LoginHistory> loginHistories, boolean isShowDelete) {
        this.mActivity = activity;
        this.mLoginHistories = loginHistories;
        this.isShowDelete = isShowDelete;
    }

    @Override
    public int getCount() {
        return mLoginHistories == null ? 0 : mLoginHistories.size();
    }

    @Override
    public LoginHistory getItem(int position) {
        // No null check here: the list widget only asks for positions below getCount, which is 0
        // when the list is null.
        return mLoginHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout parameters come from the list
            // when it is attached.
            convertView = View.inflate(mActivity, R.layout.br_select_account_item, null);
            holder = new ViewHolder();
            holder.tvAccount = (TextView) convertView.findViewById(R.id.br_itemAccountName);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.br_itemAccountDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoginHistory history = getItem(position);
        holder.tvAccount.setText(history.getAccount());
        holder.ivDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled row never deletes the history it
        // showed before.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A JSONException from the saved histories is printed, and the row is still
                    // removed from the list.
                    new LoginHistoryService(mActivity).delete(history.getAccount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This removes from the caller's own list object, so the caller sees the shorter
                // list as well.
                mLoginHistories.remove(history);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView tvAccount;
        ImageView ivDelete;
    }
}
