/*
 * Shows a coupon popup from a CouponDialogModel and records the listed coupons' ids and summed
 * amount into the static EventId.EventAttribute fields while it is built. The constructor
 * registers the dialog with OperateProvider and dismiss unregisters it, so any login-status
 * notification in between closes the popup. Each button dismisses the dialog first and then passes
 * one of the model's action strings to handleAction. handleAction starts the vending-app flow,
 * opens a user-center page that keeps the FabController in step, or shows a success toast.
 */
package com.mivaria.operate.coupon;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.action.VendingAppAction;
import com.mivaria.operate.extension.fab.FabController;
import com.mivaria.operate.extension.index.UserCenterDialog;
import com.mivaria.operate.extension.index.UserCenterNewHandler;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CouponDialog extends AbsDialog implements Observer {

    public final CouponModel.CouponDialogModel model;

    public CouponDialog(Activity activity, Builder builder, CouponModel.CouponDialogModel model) {
        super(activity, builder.theme(Res.style("thee.Operate.Theme.Dialog.Content.Translucent")));
        this.model = model;
        // Null entries are skipped for both the ids and the total. For example, coupons with ids 7
        // and 9 and amounts 5 and 10 give couponIds "[7, 9]" (the List.toString form) and
        // couponAmount 15.
        List<String> ids = new ArrayList<>();
        int totalValue = 0;
        for (int i = 0; i < model.coupons.size(); i++) {
            if (model.coupons.get(i) != null) {
                ids.add(String.valueOf(model.coupons.get(i).id));
                totalValue = totalValue + model.coupons.get(i).amount;
            }
        }
        EventId.EventAttribute.couponIds = ids.toString();
        EventId.EventAttribute.couponAmount = totalValue;
        // handleAction reads this owner activity back through getOwnerActivity.
        setOwnerActivity(activity);
        // This registration is removed only in dismiss, so update can close the dialog at any
        // point until then.
        OperateProvider.getInstance().addObserver(this);
    }

    @Override
    public void dismiss() {
        // The dialog is closed before it is unregistered.
        super.dismiss();
        OperateProvider.getInstance().removeObserver(this);
    }

    @Override
    public void initViews() {
        setText(Res.id("thee_ope_id_btn_coupon_new_get_desc"), model.descText);
        setText(Res.id("thee_ope_id_btn_coupon_get"), model.buttonText);
        // The button text is stored here and again just before the click report, so the report
        // carries this dialog's text.
        EventId.EventAttribute.couponButtonText = model.buttonText;
        setVisible(Res.id("thee_ope_id_iv_coupon_close"), model.closeVisible);
        setOnClick(Res.id("thee_ope_id_btn_coupon_get"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in dismiss is logged rather than thrown, so the action and the click
                // report still run.
                try {
                    dismiss();
                } catch (Throwable t) {
                    AlLog.e(t, "this is a coupon created exception: %s", t.getMessage());
                }

                handleAction(model.buttonAction);
                EventId.EventAttribute.couponButtonText = model.buttonText;
                EventReport.reportCouponClick();
            }
        });
        setOnClick(Res.id("thee_ope_id_iv_coupon_close"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnClick(Res.id("thee_ope_id_btn_coupon_new_get_desc"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the main button, this dismiss is not guarded, so an exception here skips
                // descAction.
                dismiss();
                handleAction(model.descAction);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // 登录状态变化时关闭弹窗
        if (arg instanceof UserProvider.LoginStatus) {
            // Any LoginStatus value closes the popup, login as well as logout.
            dismiss();
        }
    }

    /**
     * Java switches on strings call equals on the value, so a null action throws
     * NullPointerException. Unrecognised actions do nothing.
     */
    public void handleAction(String action) {
        final Activity activity = getOwnerActivity();
        switch (action) {
            case "jump-to-post-coupon":
                // Both event ids are set before the action runs.
                EventId.EventAttribute.vendingEventId = Res.getString(Res.string("thee_ope_event_id_vending_app_download_pop_coupon_dialog"));
                EventId.EventAttribute.popSourceEventId = Res.getString(Res.string("thee_ope_event_id_coupon_pop_sdk_out"));
                new VendingAppAction()
                        .withSource(Res.string("thee_ope_vending_app_from_coupon_pop"))
                        .prepare()
                        .execute(activity);
                break;
            case "close_to_coupon":
            case "close_to_mycoupon":
                UserCenterNewHandler.handle(activity);
                // Both cases open the same dialog. "close_to_coupon" loads the config's couponPage
                // and "close_to_mycoupon" loads myCouponPage.
                new UserCenterDialog(
                        activity,
                        "close_to_coupon".equals(action) ?
                                OperateProvider.getInstance().getConfig().userCenter.couponPage :
                                OperateProvider.getInstance().getConfig().userCenter.myCouponPage){
                    // Overriding cancel and show pairs each show of the user center with onShow
                    // and each cancel with onHide, under the USER_CENTER source.
                    @Override
                    public void cancel() {
                        super.cancel();
                        OperateProvider.getInstance().getFabController().onHide(FabController.ShowSource.USER_CENTER);
                    }

                    @Override
                    public void show() {
                        super.show();
                        OperateProvider.getInstance().getFabController().onShow(FabController.ShowSource.USER_CENTER);
                    }
                }.show();
                break;
            case "close_get":
                ActivityExt.toast(Res.string("thee_ope_account_coupon_dialog_get_success"));
                break;
            default:
                break;
        }
    }

    /**
     * 获取渐变色重新绘制
     * @param id 文字id
     * @param startColor 渐变色开始颜色id
     * @param endColor 渐变色结束颜色id
     */
    public void applyTextGradient(int id,int startColor,int endColor){
        // startColor and endColor are colour resource ids resolved by Res.getColor, not colour
        // values. A missing view is ignored.
        TextView textView = (TextView) findViewById(id);
        if(textView == null){
            return;
        }
        // The gradient runs vertically from 0 to the text size. For example, a text size of 48px
        // spreads the gradient over the top 48px, and CLAMP keeps the end colour below that.
        float textSize = textView.getPaint().getTextSize();
        textView.getPaint().setShader(new LinearGradient(0, 0, 0, textSize, Res.getColor(startColor), Res.getColor(endColor), Shader.TileMode.CLAMP));
        textView.invalidate();
    }

    @Override
    public void onCloseRequest() {
        closeDialog();
    }

}
