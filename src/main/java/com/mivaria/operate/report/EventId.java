package com.mivaria.operate.report;

/**
 * Ids of the reported events.
 */
public class EventId {
    public static final String COUPON_CLICK = "coupon_click";

    /**
     * Attributes set before an event and reported with it.
     */
    public static class EventAttribute {
        /**
         * These are static and shared, so each report reads whatever values were set last.
         */
        public static String couponIds;
        public static int couponAmount;
        public static String couponButtonText;
        public static String vendingEventId;
        public static String popSourceEventId;
    }
}
