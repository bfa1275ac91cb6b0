/*
 * Exercises the credit transaction endpoints end to end: deposits with confirmation and
 * availability windows, and subtractions that draw from the deposits expiring first. It also
 * covers idempotency by external id, rollback rules, searching and confirming a pending deposit,
 * and the extension hook. Each test creates its own user and account through the support class,
 * then reads results back through the balance and transaction endpoints. The private helpers find
 * a deposit by its amount and read its remaining amount.
 */
package io.lanrara.payment.credit;

import io.lanrara.CreditTestSupport;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.payment.credit.service.extension.CreditServiceExtensionManager;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.http.HttpMethod;

import static org.assertj.core.api.Assertions.assertThat;

class CreditTransactionTest extends CreditTestSupport {

    @Test
    void depositRaisesTheCurrentOrTheExpectedBalance() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");
        balance(user, accountNumber);

        // A confirmed deposit of 1000 goes to the current balance and an unconfirmed one of 250 to
        // the expected balance, so the answer shows 1000 and 250.
        deposit(user, accountNumber, "1000", true, Map.of());
        JsonNode answer = post("/credits/deposit", user, Map.of("accountNumber", accountNumber, "amount", money("250"),
            "confirmed", false), 200).at("/data");

        // Each deposit answer carries the alias of the transaction it created.
        assertThat(answer.at("/lastTransactionAlias").asText()).isNotEmpty();
        assertThat(decimal(answer.at("/current/amount"))).isEqualByComparingTo("1000");
        assertThat(decimal(answer.at("/expected/amount"))).isEqualByComparingTo("250");
    }

    @Test
    void depositIsSpendableOnlyWithinItsWindow() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");

        // The 400 deposit only opens in two days and the 300 deposit closed yesterday, so neither
        // is spendable now.
        deposit(user, accountNumber, "400", true, Map.of("startTime", LocalDateTime.now().plusDays(2).toString()));
        deposit(user, accountNumber, "300", true, Map.of("endTime", LocalDateTime.now().minusDays(1).toString()));

        assertThat(decimal(balance(user, accountNumber).at("/current/amount"))).isZero();
        // Even 100 is refused, so balance and subtract both ignore deposits outside their window.
        assertThat(post("/credits/subtract", user, Map.of("accountNumber", accountNumber, "amount", money("100")), 400)
            .at("/error/type").asText()).isEqualTo("LOW_BALANCE");
    }

    @Test
    void subtractDrawsFromTheDepositsThatExpireFirst() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");
        LocalDateTime now = LocalDateTime.now();
        // The 1000 deposit expires in 20 days and the 500 deposit in 10, so the 500 one must be
        // drawn first.
        deposit(user, accountNumber, "1000", true, Map.of("endTime", now.plusDays(20).toString()));
        deposit(user, accountNumber, "500", true, Map.of("endTime", now.plusDays(10).toString()));

        // Subtracting 1000 takes all 500 from the earlier-expiring deposit and 500 from the other,
        // which leaves 500.
        JsonNode answer = post("/credits/subtract", user, Map.of("accountNumber", accountNumber, "amount", money("1000")), 200).at("/data");
        assertThat(decimal(answer.at("/current/amount"))).isEqualByComparingTo("500");

        JsonNode subtraction = findTransaction(user, accountNumber, "SUBTRACT");
        JsonNode parents = get("/credits/transactions/" + subtraction.at("/id").asLong(), user, 200).at("/data/parentCreditTransactions");
        // Both deposits funded the subtraction, so it links to two parent transactions.
        assertThat(parents).hasSize(2);
        assertThat(remainOf(user, accountNumber, "500")).isZero();
        assertThat(remainOf(user, accountNumber, "1000")).isEqualByComparingTo("500");

        // Only 500 remains, so 501 fails with LOW_BALANCE.
        assertThat(post("/credits/subtract", user, Map.of("accountNumber", accountNumber, "amount", money("501")), 400)
            .at("/error/type").asText()).isEqualTo("LOW_BALANCE");
    }

    @Test
    void anExternalIdIsDepositedAndSubtractedOnce() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");
        // A random id keeps the duplicate check from hitting an id used in another run.
        String externalId = UUID.randomUUID().toString();
        Map<String, Object> deposit = Map.of("accountNumber", accountNumber, "amount", money("1000"), "confirmed", true,
            "transactionType", "CUSTOM", "externalId", externalId);
        Map<String, Object> subtract = Map.of("accountNumber", accountNumber, "amount", money("100"), "externalId", externalId);

        post("/credits/deposit", user, deposit, 200);
        // The same external id is rejected as a second deposit.
        assertThat(post("/credits/deposit", user, deposit, 400).at("/error/type").asText()).isEqualTo("DUPLICATED_PROCESS_FOR_EXTERNAL_ID");
        post("/credits/subtract", user, subtract, 200);
        // The same external id is rejected as a second subtraction, even after it was already used
        // for a deposit.
        assertThat(post("/credits/subtract", user, subtract, 400).at("/error/type").asText()).isEqualTo("DUPLICATED_PROCESS_FOR_EXTERNAL_ID");
        // Only one deposit and one subtraction took effect: 1000 minus 100 is 900.
        assertThat(decimal(balance(user, accountNumber).at("/current/amount"))).isEqualByComparingTo("900");
    }

    @Test
    void rollbackRefundsASubtractionOnceAndADepositOnlyWhileUntouched() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");
        deposit(user, accountNumber, "1000", true, Map.of());
        post("/credits/subtract", user, Map.of("accountNumber", accountNumber, "amount", money("600")), 200);
        long depositId = depositId(user, accountNumber, "1000");
        long subtractionId = findTransaction(user, accountNumber, "SUBTRACT").at("/id").asLong();

        // The deposit cannot be rolled back while 600 of it is spent. This refusal is answered
        // 500, not 400.
        assertThat(post("/credits/rollback", user, Map.of("transactionId", depositId, "message", "no"), 500)
            .at("/error/type").asText()).isEqualTo("CANNOT_ROLLBACK_STATUS");
        // Rolling back the 600 subtraction puts it back into the deposit, so the balance returns
        // to 1000.
        JsonNode refunded = post("/credits/rollback", user, Map.of("transactionId", subtractionId, "message", "refund"), 200).at("/data");
        assertThat(decimal(refunded.at("/current/amount"))).isEqualByComparingTo("1000");
        // A subtraction can be rolled back only once.
        assertThat(post("/credits/rollback", user, Map.of("transactionId", subtractionId, "message", "again"), 500)
            .at("/error/type").asText()).isEqualTo("CANNOT_ROLLBACK_STATUS");

        // Rolled-back transactions are found with excepted=true, and the rollback message becomes
        // the description.
        JsonNode excepted = get("/credits/transactions?excepted=true&accountNumber=" + accountNumber, user, 200);
        assertThat(excepted.at("/totalCount").asLong()).isEqualTo(1);
        assertThat(excepted.at("/list/0/id").asLong()).isEqualTo(subtractionId);
        assertThat(excepted.at("/list/0/description").asText()).isEqualTo("refund");

        // With the subtraction undone the deposit is untouched again, so its rollback is now
        // allowed and the balance drops to 0.
        assertThat(decimal(post("/credits/rollback", user, Map.of("transactionId", depositId, "message", "undo"), 200)
            .at("/data/current/amount"))).isZero();
    }

    @Test
    void searchTransactionsFiltersAndNeedsACredit() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");
        deposit(user, accountNumber, "100", false, Map.of());
        long creditId = get("/credits/account-number?accountNumber=" + accountNumber, user, 200).at("/data/id").asLong();

        // Two transactions are expected, the zero-amount one from issuing with 0 plus the pending
        // 100. Excluding zero amounts leaves 1.
        assertThat(get("/credits/transactions?creditId=" + creditId, user, 200).at("/totalCount").asLong()).isEqualTo(2);
        assertThat(get("/credits/transactions?includeZeroAmount=false&creditId=" + creditId, user, 200).at("/totalCount").asLong()).isEqualTo(1);
        assertThat(get("/credits/transactions?confirmed=false&processType=ADD&transactionType=CUSTOM&accountNumber=" + accountNumber, user, 200)
            .at("/list/0/amount/amount").decimalValue()).isEqualByComparingTo("100");
        // Searching with neither a credit id nor an account number is refused with 400.
        assertThat(get("/credits/transactions", user, 400).at("/error/type").asText()).isEqualTo("REQUIRED_ID_OR_ACCOUNTNUMBER");
        assertThat(get("/credits/transactions/0", user, 404).at("/error/type").asText()).isEqualTo("NO_CREDIT_TRANSACTION");
    }

    @Test
    void confirmingAPendingDepositMovesItToTheCurrentBalance() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");
        deposit(user, accountNumber, "800", false, Map.of());
        long id = depositId(user, accountNumber, "800");
        assertThat(decimal(balance(user, accountNumber).at("/expected/amount"))).isEqualByComparingTo("800");

        // Confirming through PUT also rewrites the type, cause and description, and the answer's
        // data is true on success.
        assertThat(call(HttpMethod.PUT, "/credits/transactions/" + id, user, Map.of("confirmed", true, "transactionType", "VOUCHER",
            "cause", "confirmed", "description", "checked"), 200).at("/data").asBoolean()).isTrue();

        JsonNode balance = balance(user, accountNumber);
        assertThat(decimal(balance.at("/current/amount"))).isEqualByComparingTo("800");
        // After confirmation the 800 has moved from expected to current, so expected is back to 0.
        assertThat(decimal(balance.at("/expected/amount"))).isZero();
        JsonNode transaction = get("/credits/transactions/" + id, user, 200).at("/data");
        assertThat(transaction.at("/cause").asText()).isEqualTo("confirmed");
        assertThat(transaction.at("/description").asText()).isEqualTo("checked");
        assertThat(transaction.at("/transactionType").asText()).isEqualTo("VOUCHER");
    }

    @Test
    void extensionHandlersAreCalledWhenThereAreAny() throws Exception {
        // The manager is built by hand against an empty, refreshed context, so it finds no
        // extension handlers.
        CreditServiceExtensionManager withoutHandlers = new CreditServiceExtensionManager();
        StaticApplicationContext empty = new StaticApplicationContext();
        empty.refresh();
        withoutHandlers.setApplicationContext(empty);
        // With no handlers, the proxy answers NOT_HANDLED instead of failing, even for a null
        // argument.
        assertThat(withoutHandlers.getProxy().preCloseAccount(null)).isEqualTo(ExtensionResultStatusType.NOT_HANDLED);

        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");
        // The expected externalId of EXT- plus the account number shows that an extension
        // registered in the test context ran for this deposit and set the id.
        deposit(user, accountNumber, "10", true, Map.of("cause", "extension"));
        long id = depositId(user, accountNumber, "10");
        assertThat(get("/credits/transactions/" + id, user, 200).at("/data/externalId").asText()).isEqualTo("EXT-" + accountNumber);
    }

    /**
     * Returns the first listed transaction of that process type, so it assumes the account has
     * only one, or that the first one is the wanted one.
     */
    private JsonNode findTransaction(TestUser user, String accountNumber, String processType) throws Exception {
        return get("/credits/transactions?processType=" + processType + "&accountNumber=" + accountNumber, user, 200).at("/list/0");
    }

    /**
     * The id of the account's deposit of that amount.
     */
    private long depositId(TestUser user, String accountNumber, String amount) throws Exception {
        // Scans at most the first 100 ADD transactions. The compareTo check ignores scale, so 1000
        // matches 1000.00, and the first match wins when amounts repeat.
        for (JsonNode transaction : get("/credits/transactions?size=100&processType=ADD&accountNumber=" + accountNumber, user, 200).at("/list")) {
            if (decimal(transaction.at("/amount/amount")).compareTo(new BigDecimal(amount)) == 0) {
                return transaction.at("/id").asLong();
            }
        }
        // Failing as an assertion makes a missing deposit show up as a test failure.
        throw new AssertionError("no deposit of " + amount);
    }

    /**
     * Reads back how much of the deposit with that amount is still unspent, for example 500 of the
     * 1000 after the earliest-expiry subtraction.
     */
    private BigDecimal remainOf(TestUser user, String accountNumber, String amount) throws Exception {
        return decimal(get("/credits/transactions/" + depositId(user, accountNumber, amount), user, 200).at("/data/remainAmount/amount"));
    }
}
