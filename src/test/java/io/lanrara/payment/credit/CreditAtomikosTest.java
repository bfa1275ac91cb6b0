/*
 * Checks that credit deposits and subtractions work when the context is started with the Atomikos
 * data source property switched on. The test first checks that the injected transaction manager is
 * a JtaTransactionManager. It then drives deposit and subtract requests through the shared test
 * support and checks the final balance.
 */
package io.lanrara.payment.credit;

import io.lanrara.CreditTestSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.TestPropertySource;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.jta.JtaTransactionManager;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The service on an Atomikos XA data source; pom.xml runs it in a JVM of its own, as static
 * helpers (ApplicationContextHolder, CreditServiceHelper) keep the beans of the first context.
 */
@TestPropertySource(properties = "platform.config.datasource.provider.atomikos=true")
class CreditAtomikosTest extends CreditTestSupport {

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Test
    void depositAndSubtractRunOnAtomikosTransactions() throws Exception {
        // The injected manager must be the JTA one, or the rest of the test would not be
        // exercising the XA path.
        assertThat(transactionManager).isInstanceOf(JtaTransactionManager.class);
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "3000");

        // The balance trace is 3000 issued plus 500 confirmed, minus 1200 subtracted, which leaves
        // 2300.
        deposit(user, accountNumber, "500", true, Map.of());
        post("/credits/subtract", user, Map.of("accountNumber", accountNumber, "amount", money("1200"), "transactionType", "ORDER"), 200);
        // A subtraction far above the balance is answered 400 with LOW_BALANCE and must leave the
        // balance untouched, so the final check still sees 2300.
        assertThat(post("/credits/subtract", user, Map.of("accountNumber", accountNumber, "amount", money("99999"), "transactionType", "ORDER"), 400)
            .at("/error/type").asText()).isEqualTo("LOW_BALANCE");

        assertThat(decimal(balance(user, accountNumber).at("/current/amount"))).isEqualByComparingTo("2300");
    }
}
