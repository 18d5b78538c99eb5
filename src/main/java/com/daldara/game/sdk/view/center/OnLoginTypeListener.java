package com.daldara.game.sdk.view.center;

/**
 * Switches the login dialog between its views: 1 one-key register, 2 phone login, 3 user-name login,
 * 4 user-name register (see the LoginHomeDialog constants).
 */
public interface OnLoginTypeListener {

    /**
     * Called with one of the four types listed above.
     */
    void onLoginClickListener(int type);
}
