/*
 * Covers credit batches: one request pays a fixed amount to a list of login names, saves a batch
 * row, and records one batch transaction per paid target. The tests check the happy path, an
 * all-or-nothing rollback when one target's deposit fails, and the validation error answered for
 * each bad form. They also check batch search on both query back ends, switched through the shared
 * DataProviderConfig bean.
 */
package io.lanrara.payment.credit;

import io.lanrara.CreditTestSupport;
import io.lanrara.common.configuration.platform.DataProviderConfig;
import io.lanrara.payment.credit.dao.CreditBatchTransactionRepository;
import io.lanrara.payment.credit.service.exception.CreditException;

import com.fasterxml.jackson.databind.JsonNode;

import javax.sql.DataSource;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class CreditBatchTest extends CreditTestSupport {

    @Autowired
    private DataProviderConfig dataProviderConfig;

    @Autowired
    private CreditBatchTransactionRepository batchTransactionRepository;

    @Autowired
    private DataSource dataSource;

    /**
     * Truncated to whole seconds so the value read back from the paid transaction compares equal
     * to the one sent.
     */
    private final LocalDateTime availableUntil = LocalDateTime.now().plusDays(30).truncatedTo(ChronoUnit.SECONDS);

    /**
     * Builds a valid batch form from an amount and login names. It returns a mutable HashMap so
     * each test can remove or overwrite single fields before posting.
     */
    private Map<String, Object> form(String amount, List<String> loginNames) {
        Map<String, Object> form = new HashMap<>(Map.of("creditType", "MILEAGE", "creditAddType", "VOUCHER", "name", "batch",
            "description", "for tests", "amount", new BigDecimal(amount), "loginNames", loginNames));
        form.put("availableUntil", availableUntil.toString());
        return form;
    }

    @Test
    void createCreditBatchPaysEachKnownTargetOnceConfirmed() throws Exception {
        TestUser admin = addUser("ADMIN");
        TestUser target = addUser("FRONT");
        // The target's MILEAGE account is opened before the batch runs, so the test knows which
        // account number should receive the voucher.
        String accountNumber = post("/credits/balance", target, Map.of("creditType", "MILEAGE", "userId", target.id()), 200)
            .at("/data/accountNumber").asText();

        // The second login name matches no user. It is skipped rather than failing the batch, so
        // only one target is paid, which the affectedCount of 1 confirms.
        long batchId = post("/credits/batches", admin, form("2000", List.of(target.loginName(), "nobody-" + target.id())), 200)
            .at("/data").asLong();

        assertThat(decimal(balance(target, accountNumber).at("/current/amount"))).isEqualByComparingTo("2000");
        JsonNode paid = get("/credits/transactions?transactionType=VOUCHER&accountNumber=" + accountNumber, target, 200);
        assertThat(paid.at("/totalCount").asLong()).isEqualTo(1);
        assertThat(paid.at("/list/0/confirmed").asBoolean()).isTrue();
        assertThat(paid.at("/list/0/cause").asText()).isEqualTo("batch");
        assertThat(JSON.treeToValue(paid.at("/list/0/availableUntil"), LocalDateTime.class)).isEqualTo(availableUntil);
        // Exactly one batch transaction row links back to this batch id, one for the single known
        // target.
        assertThat(batchTransactionRepository.findAll()).filteredOn(t -> t.getCreditBatchTarget().equals(batchId)).hasSize(1);

        JsonNode batch = get("/credits/batches/" + batchId, admin, 200).at("/data");
        assertThat(batch.at("/affectedCount").asInt()).isEqualTo(1);
        assertThat(batch.at("/name").asText()).isEqualTo("batch");
        assertThat(batch.at("/creditAddType").asText()).isEqualTo("VOUCHER");
        assertThat(decimal(batch.at("/amount"))).isEqualByComparingTo("2000");
        // The creation time must be filled in by the service; a missing or null node fails the
        // check.
        assertThat(batch.at("/createdAt").isMissingNode() || batch.at("/createdAt").isNull()).isFalse();
        // Batch id 0 never exists, so it gives the 404 BATCH_NOT_FOUND branch.
        assertThat(get("/credits/batches/0", admin, 404).at("/error/type").asText()).isEqualTo("BATCH_NOT_FOUND");

        JsonNode targets = get("/credits/batches/targets?creditBatchId=" + batchId, admin, 200);
        assertThat(targets.at("/totalCount").asLong()).isEqualTo(1);
        assertThat(targets.at("/list/0/userId").asText()).isEqualTo(target.id());
        assertThat(targets.at("/list/0/loginName").asText()).isEqualTo(target.loginName());
    }

    @Test
    void createCreditBatchWhoseDepositFailsSavesAndPaysNothing() throws Exception {
        TestUser admin = addUser("ADMIN");
        TestUser paid = addUser("FRONT");
        TestUser closed = addUser("FRONT");
        String paidAccount = post("/credits/balance", paid, Map.of("creditType", "MILEAGE", "userId", paid.id()), 200)
            .at("/data/accountNumber").asText();
        String closedAccount = post("/credits/balance", closed, Map.of("creditType", "MILEAGE", "userId", closed.id()), 200)
            .at("/data/accountNumber").asText();
        // The credit id is looked up from the account number because the close endpoint takes the
        // id, not the account number.
        long closedId = get("/credits/account-number?accountNumber=" + closedAccount, closed, 200).at("/data/id").asLong();
        // The admin closes this account before the batch, so the deposit for this target fails
        // inside the batch.
        call(HttpMethod.DELETE, "/credits/" + closedId, admin, null, 200);
        Map<String, Object> form = form("2000", List.of(paid.loginName(), closed.loginName()));
        // A name unique to this run lets the row count below see only this batch's rows, even when
        // earlier tests have saved batches.
        form.put("name", "closed " + closed.id());

        // The failure surfaces as a CreditException root cause instead of a mapped error body.
        assertThatThrownBy(() -> post("/credits/batches", admin, form, 500)).hasRootCauseInstanceOf(CreditException.class);
        // Zero rows with this name means the batch insert was rolled back together with the failed
        // deposit.
        assertThat(new JdbcTemplate(dataSource).queryForObject("select count(*) from T_CREDIT_BATCH where NAME = ?", Integer.class,
            form.get("name"))).isZero();
        // The first, valid target also ends with a zero balance, so the payments are
        // all-or-nothing rather than per target.
        assertThat(decimal(balance(paid, paidAccount).at("/current/amount"))).isZero();
    }

    @Test
    void createCreditBatchRefusesInvalidForms() throws Exception {
        TestUser admin = addUser("ADMIN");
        TestUser front = addUser("FRONT");
        List<String> targets = List.of(front.loginName());

        Map<String, Object> untyped = form("2000", targets);
        untyped.remove("creditType");
        assertThat(post("/credits/batches", admin, untyped, 400).at("/error/type").asText()).isEqualTo("CREDIT_TYPE_REQUIRED");
        Map<String, Object> unnamed = form("2000", targets);
        unnamed.remove("name");
        assertThat(post("/credits/batches", admin, unnamed, 400).at("/error/type").asText()).isEqualTo("CAUSE_REQUIRED");
        // An amount of zero counts as missing and gets AMOUNT_REQUIRED. A positive amount below
        // the minimum is answered differently, as the 999 case shows.
        assertThat(post("/credits/batches", admin, form("0", targets), 400).at("/error/type").asText()).isEqualTo("AMOUNT_REQUIRED");
        assertThat(post("/credits/batches", admin, form("2000", List.of()), 400).at("/error/type").asText()).isEqualTo("USER_ID_REQUIRED");
        Map<String, Object> reversed = form("2000", targets);
        // Setting availableAt one day after availableUntil reverses the window.
        reversed.put("availableAt", availableUntil.plusDays(1).toString());
        assertThat(post("/credits/batches", admin, reversed, 400).at("/error/type").asText()).isEqualTo("AVAILABLE_DATE_IS_NOT_VALID");

        // For 999 the error carries the property name and the minimum-amount message formatted
        // with 1000, the smallest amount accepted.
        JsonNode small = post("/credits/batches", admin, form("999", targets), 400).at("/error");
        assertThat(small.at("/propertyName").asText()).isEqualTo("amount");
        assertThat(small.at("/message").asText())
            .isEqualTo(MessageFormat.format("{0} 보다 작은 금액을 설정할 수 없습니다.", new BigDecimal("1000")));
        // When no login name resolves to a user, the whole request is refused with 404. One known
        // name among unknown ones is enough to go through, as the first test shows.
        assertThat(post("/credits/batches", admin, form("2000", List.of("nobody-" + front.id())), 404).at("/error/type").asText())
            .isEqualTo("BATCH_TARGET_USER_NOT_FOUND");
        // A FRONT user may not create batches and is answered 403.
        assertThat(post("/credits/batches", front, form("2000", targets), 403).at("/error/status").asInt()).isEqualTo(403);
    }

    @Test
    void searchCreditBatchsFiltersThroughJpaAndHibernateSearch() throws Exception {
        TestUser admin = addUser("ADMIN");
        TestUser front = addUser("FRONT");
        Map<String, Object> form = form("1500", List.of(front.loginName()));
        form.put("creditType", "CUSTOMER_CREDIT");
        form.put("creditAddType", "SYNC");
        long batchId = post("/credits/batches", admin, form, 200).at("/data").asLong();

        // The same search is run once through JPA and once through Hibernate Search. The finally
        // block sets the shared flag back to false so later tests never inherit the search back
        // end.
        for (boolean hibernateSearch : new boolean[]{false, true}) {
            dataProviderConfig.setHibernateSearch(hibernateSearch);
            try {
                JsonNode found = get("/credits/batches?size=1000&creditType=CUSTOMER_CREDIT&creditAddType=SYNC", admin, 200);
                // The label names the failing back end in the assertion message.
                assertThat(found.at("/list").findValuesAsText("id")).as("hibernate search: " + hibernateSearch).contains(String.valueOf(batchId));
                assertThat(found.at("/list").findValuesAsText("creditAddType")).containsOnly("SYNC");
                // Changing only creditType to MILEAGE must drop this batch, so the credit type
                // filter is applied on both back ends.
                assertThat(get("/credits/batches?size=1000&creditType=MILEAGE&creditAddType=SYNC", admin, 200).at("/list")
                    .findValuesAsText("id")).doesNotContain(String.valueOf(batchId));
            } finally {
                dataProviderConfig.setHibernateSearch(false);
            }
        }
    }
}
