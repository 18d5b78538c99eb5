/*
 * Shows a notice whose close icon dismisses its own dialog and then calls InitView.close(), so SDK
 * initialization completes only after the user closes the notice.
 */
package com.daldara.game.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daldara.game.sdk.R;
import com.daldara.game.sdk.widget.SdkDialog;

public class XiaomiNotifyView {

    private Context context;
    private View convertMainView;
    private ImageView imgClose;
    private SdkDialog dialog;
    private InitView initView;

    public XiaomiNotifyView(Context context, SdkDialog dialog, InitView initView) {
        this.context = context;
        this.dialog = dialog;
        this.initView = initView;

        init();
    }

    private void init() {
        convertMainView = View.inflate(context, R.layout.br_xiaomi_notify, null);

        imgClose = (ImageView) convertMainView.findViewById(R.id.br_xiaomiNotifyClose);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The notice dialog is dismissed at once; the InitView dialog and the 101 callback
                // follow after close()'s 2-second delay.
                dialog.dismiss();

                initView.close();
            }
        });
    }

    public View getMainView() {
        return convertMainView;
    }
}
