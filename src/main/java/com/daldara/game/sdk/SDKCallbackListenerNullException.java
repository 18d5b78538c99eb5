package com.daldara.game.sdk;

/**
 * Thrown by the SDK's public calls when the game passes a null listener or a null argument.
 */
public class SDKCallbackListenerNullException extends Exception {

    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public SDKCallbackListenerNullException(String message) {
        super(message);
    }
}
