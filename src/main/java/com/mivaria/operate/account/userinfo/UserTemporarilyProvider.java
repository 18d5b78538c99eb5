package com.mivaria.operate.account.userinfo;

/**
 * State of a temporary (guest) user; nothing is kept yet.
 */
public class UserTemporarilyProvider {
}
