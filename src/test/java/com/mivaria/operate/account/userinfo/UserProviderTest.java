/*
 * Checks UserProvider's login and logout in one pass: login must store both entities, and logout
 * must clear the login entity and reset the user info to one with an empty token. An attached
 * observer must hear onLogin and then onLogout as its update argument.
 */
package com.mivaria.operate.account.userinfo;

import static org.junit.Assert.*;

import com.mivaria.operate.account.dialog.LoginEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProviderTest {

    @Test
    public void loginAndLogoutNotifyObservers() {
        UserProvider provider = new UserProvider();
        final List<Object> heard = new ArrayList<>();
        // The observer keeps only the argument, so the final list compares the status values in
        // the order they were sent.
        provider.addObserver((o, arg) -> heard.add(arg));

        provider.login(new LoginEntity("uid-1", "login-token"), new UserInfoEntity("player1", "user-token"));
        assertEquals("uid-1", provider.getLoginEntity().getUid());
        assertEquals("user-token", provider.getUserInfo().getToken());

        provider.logout();
        assertNull(provider.getLoginEntity());
        assertEquals("", provider.getUserInfo().getToken());
        assertEquals(Arrays.asList(UserProvider.LoginStatus.onLogin, UserProvider.LoginStatus.onLogout), heard);
    }
}
