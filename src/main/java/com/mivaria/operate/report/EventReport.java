package com.mivaria.operate.report;

import com.mivaria.operate.support.AlLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports events with the current EventAttribute values. There is no report service: the last
 * event is kept here and logged.
 */
public class EventReport {
    public static Map<String, Object> lastEvent;

    public static void reportCouponClick() {
        // A LinkedHashMap keeps the keys in insertion order in the log line.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event_id", EventId.COUPON_CLICK);
        event.put("coupon_ids", EventId.EventAttribute.couponIds);
        event.put("coupon_amount", EventId.EventAttribute.couponAmount);
        event.put("coupon_button_text", EventId.EventAttribute.couponButtonText);
        event.put("vending_event_id", EventId.EventAttribute.vendingEventId);
        event.put("pop_source_event_id", EventId.EventAttribute.popSourceEventId);
        // Each call replaces the previous event. Unset attributes go in as null, and couponAmount
        // as 0.
        lastEvent = event;
        AlLog.v("[Report] %s", event);
    }
}
