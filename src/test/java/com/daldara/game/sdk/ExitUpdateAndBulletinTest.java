/*
 * Tests exitGame and the update and bulletin dialogs shown at login, on the SDK's own path.
 * exitDialog asserts that exitGame accepts the back key and shows an ExitConfirmDialog. Each way
 * out is then checked for the code it answers. For login, init settings make a non-cancelable
 * update dialog appear first and a bulletin dialog after it. The SDK page starts only once both
 * are closed, with the main looper idled after each close.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.bulletin.BulletinDialog;
import com.daldara.game.sdk.view.center.ExitConfirmDialog;
import com.daldara.game.sdk.view.center.GameUpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * exitGame and the update and bulletin dialogs before login, without a channel SDK.
 */
public class ExitUpdateAndBulletinTest extends SdkTestCase {

    private Dialog exitDialog() {
        // With a listener, the back key makes exitGame return true and show the confirmation
        // dialog.
        assertTrue(SdkManager.defaultSDK().exitGame(game, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitConfirmDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitDialogConfirmGives241AndCancelOrDismissGives242() throws Exception {
        exitDialog().findViewById(R.id.br_exitGameSubmit).performClick();
        exitDialog().findViewById(R.id.br_exitGameCancel).performClick();
        // Cancelling answers 242 just like the cancel button, but through a posted message. The
        // looper idle on the next line is what delivers it.
        exitDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("241 null", "242 null", "242 null"), results);

        Dialog last = ShadowDialog.getLatestDialog();
        // With a null listener, exitGame returns false and shows no new dialog, which is why the
        // latest dialog is unchanged.
        assertFalse(SdkManager.defaultSDK().exitGame(game, KeyEvent.KEYCODE_BACK, null, null));
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginShowsTheForcedUpdateThenTheBulletinAndContinuesWhenEachCloses() throws Exception {
        server.settings.put("downloadUrl", "http://127.0.0.1/game.apk");
        // forceUpdate makes the update dialog non-cancelable.
        server.settings.put("forceUpdate", true);
        server.settings.put("bulletinUrl", "http://127.0.0.1/bulletin");
        init(setting(APPID));
        SdkManager.defaultSDK().login(game, listener);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof GameUpdateDialog && update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
        // Login waits while the update dialog is showing, so no activity has started yet.
        assertEquals(null, shadowOf(game).peekNextStartedActivity());

        update.dismiss();
        // Dismissing the update dialog lets login continue once the looper runs, and the bulletin
        // dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog bulletin = ShadowDialog.getLatestDialog();
        assertTrue(bulletin instanceof BulletinDialog && bulletin.isShowing());
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
        bulletin.findViewById(R.id.br_dialogBulletinClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), next.getComponent().getClassName());
        // Once the bulletin closes, login starts SDKActivity with KEY_POSITION 1.
        assertEquals(1, next.getIntExtra("KEY_POSITION", 0));
    }
}
