/*
 * Checks SplashActivity's consent gate. With BR_ProFlag true and no stored consent it shows a
 * dialog and starts nothing; agreeing closes the dialog, stores a non-empty value, and moves on.
 * With consent stored, or the flag false, it moves on at once with no dialog. Moving on means
 * starting the brsdk.MAIN action in this app's package and finishing the splash.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.daldara.game.sdk.util.UtilSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch(boolean proFlag) {
        // Set before the activity is built, so the value is in place when its onCreate runs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("BR_ProFlag", proFlag);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void assertJumped(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals("brsdk.MAIN", intent.getAction());
        assertEquals(app.getPackageName(), intent.getPackage());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutConsentTheDialogShowsAndAgreeingStoresItAndJumps() {
        SplashActivity splash = launch(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.brPositive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(UtilSharedPreferences.getInstance(app).getProToCel().isEmpty());
        assertJumped(splash);
    }

    @Test
    public void storedConsentOrNoFlagJumpsAtOnce() {
        UtilSharedPreferences.getInstance(app).setProToCel("1");
        assertJumped(launch(true));
        // No dialog was shown on these paths.
        assertNull(ShadowDialog.getLatestDialog());

        UtilSharedPreferences.getInstance(app).setProToCel("");
        assertJumped(launch(false));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
