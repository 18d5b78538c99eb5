/*
 * On first launch, creates the fragment from the class name and extras in its intent. After a
 * recreation, it finds the restored fragment in the container instead. Back presses and finish go
 * to that fragment first.
 */
package com.mivaria.operate.component;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.HtmlFragment;

/**
 * Hosts the HtmlFragment named by the intent (HtmlFragment.Creator) in its fragment container.
 */
public class OperateActivity extends Activity {
    public HtmlFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout("thee_ope_activity"));
        int container = Res.id("thee_ope_fragment_container");
        // Adding again after a recreation would stack a second copy over the one the
        // FragmentManager restored.
        if (savedInstanceState == null) {
            fragment = (HtmlFragment) Fragment.instantiate(this,
                    getIntent().getStringExtra(HtmlFragment.KEY_CLASS), getIntent().getExtras());
            getFragmentManager().beginTransaction().add(container, fragment).commit();
        } else {
            // 重建时页面由 FragmentManager 恢复
            fragment = (HtmlFragment) getFragmentManager().findFragmentById(container);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back itself; otherwise the activity closes
        // normally.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the fragment reacts while the activity is still finishing.
        fragment.onActivityFinish();
        super.finish();
    }
}
