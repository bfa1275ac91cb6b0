/*
 * Holds the cache region names and size and expiry limits for credit, credit accumulator and
 * credit batch caching, grouped by entity kind so that each group's regions share one entry cap
 * and one expiry pair.
 */
package io.lanrara.payment.config;

public class PaymentCacheRegion {
    public static class Credit {
        public static final String ENTITY = "credit-entity";

        public static final String COLLECTION = "credit-collection";

        public static final String TRANSACTION = "credit-transaction-entity";

        public static final String DATA = "credit-data";

        public static final String CURRENT_DATA = "credit-current-data";

        public static final String EXPECTED_DATA = "credit-expected-data";

        public static final String QUERY = "credit-query";

        /**
         * Credit regions allow 10,000 entries, ten times the 1,000 of the accumulator and batch
         * groups.
         */
        public static final int MAX_ENTRIES = 10_000;

        /**
         * 86,400 is 24 × TTL_HOUR's 3,600, which is one day when counted in seconds; all three
         * groups use the same pair of values.
         */
        public static final int TTL = 86_400;

        public static final int TTL_HOUR = 60 * 60;
    }

    public static class CreditAccumulator {
        public static final String ENTITY = "credit-acc-entity";

        public static final String DATA = "credit-acc-data";

        public static final String QUERY = "credit-acc-query";

        public static final int MAX_ENTRIES = 1_000;

        public static final int TTL = 86_400;

        public static final int TTL_HOUR = 60 * 60;
    }

    public static class CreditBatch {
        public static final String ENTITY = "credit-batch-entity";

        public static final String COLLECTION = "credit-batch-collection";

        public static final String DATA = "credit-batch-data";

        public static final String QUERY = "credit-batch-query";

        public static final int MAX_ENTRIES = 1_000;

        public static final int TTL = 86_400;

        public static final int TTL_HOUR = 60 * 60;
    }
}
