/*
 * Opens the customer-service page through one shared instance. openCustomer fetches the
 * configuration when none is cached or the signed-in user's token has changed, and launchService
 * then starts either the 54 page or the feedback page inside OperateActivity. fetchConfig posts
 * the device parameters with func=customer, the user token and an MTOKEN login header, stores the
 * parsed CustomerModel and only then calls its listener. customerModel and loginToken are the
 * shared state, and launchService needs customerModel to be set before it runs.
 */
package com.mivaria.operate.extension.ics;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.provider.ApiProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.HtmlFragment;
import com.mivaria.operate.support.app.Navigation;
import com.mivaria.operate.support.network.Request;

import java.util.HashMap;

public class CustomerProvider {
    public static final String CONFIG_URL = ApiProvider.BASE_URL + "conf";

    public static final CustomerProvider INSTANCE = new CustomerProvider();

    public static CustomerProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Token the cached customerModel was fetched for; openCustomer compares it with the current
     * user's token to decide whether to fetch again.
     */
    public String        loginToken;       // 登录的token
    public CustomerModel customerModel;

    /**
     * 打开客服会话
     */
    public void openCustomer(final Activity activity) {
        UserInfoEntity userInfoEntity = OperateProvider.getInstance().getUserProvider().getUserInfo();
        // With no user the token is "", so the comparison below never calls equals on null; the
        // first call still fetches because customerModel starts null.
        final String finalToken = userInfoEntity != null ? userInfoEntity.getToken() : "";

        if (customerModel == null || !finalToken.equals(loginToken)) {
            fetchConfig(new AlListener<Void>() {
                @Override
                public void onFinished(AlResult<Void> result) {
                    launchService(activity);

                    // The listener runs only after a successful fetch, so loginToken changes only
                    // then; after a failure the old token stays and the next call fetches again.
                    loginToken = finalToken;
                }
            });

        } else {
            launchService(activity);
        }
    }

    /**
     * Needs customerModel to be non-null. The title stays empty for the feedback page, and for the
     * 54 page it falls back to a resource string when the configured title is empty.
     */
    public final void launchService(final Activity activity) {
        String title = "";
        if (customerModel.is54kf) {
            title = TextUtils.isEmpty(customerModel.title) ?
                    Res.getString(Res.string("thee_ope_customer_title_54")) : customerModel.title;
        }

        // With no title the page uses STYLE_NO_BACK; only a titled 54 page uses the configured
        // style.
        int navigation = TextUtils.isEmpty(title) ? Navigation.STYLE_NO_BACK : customerModel.navigation;
        HtmlFragment.Creator()
                .clazz(customerModel.is54kf ? CustomerServiceFragment54.class : FeedbackFragment.class)
                .title(title)
                .navigation(navigation)

                .url(customerModel.enterUrl)
                .start(activity, OperateActivity.class);
    }

    public final void fetchConfig(final AlListener<Void> listener) {
        HashMap<String, String> params = OperateProvider.getInstance().getDeviceMap();
        // func=customer is added to the device parameters; the user token is added only when a
        // user is signed in.
        params.put("func", "customer");

        UserProvider userProvider = OperateProvider.getInstance().getUserProvider();

        UserInfoEntity userInfoEntity = userProvider.getUserInfo();
        if (userInfoEntity != null) {
            params.put("token", userInfoEntity.getToken());
        }

        LoginEntity login = userProvider.getLoginEntity();

        Request.post().api(CONFIG_URL)
                .header("MTOKEN", login != null ? login.getToken() : "")
                .body(params)
                .execute(CustomerModel.class, new AlListener<CustomerModel>() {
                    @Override
                    public void onFinished(AlResult<CustomerModel> result) {
                        // On failure only a toast is shown and the listener is never called, so
                        // openCustomer launches nothing.
                        if (result.success()) {
                            customerModel = result.data();
                            listener.onFinished(AlResult.OK);

                        } else {
                            ActivityExt.toast(result.message());
                        }
                    }
                });
    }

    public CustomerModel getCustomerModel() {
        return customerModel;
    }

    /**
     * Replaces customerModel without touching loginToken, so openCustomer still refetches if the
     * user's token differs from the stored one.
     */
    public void refreshConfig() {
        fetchConfig(new AlListener<Void>() {
            @Override
            public void onFinished(AlResult<Void> result) {

            }
        });
    }
}
