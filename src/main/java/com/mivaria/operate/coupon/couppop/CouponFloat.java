/*
 * A lazily created singleton that holds at most one CouponFloatView and drives it from the
 * activity's UI thread. The constructor registers with OperateProvider, so a logout hides the
 * float. showFloat creates the view on first use and shows the JSON. updateFloat only re-shows an
 * existing view while the static CouponFloatView.isShowing flag is set. Each UI call catches
 * Throwable and logs it, so a failing view never throws to the caller.
 */
package com.mivaria.operate.coupon.couppop;

import android.app.Activity;

import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlLog;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class CouponFloat implements Observer {

    public static CouponFloat getInstance() {
        if (instance == null) {
            instance = new CouponFloat();
        }
        return instance;
    }

    public static CouponFloat instance;

    public CouponFloatView floatView ;
    public CouponFloat(){
        OperateProvider.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // 监听退出登录的消息
        if (arg instanceof UserProvider.LoginStatus) {
            // Only onLogout hides the float. Other login statuses leave it as it is.
            if (arg == UserProvider.LoginStatus.onLogout) {
                hide();
            }
        }
    }

    /**
     * Unlike hideOnActivity, this runs on the calling thread.
     */
    public void hide(){
        try {
            // Reading the field into a local once keeps the null check and the call on the same
            // view.
            CouponFloatView floatView = this.floatView ;
            if (floatView != null) {
                floatView.hide();

            }
        }catch (Throwable t){
            AlLog.e(t, " exception: %s", t.getMessage());
        }
    }

    public void hideOnActivity(final   Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CouponFloatView floatView = CouponFloat.this.floatView ;
                    if (floatView != null) {
                        floatView.hide();

                    }
                }catch (Throwable t){
                    AlLog.e(t, " exception: %s", t.getMessage());
                }
            }
        });
    }

    public void updateFloat(final Activity activity,final JSONObject json){
       // A null JSON returns at once, before anything is posted to the UI thread.
       if(json == null){
           return ;
       }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CouponFloatView floatView = CouponFloat.this.floatView ;
                    if(floatView == null){
                        return ;
                    }
                    // isShowing is static on the view class, so this check uses a flag shared
                    // across instances. Without it an update could show a float that was hidden.
                    if(CouponFloatView.isShowing){
                        floatView.show(activity, json);
                    }
                }catch (Throwable t){
                    AlLog.e(t, "exception: %s", t.getMessage());

                }

            }
        });
    }

    public void showFloat(final Activity activity , final JSONObject json) {
        if(json == null){
            return ;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(CouponFloat.this.floatView == null){
                        // The view is created only here, so updateFloat and the hide methods do
                        // nothing until showFloat has run once.
                        CouponFloat.this.floatView = new CouponFloatView();
                    }
                    floatView.show(activity, json);

                }catch (Throwable t){
                    AlLog.e(t, "exception: %s", t.getMessage());
                }

            }
        });

    }

}
