/*
 * Declares an empty final class with no members.
 */
package com.mivaria.operate.coupon;

public final class CouponProvider$$ExternalSyntheticBackport0 {
}
