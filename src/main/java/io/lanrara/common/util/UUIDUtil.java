package io.lanrara.common.util;

import java.security.SecureRandom;
import java.util.UUID;

public class UUIDUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A time-ordered (version 7) UUID: the first 48 bits are the current epoch milliseconds.
     */
    public static String uuidByTime() {
        // The shift puts the milliseconds in the top 48 bits; 0x7000 sets version 7 and leaves 12
        // random bits.
        long mostSigBits = (System.currentTimeMillis() << 16) | 0x7000L | (RANDOM.nextInt() & 0x0fffL);
        // The top bits 10 mark the IETF variant, leaving 62 random bits.
        long leastSigBits = (RANDOM.nextLong() & 0x3fffffffffffffffL) | 0x8000000000000000L;
        return new UUID(mostSigBits, leastSigBits).toString();
    }
}
