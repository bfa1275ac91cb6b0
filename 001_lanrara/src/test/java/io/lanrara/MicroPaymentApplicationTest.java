package io.lanrara;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class MicroPaymentApplicationTest extends CreditTestSupport {

    @Test
    void signedInCreditSearchAnswers() throws Exception {
        TestUser user = addUser("FRONT");

        assertThat(get("/credits?accountNumber=NONE", user, 200).at("/list").isArray()).isTrue();
        mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/credits"))
            .andExpect(result -> assertThat(result.getResponse().getStatus()).isEqualTo(401));
    }
}
