/*
 * Implements Volley's Cache as a no-op: get always returns null, so every lookup misses, and put,
 * invalidate, remove, clear and initialize discard their input.
 */
package com.daldara.game.common.volley.toolbox;

import com.android.volley.Cache;

/**
 * A cache that doesn't.
 */
public class NoCache implements Cache {
    @Override public void clear() {
    }

    @Override public Entry get(String key) {
        return null;
    }

    @Override public void put(String key, Entry entry) {
    }

    @Override public void invalidate(String key, boolean fullExpire) {
    }

    @Override public void remove(String key) {
    }

    @Override public void initialize() {
    }
}
