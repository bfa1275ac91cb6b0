/*
 * Covers how credits follow user changes and how reports read stored credit data. Adding a user
 * opens MILEAGE and CUSTOMER_CREDIT accounts, with an initial amount taken from PaymentSetting,
 * unless credit sync is off in CustomerSettings. Deleting a user deactivates those accounts. The
 * tests also call CreditClientService directly under a hand-set security context. The last test
 * inserts users, credits and deposits with plain SQL and checks the last-month balance query sums.
 * Tests that change the shared settings beans restore them in finally blocks.
 */
package io.lanrara.payment.credit;

import io.lanrara.CreditTestSupport;
import io.lanrara.customer.config.CustomerSettings;
import io.lanrara.endpoint.payment.CreditClientService;
import io.lanrara.payment.config.PaymentSetting;
import io.lanrara.payment.credit.dao.CreditTransactionRepository;
import io.lanrara.payment.credit.data.CreditAmount;

import com.fasterxml.jackson.databind.JsonNode;

import javax.sql.DataSource;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import static org.assertj.core.api.Assertions.assertThat;

class CreditUserSyncTest extends CreditTestSupport {

    @Autowired
    private CustomerSettings customerSettings;

    @Autowired
    private PaymentSetting paymentSetting;

    @Autowired
    private CreditClientService creditClientService;

    @Autowired
    private CreditTransactionRepository transactionRepository;

    @Autowired
    private DataSource dataSource;

    @Test
    void addedUserGetsTheAssignableCreditsAndRemovedUserLosesThem() throws Exception {
        // The initial mileage amount is changed only while this user is created. It is put back in
        // finally so other tests get the configured value.
        Map<String, String> initialAmounts = paymentSetting.getInitialAmount();
        paymentSetting.setInitialAmount(Map.of("mileage", "300"));
        TestUser user;
        try {
            user = addUser("FRONT");
        } finally {
            paymentSetting.setInitialAmount(initialAmounts);
        }
        TestUser admin = addUser("ADMIN");

        Map<String, JsonNode> own = ownCredits(admin, user);
        // Both credit types are opened for the new user, since the helper only searches those two.
        assertThat(own.keySet()).containsExactlyInAnyOrder("MILEAGE", "CUSTOMER_CREDIT");
        // The mileage account starts at the 300 set above, while the customer credit account
        // starts at 0.
        assertThat(decimal(own.get("MILEAGE").at("/amount/amount"))).isEqualByComparingTo("300");
        assertThat(decimal(own.get("CUSTOMER_CREDIT").at("/amount/amount"))).isZero();

        assertThat(call(HttpMethod.DELETE, "/users/" + user.id(), admin, null, 200).asBoolean()).isTrue();
        // Deleting the user leaves the accounts in place but marks every one of them inactive.
        assertThat(ownCredits(admin, user).values()).allMatch(credit -> !credit.at("/active").asBoolean());
    }

    @Test
    void withoutCreditSyncAnAddedUserGetsNoCredit() throws Exception {
        // Sync is switched back on in finally; a user created while it is off gets no accounts at
        // all.
        customerSettings.setCreditSyncEnabled(false);
        TestUser user;
        try {
            user = addUser("FRONT");
        } finally {
            customerSettings.setCreditSyncEnabled(true);
        }
        assertThat(ownCredits(addUser("ADMIN"), user)).isEmpty();
    }

    @Test
    void creditDirectServiceAnswersTheBodies() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "40");
        long id = get("/credits/account-number?accountNumber=" + accountNumber, user, 200).at("/data/id").asLong();

        // The service is called directly, not through HTTP, so the caller's authentication is put
        // into the security context by hand. The context is cleared in finally so it cannot leak
        // into other tests.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user.loginName(), null, List.of()));
        try {
            assertThat(creditClientService.viewCredit(id).getData().getAccountNumber()).isEqualTo(accountNumber);
            // A missing batch comes back as an error inside the answer body instead of being
            // thrown.
            assertThat(creditClientService.viewCreditBatch(0L).getError().getType()).isEqualTo("BATCH_NOT_FOUND");
        } finally {
            SecurityContextHolder.clearContext();
        }
    }

    @Test
    void lastMonthCreditBalanceSumsRemainingExpiredAndDeposited() {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // A random credit type keeps rows from other tests out of the sums.
        String creditType = "T" + UUID.randomUUID().toString().substring(0, 8);
        // The first day of the previous month; the query window runs from this day to the first of
        // the current month.
        LocalDate lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        String active = user(jdbc, false, null);
        String seceded = user(jdbc, true, lastMonth.plusDays(3));
        long activeCredit = credit(jdbc, active, creditType);
        long secededCredit = credit(jdbc, seceded, creditType);
        // deposited last month, 400 of 1000 left
        deposit(jdbc, activeCredit, 1000, 400, lastMonth.plusDays(2), null);
        // deposited the month before, 300 left that expired last month
        deposit(jdbc, activeCredit, 600, 300, lastMonth.minusMonths(1), lastMonth.plusDays(9));
        // deposited last month to a user who seceded last month, 200 left
        deposit(jdbc, secededCredit, 500, 200, lastMonth.plusDays(1), null);

        // Expected sums: REMAIN_AMOUNT 400 is the active user's deposit, EXPIRED 500 is the 300
        // that lapsed plus the seceded user's 200, and DEPOSIT 1500 is 1000 plus 500 created last
        // month, leaving out the 600 from the month before.
        Map<String, Long> rows = transactionRepository.getLastMonthCreditBalance(creditType, lastMonth.toString(),
                lastMonth.plusMonths(1).toString()).stream()
            .collect(Collectors.toMap(CreditAmount::getType, row -> row.getAmount().longValue()));

        assertThat(rows).containsExactlyInAnyOrderEntriesOf(Map.of("REMAIN_AMOUNT", 400L, "EXPIRED", 500L, "DEPOSIT", 1500L));
    }

    /**
     * Lists up to 1000 credits of each type and keeps those owned by the user. If one type has
     * several, the last one listed wins.
     */
    private Map<String, JsonNode> ownCredits(TestUser admin, TestUser user) throws Exception {
        Map<String, JsonNode> own = new HashMap<>();
        for (String type : new String[]{"MILEAGE", "CUSTOMER_CREDIT"}) {
            for (JsonNode credit : get("/credits?size=1000&creditType=" + type, admin, 200).at("/list")) {
                if (credit.at("/userId").asText().equals(user.id())) {
                    own.put(type, credit);
                }
            }
        }
        return own;
    }

    /**
     * Inserts a user row straight into T_USER. A null update date is stored as null; otherwise
     * 10:00 of that day is stored, which places the secession inside the month.
     */
    private static String user(JdbcTemplate jdbc, boolean seceded, LocalDate updated) {
        String id = UUID.randomUUID().toString();
        jdbc.update("insert into T_USER (USER_ID, LOGIN_NAME, IS_SECEDED, DATE_UPDATED) values (?, ?, ?, ?)",
            id, "sql-" + id, seceded, updated == null ? null : updated.atTime(10, 0));
        return id;
    }

    /**
     * The account number is the first 12 characters of a UUID. The new id is read back as the
     * highest credit id of that user, which is the one just inserted because each user here gets
     * one credit.
     */
    private static long credit(JdbcTemplate jdbc, String userId, String creditType) {
        jdbc.update("insert into T_CREDIT (ACCOUNT_NUMBER, CREDIT_TYPE, CURRENCY, USER_ID) values (?, ?, 'KRW', ?)",
            UUID.randomUUID().toString().substring(0, 12), creditType, userId);
        return jdbc.queryForObject("select max(CREDIT_ID) from T_CREDIT where USER_ID = ?", Long.class, userId);
    }

    /**
     * Inserts a confirmed, not rolled-back ADD row created at noon and available from midnight of
     * the same day. It stays available until 23:59 of the end date, or without limit when that
     * date is null.
     */
    private static void deposit(JdbcTemplate jdbc, long creditId, long amount, long remain, LocalDate created, LocalDate until) {
        jdbc.update("insert into T_CREDIT_TRANSACTION (CREDIT_ID, PROCESS_TYPE, AMOUNT, REMAIN_AMOUNT, IS_CONFIRMED, IS_EXCEPTED, "
                + "DATE_CREATED, AVAILABLE_AT, AVAILABLE_UNTIL) values (?, 'ADD', ?, ?, true, false, ?, ?, ?)",
            creditId, amount, remain, created.atTime(12, 0), created.atStartOfDay(), until == null ? null : until.atTime(23, 59));
    }
}
