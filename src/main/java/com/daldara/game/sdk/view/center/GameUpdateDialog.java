/*
 * Offers a game update by sending the APK URL to an outside activity through an ACTION_VIEW
 * intent. With isForce set, neither the back key nor an outside touch can cancel the dialog, and
 * pressing submit never dismisses it either. In that case nothing in this code removes it. Without
 * isForce, it can be cancelled both ways.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;

public class GameUpdateDialog extends Dialog implements View.OnClickListener {
    private final Activity mActivity;
    private final String apkUrl;
    private final boolean isForce;

    public GameUpdateDialog(Activity activity, String apkUrl, boolean isForce) {
        super(activity, R.style.br_dialog_game_update);
        this.mActivity = activity;
        this.apkUrl = apkUrl;
        this.isForce = isForce;
        initView();

    }

    private void initView() {
        View root = View.inflate(mActivity, R.layout.br_dialog_update, null);
        setContentView(root);
        WindowManager.LayoutParams attrParams = getWindow().getAttributes();
        int width = UtilDPI.getInt(mActivity, 400);
        attrParams.width = width;
        getWindow().setAttributes(attrParams);
        // Both cancel paths are set from the same flag, so a forced update blocks back-key and
        // outside-touch cancellation alike.
        this.setCanceledOnTouchOutside(!isForce);
        setCancelable(!isForce);

        findViewById(R.id.br_gameUpdateSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Submit opens the link but leaves the dialog showing, forced or not.
        if(view.getId()==R.id.br_gameUpdateSubmit){
            jump2SystemBrowser(apkUrl);
        }
    }

    private void jump2SystemBrowser(String apkUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // BROWSABLE together with DEFAULT restricts matches to activities that accept links opened
        // from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(apkUrl));
        // If no installed activity handles the URI, startActivity throws
        // ActivityNotFoundException.
        mActivity.startActivity(intent);
    }
}
