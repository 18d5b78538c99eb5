/*
 * Drives the SDK's login flows end to end as a game would, against a UserService on loopback. Each
 * test initialises the SDK, calls login or loginSimple, and builds the SDKActivity the SDK asked
 * for. It then types into and clicks the views of the latest dialog, waiting on the main looper
 * while the server answers. Outcomes are read from the listener's "code msg" results, from toasts,
 * and from the sub-account picker that follows a successful login. Tests that log in a second time
 * rely on the SDK remembering the last account between calls within the same test.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daldara.game.sdk.activity.SDKActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LoginTest extends SdkTestCase {

    /**
     * login as a game calls it; the login dialog of the SDKActivity it starts.
     */
    private Dialog login() throws Exception {
        SdkManager.defaultSDK().login(game, listener);
        nextSdkActivity(game);
        // Read right after the activity is built, so this is the dialog that activity showed
        // during setup.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Casting to TextView also covers EditText fields; an id missing from the dialog's current
     * content leaves null and fails the test on setText.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void click(Dialog dialog, int id) {
        // performClick runs the click listener at once on the test thread; any request it starts
        // still needs waitUntil before its effects show.
        dialog.findViewById(id).performClick();
    }

    @Test
    public void accountLoginShowsTheServersErrorThenEntersAnAddedAndRenamedSubAccount() throws Exception {
        String userId = server.addAccount("player01", "secret01");
        init(setting(APPID));
        Dialog dialog = login();
        // The wrong password is refused by the server: its message comes back as a toast and the
        // form stays open.
        submitAccount(dialog, "player01", "wrong01");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // Only the password is retyped; the account and the ticked agreement box left by
        // submitAccount are still in place.
        type(dialog, R.id.br_userAccountPassword, "secret01");
        click(dialog, R.id.br_userAccountSubmit);
        Dialog picker = picker();
        // The picker header names the account that just logged in.
        assertEquals("player01", ((TextView) picker.findViewById(R.id.br_trumpetLoginAccount)).getText().toString());
        ListView list = (ListView) picker.findViewById(R.id.br_trumpetLoginAccounts);
        // Adding a sub-account goes through the server, and a count of 2 means the list was
        // reloaded with the default row plus the new one.
        click(picker, R.id.br_trumpetLoginAdd);
        type(picker, R.id.br_trumpetLoginInput, "second");
        click(picker, R.id.br_trumpetLoginRegister);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // 新小号在最前面：改名后进入
        View row = list.getAdapter().getView(0, null, list);
        // The row is built once from the adapter and kept, and the name check below reads this
        // same view, so it passes only if the submit updates the row's own views.
        row.findViewById(R.id.br_itemTrumpetEdit).performClick();
        ((TextView) row.findViewById(R.id.br_itemTrumpetInput)).setText("renamed");
        row.findViewById(R.id.br_itemTrumpetSubmit).performClick();
        waitUntil(() -> "renamed".equals(((TextView) row.findViewById(R.id.br_itemTrumpetName)).getText().toString()));
        row.findViewById(R.id.br_itemTrumpetLogin).performClick();

        String result = waitForResult();
        assertTrue(result, result.startsWith("210 "));
        // substring(4) drops the three-digit code and its space, leaving the JSON login answer;
        // its userId must be the account's id with "_2" appended for this second sub-account.
        JSONObject login = new JSONObject(result.substring(4));
        assertEquals(userId + "_2", login.getString("userId"));
        assertFalse(login.getString("token").isEmpty());
        assertFalse(picker.isShowing());
        assertEquals(2, results.size()); // 101, 210: the login dialog closing gave no 212
    }

    @Test
    public void oneKeyRegisterShowsTheAccountSavesItsPictureAndTheNextLoginIsAutomatic() throws Exception {
        init(setting(APPID));
        Dialog dialog = login();
        click(dialog, R.id.br_userQuickRegister);
        // The quick-register screen replaces the login form inside the same dialog, so the test
        // polls for its account field.
        waitUntil(() -> dialog.findViewById(R.id.br_quickRegisterAccount) != null);
        String account = ((TextView) dialog.findViewById(R.id.br_quickRegisterAccount)).getText().toString();
        String password = ((TextView) dialog.findViewById(R.id.br_quickRegisterPassword)).getText().toString();
        assertTrue(account.startsWith("br"));
        assertEquals(8, password.length());
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // File.list() is null while the Pictures directory does not exist, so the wait covers both
        // the directory and a file appearing in it.
        waitUntil(() -> pictures.list() != null && pictures.list().length > 0);

        // Closing the register screen leads on to the sub-account picker like any completed login.
        click(dialog, R.id.br_quickRegisterClose);
        picker();

        // 下次登录：保存的账号自动登录（服务端校验了密码）
        Dialog next = login();
        // The second login shows the auto-login view with the saved account instead of the form.
        assertEquals("账号 " + account + " 登录中...",
                ((TextView) next.findViewById(R.id.br_autoLoginAccount)).getText().toString());
        picker();
    }

    /**
     * Logs in with the account form of a login dialog.
     */
    private static void submitAccount(Dialog dialog, String account, String password) {
        type(dialog, R.id.br_userLoginAccount, account);
        type(dialog, R.id.br_userAccountPassword, password);
        ((CheckBox) dialog.findViewById(R.id.br_userLoginAgree)).setChecked(true);
        // The submit only counts with the agreement box ticked, so every account login here ticks
        // it first.
        click(dialog, R.id.br_userAccountSubmit);
    }

    @Test
    public void autoEnteringFallsBackToThePickerOnAnEmptyOrRefusedListOrARefusedEnter() throws Exception {
        server.addAccount("player06", "secret06");
        // closeTrumpet makes the SDK try to enter a sub-account by itself; the canned empty list
        // leaves it nothing to enter, so it falls back to the picker.
        server.settings.put("closeTrumpet", true);
        // An entry in server.answers replaces the server's real answer for that path until it is
        // removed or cleared.
        server.answers.put("/v2/user/trumpet_list", "{\"status\":1,\"msg\":\"获取成功\",\"data\":[]}");
        init(setting(APPID));
        submitAccount(login(), "player06", "secret06");
        Dialog picker = shownPicker();
        TextView state = (TextView) picker.findViewById(R.id.br_trumpetLoginLoading);
        ListView list = (ListView) picker.findViewById(R.id.br_trumpetLoginAccounts);
        assertEquals("没有相关小号", state.getText().toString());
        click(picker, R.id.br_trumpetLoginAdd);
        type(picker, R.id.br_trumpetLoginInput, "first");
        click(picker, R.id.br_trumpetLoginRegister);
        // Once the new sub-account arrives the list takes the place of the state text.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, state.getVisibility());

        // 列表获取失败：显示重试，重试成功后自动登录第一个小号
        server.answers.put("/v2/user/trumpet_list", "{\"status\":0,\"msg\":\"服务繁忙\"}");
        login();
        // The same TextView that showed the empty state now serves as the retry button.
        TextView retry = (TextView) shownPicker().findViewById(R.id.br_trumpetLoginLoading);
        assertEquals("获取失败，点击重试", retry.getText().toString());
        // Clearing the canned answers lets the retry reach the real list, which holds "first", and
        // the SDK enters it without a click.
        server.answers.clear();
        retry.performClick();
        String result = waitForResult();
        assertTrue(result, result.startsWith("210 "));

        // 自动登录小号失败：显示选择界面
        server.answers.put("/v2/user/trumpet_enter", "{\"status\":0,\"msg\":\"小号已封禁\"}");
        login();
        shownPicker();
        assertEquals("小号已封禁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOneKeyRegisterAndAnUnreadableAutoLoginFallBackToTheAccountForm() throws Exception {
        server.addAccount("player07", "secret07");
        // With /v2/register/auto refused, loginSimple's one-key register fails and the account
        // form shows with the server's message.
        server.answers.put("/v2/register/auto", "{\"status\":0,\"msg\":\"注册已关闭\"}");
        init(setting(APPID));
        SdkManager.defaultSDK().loginSimple(game, listener);
        nextSdkActivity(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog.findViewById(R.id.br_userLoginAccount) != null);
        assertEquals("注册已关闭", ShadowToast.getTextOfLatestToast());
        submitAccount(dialog, "player07", "secret07");
        picker();

        // A non-JSON body on /v2/login makes the saved account's automatic login fail with a
        // generic toast and a fall back to the form.
        server.answers.put("/v2/login", "<html>维护中</html>");
        Dialog next = login();
        waitUntil(() -> next.findViewById(R.id.br_userLoginAccount) != null);
        assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSimpleGoesStraightToOneKeyRegister() throws Exception {
        init(setting(APPID));
        SdkManager.defaultSDK().loginSimple(game, listener);
        nextSdkActivity(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog.findViewById(R.id.br_quickRegisterAccount) != null);
        // The account form is never inflated on this path, so its field is absent.
        assertNull(dialog.findViewById(R.id.br_userLoginAccount));
    }

    @Test
    public void userNameRegisterThenTheNextLoginOffersTheAccountWithItsPassword() throws Exception {
        init(setting(APPID));
        Dialog dialog = login();
        click(dialog, R.id.br_userAccountRegister);
        type(dialog, R.id.br_userRegisterAccount, "player02");
        type(dialog, R.id.br_userRegisterPassword, "secret02");
        type(dialog, R.id.br_userRegisterPassword2, "secret02");
        ((CheckBox) dialog.findViewById(R.id.br_userRegisterAgree)).setChecked(true);
        click(dialog, R.id.br_userRegisterSubmit);
        picker();

        Dialog next = login();
        // The switch stops the automatic login and shows the form filled in with the saved account
        // and password.
        click(next, R.id.br_autoLoginSwitch);
        TextView account = (TextView) next.findViewById(R.id.br_userLoginAccount);
        TextView password = (TextView) next.findViewById(R.id.br_userAccountPassword);
        waitUntil(() -> "player02".equals(account.getText().toString()));
        assertEquals("secret02", password.getText().toString());

        // Both fields are cleared so that picking from the history must refill them.
        account.setText("");
        password.setText("");
        // The arrow opens the account history as a separate dialog.
        click(next, R.id.br_userAccountArrow);
        Dialog histories = ShadowDialog.getLatestDialog();
        ListView list = (ListView) histories.findViewById(R.id.br_selectAccountList);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> "player02".equals(account.getText().toString()));
        assertEquals("secret02", password.getText().toString());
        assertFalse(histories.isShowing());
    }

    @Test
    public void phoneLoginWithTheSentCodeReachesThePicker() throws Exception {
        init(setting(APPID));
        Dialog dialog = login();
        click(dialog, R.id.br_userPhoneRegister);
        type(dialog, R.id.br_verifyPhoneAccount, "13800138000");
        click(dialog, R.id.br_verifyPhoneRequest);
        // smsCode stays null until the server has handled the code request for that number.
        waitUntil(() -> server.smsCode("13800138000") != null);
        type(dialog, R.id.br_verifyPhoneNumber, server.smsCode("13800138000"));
        type(dialog, R.id.br_phoneLoginPassword, "secret03");
        ((CheckBox) dialog.findViewById(R.id.br_phoneLoginAgree)).setChecked(true);
        click(dialog, R.id.br_phoneLoginRegister);
        picker();
    }

    @Test
    public void bindPhoneAndRealNameRunWhenTheLoginAnswerAsks() throws Exception {
        // These two settings make the login answer ask first for a phone binding and then for
        // real-name identification, each shown in the same dialog before the picker.
        server.settings.put("phoneDialogTips", "http://127.0.0.1/bind");
        server.settings.put("identifyDialogTips", "http://127.0.0.1/identify");
        server.addAccount("player04", "secret04");
        init(setting(APPID));
        Dialog dialog = login();
        submitAccount(dialog, "player04", "secret04");

        waitUntil(() -> dialog.findViewById(R.id.br_bindPhoneTipSubmit) != null);
        click(dialog, R.id.br_bindPhoneTipSubmit);
        type(dialog, R.id.br_verifyPhoneAccount, "13900139000");
        click(dialog, R.id.br_verifyPhoneRequest);
        waitUntil(() -> server.smsCode("13900139000") != null);
        type(dialog, R.id.br_verifyPhoneNumber, server.smsCode("13900139000"));
        click(dialog, R.id.br_bindPhoneSubmit);

        waitUntil(() -> dialog.findViewById(R.id.br_bindIdentifySubmit) != null);
        type(dialog, R.id.br_bindIdentifyName, "张三");
        type(dialog, R.id.br_bindIdentifyNumber, "110101199001011234");
        click(dialog, R.id.br_bindIdentifySubmit);
        picker();
    }

    @Test
    public void loginAfterARefusedInitGives211AndClosingTheDialogGives212() throws Exception {
        init(setting(""));
        SdkManager.defaultSDK().login(game, listener);
        // The empty appid made init fail, so login answers 211 at once, with no wait, after init's
        // answer at index 0.
        assertEquals("211 未初始化SDK！", results.get(1));

        init(setting(APPID));
        SdkManager.defaultSDK().login(game, listener);
        SDKActivity sdkActivity = nextSdkActivity(game);
        // Dismissing the login dialog cancels the login: the SDK answers 212 and finishes its
        // activity.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("212 取消登录", waitForResult());
        assertTrue(sdkActivity.isFinishing());
    }
}
