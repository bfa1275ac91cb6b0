/*
 * Exercises the credit account routes end to end against the running service: issuing and its
 * refusals, ownership checks, search through both JPA and Hibernate Search, mass indexing,
 * balances and closing. Each test makes its own users with fresh login names. The search tests
 * switch the Hibernate Search flag of DataProviderConfig and set it back to false in finally.
 */
package io.lanrara.payment.credit;

import io.lanrara.CreditTestSupport;
import io.lanrara.common.configuration.platform.DataProviderConfig;
import io.lanrara.common.search.config.HibernateSearchMassIndexer;

import com.fasterxml.jackson.databind.JsonNode;

import javax.sql.DataSource;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;

class CreditAccountTest extends CreditTestSupport {

    @Autowired
    private DataProviderConfig dataProviderConfig;

    @Autowired
    private HibernateSearchMassIndexer massIndexer;

    @Autowired
    private DataSource dataSource;

    @Test
    void issueCreditOpensAnAccountWithItsInitialDeposit() throws Exception {
        TestUser user = addUser("FRONT");

        String accountNumber = issue(user, "GIFT_CARD", "500");

        JsonNode credit = get("/credits/account-number?accountNumber=" + accountNumber, user, 200).at("/data");
        // Account numbers are twelve upper-case letters.
        assertThat(accountNumber).matches("[A-Z]{12}");
        assertThat(credit.at("/creditType").asText()).isEqualTo("GIFT_CARD");
        assertThat(credit.at("/userId").asText()).isEqualTo(user.id());
        // The initial amount of 500 appears as the account's amount.
        assertThat(decimal(credit.at("/amount/amount"))).isEqualByComparingTo("500");
    }

    @Test
    void issueCreditRefusesASecondAccountAndAMissingUser() throws Exception {
        TestUser user = addUser("FRONT");
        // A zero initial amount still opens an account, so the next request for the same user is a
        // second issue.
        issue(user, "GIFT_CARD", "0");
        Map<String, Object> amount = Map.of("creditType", "GIFT_CARD", "amount", money("0"));

        // The same user again gets 400 ALREADY_ISSUED, and a body without userId gets 400
        // USER_ID_REQUIRED.
        assertThat(post("/credits", user, Map.of("userId", user.id(), "requestAmount", amount), 400)
            .at("/error/type").asText()).isEqualTo("ALREADY_ISSUED");
        assertThat(post("/credits", user, Map.of("requestAmount", amount), 400)
            .at("/error/type").asText()).isEqualTo("USER_ID_REQUIRED");
    }

    @Test
    void viewCreditShowsFrontUsersOnlyTheirOwn() throws Exception {
        TestUser owner = addUser("FRONT");
        TestUser other = addUser("FRONT");
        TestUser admin = addUser("ADMIN");
        String accountNumber = issue(owner, "GIFT_CARD", "0");
        long id = get("/credits/account-number?accountNumber=" + accountNumber, owner, 200).at("/data/id").asLong();

        // Another FRONT user gets 403 NOT_OWNED_CREDIT from both lookups, while an ADMIN user
        // reads any account.
        assertThat(get("/credits/" + id, other, 403).at("/error/type").asText()).isEqualTo("NOT_OWNED_CREDIT");
        assertThat(get("/credits/account-number?accountNumber=" + accountNumber, other, 403).at("/error/type").asText())
            .isEqualTo("NOT_OWNED_CREDIT");
        assertThat(get("/credits/" + id, admin, 200).at("/data/accountNumber").asText()).isEqualTo(accountNumber);
        // An empty parameter counts as missing: 400 ACCOUNT_NUMBER_REQUIRED, whereas an unknown
        // number gets 404 NOT_FOUND.
        assertThat(get("/credits/account-number?accountNumber=", admin, 400).at("/error/type").asText())
            .isEqualTo("ACCOUNT_NUMBER_REQUIRED");
        assertThat(get("/credits/account-number?accountNumber=UNKNOWN", admin, 404).at("/error/type").asText())
            .isEqualTo("NOT_FOUND");
    }

    @Test
    void searchCreditsFiltersThroughJpaAndHibernateSearch() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "0");

        // The same assertions run once through the JPA query and once through Hibernate Search.
        for (boolean hibernateSearch : new boolean[]{false, true}) {
            dataProviderConfig.setHibernateSearch(hibernateSearch);
            // each pass sends its own page size, so that the list cache of the other pass does not answer
            String size = hibernateSearch ? "6" : "5";
            try {
                // All three filters match the one account issued above, so totalCount is 1,
                // totalPage is 1 and the first item is that account.
                JsonNode found = get("/credits?size=" + size + "&creditType=GIFT_CARD&currency=KRW&accountNumber=" + accountNumber, user, 200);
                assertThat(found.at("/totalCount").asLong()).isEqualTo(1);
                assertThat(found.at("/totalPage").asInt()).isEqualTo(1);
                assertThat(found.at("/list/0/accountNumber").asText()).isEqualTo(accountNumber);
                // The same account number with another credit type must find nothing on either
                // provider.
                assertThat(get("/credits?size=" + size + "&creditType=MILEAGE&accountNumber=" + accountNumber, user, 200).at("/totalCount").asLong())
                    .as("hibernate search: " + hibernateSearch).isZero();
            } finally {
                // Set back on each pass, so a failed assertion cannot leave Hibernate Search on
                // for later tests.
                dataProviderConfig.setHibernateSearch(false);
            }
        }
    }

    @Test
    void massIndexerIndexesWhatOnlyTheDatabaseHolds() throws Exception {
        TestUser user = addUser("FRONT");
        // The account is written straight to the table, bypassing the service, so only the
        // database holds it until the mass indexer runs.
        String accountNumber = UUID.randomUUID().toString().substring(0, 12);
        new JdbcTemplate(dataSource).update("insert into T_CREDIT (ACCOUNT_NUMBER, CREDIT_TYPE, CURRENCY, USER_ID) values (?, 'GIFT_CARD', 'KRW', ?)",
            accountNumber, user.id());

        dataProviderConfig.setHibernateSearch(true);
        try {
            String url = "/credits?creditType=GIFT_CARD&accountNumber=" + accountNumber;
            // Before indexing, the search finds nothing; sizes 1 and 2 make the two URLs differ,
            // so the second call is not answered from a cached list.
            assertThat(get(url + "&size=1", user, 200).at("/totalCount").asLong()).isZero();
            // Rebuilds the index from the database, after which the same search finds the inserted
            // account.
            massIndexer.massIndex();
            assertThat(get(url + "&size=2", user, 200).at("/list/0/accountNumber").asText()).isEqualTo(accountNumber);
        } finally {
            dataProviderConfig.setHibernateSearch(false);
        }
    }

    @Test
    void checkBalanceAnswersCurrentAndExpectedAndIssuesAMissingAccount() throws Exception {
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "700");
        // An unconfirmed deposit of 300 counts only as expected, so current stays 700 and expected
        // is 300.
        deposit(user, accountNumber, "300", false, Map.of());

        JsonNode balance = balance(user, accountNumber);
        assertThat(decimal(balance.at("/current/amount"))).isEqualByComparingTo("700");
        assertThat(decimal(balance.at("/expected/amount"))).isEqualByComparingTo("300");
        assertThat(balance.at("/current/currencyCode").asText()).isEqualTo("KRW");

        TestUser newcomer = addUser("FRONT");
        // Without an account number but with creditType and userId, the call opens a GIFT_CARD
        // account with a twelve-character number and a zero current amount.
        JsonNode issued = post("/credits/balance", newcomer, Map.of("creditType", "GIFT_CARD", "userId", newcomer.id()), 200).at("/data");
        assertThat(issued.at("/accountNumber").asText()).hasSize(12);
        assertThat(decimal(issued.at("/current/amount"))).isZero();
        // Asking with currency USD answers a balance in USD.
        JsonNode dollars = post("/credits/balance", newcomer, Map.of("creditType", "GIFT_CARD", "userId", newcomer.id(), "currency", "USD"), 200);
        assertThat(dollars.at("/data/current/currencyCode").asText()).isEqualTo("USD");
    }

    @Test
    void closeAccountIsForAdminsAndStopsDeposits() throws Exception {
        TestUser user = addUser("FRONT");
        TestUser admin = addUser("ADMIN");
        String accountNumber = issue(user, "GIFT_CARD", "0");
        long id = get("/credits/account-number?accountNumber=" + accountNumber, user, 200).at("/data/id").asLong();

        // The FRONT owner may not close the account and gets 403 NOT_ADMIN_USER; the ADMIN user
        // closes it and gets true.
        assertThat(call(HttpMethod.DELETE, "/credits/" + id, user, null, 403).at("/error/type").asText()).isEqualTo("NOT_ADMIN_USER");
        assertThat(call(HttpMethod.DELETE, "/credits/" + id, admin, null, 200).at("/data").asBoolean()).isTrue();

        // A closed account can still be viewed, with active false, and a deposit into it gets 403
        // NOT_ACTIVE.
        assertThat(get("/credits/" + id, user, 200).at("/data/active").asBoolean()).isFalse();
        assertThat(post("/credits/deposit", user, Map.of("accountNumber", accountNumber, "amount", money("10")), 403)
            .at("/error/type").asText()).isEqualTo("NOT_ACTIVE");
    }
}
