package com.mivaria.operate.account.userinfo;

import com.mivaria.operate.account.dialog.LoginEntity;

import java.util.Observable;

/**
 * Holds the logged-in user. Observers hear a LoginStatus on every login and logout.
 */
public class UserProvider extends Observable {

    public enum LoginStatus {
        onLogin,
        onLogout
    }

    public LoginEntity loginEntity;
    public UserInfoEntity userInfo = new UserInfoEntity("", "");
    public String serverSerial = "";

    /**
     * Both entities are replaced before observers are told, so they see the new state.
     */
    public void login(LoginEntity loginEntity, UserInfoEntity userInfo) {
        this.loginEntity = loginEntity;
        this.userInfo = userInfo;
        // setChanged must come first; without it notifyObservers tells no one. Observers run on
        // the calling thread.
        setChanged();
        notifyObservers(LoginStatus.onLogin);
    }

    public void logout() {
        loginEntity = null;
        userInfo = new UserInfoEntity("", "");
        setChanged();
        notifyObservers(LoginStatus.onLogout);
    }

    /**
     * Never null; empty values while logged out.
     */
    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    /**
     * Null while logged out.
     */
    public LoginEntity getLoginEntity() {
        return loginEntity;
    }

    /**
     * The game server the player entered, "" before that.
     */
    public String getServerSerial() {
        return serverSerial;
    }

    @Override
    public String toString() {
        // While loginEntity is null, uid prints as "".
        return "User: account=" + userInfo.getAccount()
                + ", uid=" + (loginEntity == null ? "" : loginEntity.getUid())
                + ", server=" + serverSerial;
    }
}
