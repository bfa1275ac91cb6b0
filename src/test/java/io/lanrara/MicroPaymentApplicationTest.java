/*
 * Checks that the application starts and answers a signed-in search, refuses a request without
 * credentials with 401, and runs JPA transactions on the injected DataSource.
 */
package io.lanrara;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;

import static org.assertj.core.api.Assertions.assertThat;

class MicroPaymentApplicationTest extends CreditTestSupport {

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Autowired
    private DataSource dataSource;

    @Test
    void signedInCreditSearchAnswers() throws Exception {
        TestUser user = addUser("FRONT");

        // A search that matches nothing still answers 200 with a list array rather than 404.
        assertThat(get("/credits?accountNumber=NONE", user, 200).at("/list").isArray()).isTrue();
        // No Authorization header is sent here, which is why the request is built without
        // signedIn.
        mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/credits"))
            .andExpect(result -> assertThat(result.getResponse().getStatus()).isEqualTo(401));
        // transactions run on the service's own data source, not on a second pool
        assertThat(((JpaTransactionManager) transactionManager).getDataSource()).isSameAs(dataSource);
    }
}
