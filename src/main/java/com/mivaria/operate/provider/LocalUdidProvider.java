/*
 * Supplies a locally generated device identifier that survives restarts by storing it in SDK
 * preferences. getUdid checks memory, then storage, and generates and saves a new identifier only
 * when both are empty; it is synchronized so concurrent first calls end up with one id. Stored
 * values must pass a salted md5 checksum, and a value that fails is treated as absent.
 */
package com.mivaria.operate.provider;

import android.text.TextUtils;

import com.mivaria.operate.support.persist.SdkPreference;
import com.mivaria.operate.support.security.Sign;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class LocalUdidProvider {

    public final UDIDPersistenceDelegation delegation = new UDIDPersistenceDelegation();

    public String udid = "";

    public LocalUdidProvider() {}

    /**
     * Memory first, then storage; a fresh id is generated and persisted only when storage yields
     * "".
     */
    public synchronized String getUdid() {
        if (TextUtils.isEmpty(udid)) {
            udid = delegation.load();
            if (TextUtils.isEmpty(udid)) {
                udid = UDIDGenerator.generate();
                delegation.save(udid);
            }
        }
        return udid;
    }

    public interface UDIDPersistence {
        void save(String udid);
        String load();
        void clear();
    }

    public static class UDIDPersistenceDelegation implements UDIDPersistence {

        public final PreferenceUDIDPersistence preferencePersistence = new PreferenceUDIDPersistence();

        private UDIDPersistenceDelegation() {}

        @Override
        public void save(String udid) {
            // The old key is removed before the new value is written.
            clear();
            preferencePersistence.save(udid);
        }

        @Override
        public String load() {
            // The preference layer already returns "" for invalid values, so any stored value that
            // fails validation comes back as "".
            String stored = preferencePersistence.load();
            String udid = stored;
            if (!UDIDGenerator.isValid(udid)) {
                udid = "";
            }
            if (!udid.equals(stored)) {
                preferencePersistence.save(udid);
            }
            return udid;
        }

        @Override
        public void clear() {
            preferencePersistence.clear();
        }

    }

    public static class PreferenceUDIDPersistence implements UDIDPersistence {

        public static final String PREF_KEY = "local_udid";

        private PreferenceUDIDPersistence() {}

        @Override
        public void save(String udid) {
            SdkPreference.set(PREF_KEY, udid);
        }

        @Override
        public String load() {
            String udid = SdkPreference.get(PREF_KEY, "");
            if (!UDIDGenerator.isValid(udid)) {
                udid = "";
            }
            return udid;
        }

        @Override
        public void clear() {
            SdkPreference.rm(PREF_KEY);
        }

    }

    /**
     * Layout: 14-character timestamp, md5 of a random UUID plus "00" (14 + 32 + 2 = 48 if md5
     * gives 32 hex characters), then a 14-character checksum, 62 in all.
     */
    public static class UDIDGenerator {

        public static final int CHECKSUM_LENGTH = 14;
        public static final int PAYLOAD_LENGTH = 48;
        public static final int UDID_LENGTH = PAYLOAD_LENGTH + CHECKSUM_LENGTH;

        public static final String SALT_PREFIX = "YOUR_UDID_SALT";

        // Timestamp + md5 of a random UUID + "00", followed by a salted checksum of that payload
        public static String generate() {
            // SimpleDateFormat here uses the default locale and time zone.
            String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String hash = Sign.md5(UUID.randomUUID().toString()) + "00";
            String payload = date + hash;
            String checksum = checksum(payload);
            return payload + checksum;
        }

        /**
         * Null and any string whose length is not 62 fail at once; otherwise the first 48
         * characters are rechecksummed and compared with the last 14.
         */
        public static boolean isValid(String udid) {
            if (udid != null && udid.length() == UDID_LENGTH) {
                String payload = udid.substring(0, PAYLOAD_LENGTH);
                String checksum = udid.substring(PAYLOAD_LENGTH);
                return checksum.equals(checksum(payload));
            }
            return false;
        }

        public static String checksum(String payload) {
            // The checksum is the first 14 characters of the md5 of the salt prefix followed by
            // the payload.
            return Sign.md5(SALT_PREFIX + payload).substring(0, CHECKSUM_LENGTH);
        }

    }

}
