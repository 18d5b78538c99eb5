/*
 * Launch screen that decides whether a protocol dialog must be accepted before moving to the
 * activity in this package that handles the "brsdk.MAIN" action. The dialog appears only when the
 * manifest meta-data flag BR_ProFlag is true and the stored agreement value from
 * UtilSharedPreferences is empty. Its listener then calls jump. Every other path jumps at once.
 */
package com.daldara.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.daldara.game.sdk.util.UtilSharedPreferences;
import com.daldara.game.sdk.view.center.OnLoginTypeListener;
import com.daldara.game.sdk.view.center.ProTocolDialog;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            boolean BR_ProFlag = appInfo.metaData.getBoolean("BR_ProFlag");
            if (BR_ProFlag){
                String proToCel = UtilSharedPreferences.getInstance(this).getProToCel();
                if (TextUtils.isEmpty(proToCel)){//未同意过协议
                    new ProTocolDialog(this, new OnLoginTypeListener() {
                        @Override
                        public void onLoginClickListener(int type) {
                            jump();
                        }
                    }).show();
                }else {//同意过协议
                    jump();
                }
            }else {
                jump();
            }
        }catch (Exception e){
            // A missing metaData bundle throws NullPointerException above, so any failure to read
            // the flag still launches the main activity.
            jump();
        }

    }

    private void jump(){
        final Intent intent = new Intent("brsdk.MAIN");
        intent.setPackage(getPackageName());
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing back in the main activity
        // does not return here.
        finish();
    }
}
