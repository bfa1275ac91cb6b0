/*
 * Base class for the credit integration tests: it boots the whole payment application with the
 * local profile, puts the test search index and assets under target, and drives the service over
 * HTTP through MockMvc. Helpers create a user and sign requests in with HTTP Basic. They also send
 * JSON bodies while checking the status, and build the issue, deposit and balance requests the
 * tests repeat. An extra handler bean is imported, so deposits with one particular cause get an
 * external id.
 */
package io.lanrara;

import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.payment.credit.data.CreditBalanceDTO;
import io.lanrara.payment.credit.data.CreditDTO;
import io.lanrara.payment.credit.data.CreditIssueRequest;
import io.lanrara.payment.credit.data.CreditTransactionDTO;
import io.lanrara.payment.credit.data.RequestDeposit;
import io.lanrara.payment.credit.data.RequestProcess;
import io.lanrara.payment.credit.data.RequestRollback;
import io.lanrara.payment.credit.service.extension.CreditServiceExtensionHandler;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Runs the service against this machine's MariaDB and Redis and calls it over HTTP, signed in
 * through the sign-in stand-in as users the user-service stand-in adds.
 */
@SpringBootTest(classes = MicroPaymentApplication.class, properties = {
    "platform.config.search.index-root=target/test-lucene",
    "platform.stub.asset.folder=target/test-assets"})
@ActiveProfiles("local")
@AutoConfigureMockMvc
@Import(CreditTestSupport.ExternalIdHandler.class)
public abstract class CreditTestSupport {

    // findAndAddModules registers whatever Jackson modules the classpath offers, so date and time
    // fields serialize; one static mapper serves all tests.
    protected static final ObjectMapper JSON = JsonMapper.builder().findAndAddModules().build();

    @Autowired
    protected MockMvc mvc;

    // id is the raw body the user route answers, and loginName is what signedIn puts in the Basic
    // header.
    protected record TestUser(String id, String loginName) {
    }

    protected TestUser addUser(String siteType) throws Exception {
        // siteType, such as FRONT or ADMIN, sets the user's rights in the tests; the random UUID
        // suffix keeps login names unique across runs, so FRONT gives front- followed by a UUID.
        String loginName = siteType.toLowerCase() + "-" + UUID.randomUUID();
        // The user route is called without sign-in, since the user does not exist yet.
        MvcResult result = mvc.perform(MockMvcRequestBuilders.post("/users").contentType(MediaType.APPLICATION_JSON)
            .content(JSON.writeValueAsString(Map.of("loginName", loginName, "siteType", siteType)))).andReturn();
        assertThat(result.getResponse().getStatus()).isEqualTo(200);
        return new TestUser(result.getResponse().getContentAsString(), loginName);
    }

    /**
     * Sends the request as the user and answers its JSON body, after checking the HTTP status.
     */
    protected JsonNode call(HttpMethod method, String url, TestUser user, Object body, int status) throws Exception {
        // Sign-in is added before the body, so every request carries the Authorization header
        // whatever its method.
        MockHttpServletRequestBuilder request = signedIn(MockMvcRequestBuilders.request(method, url), user);
        // A null body sends no content type at all, as GET and DELETE calls need.
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body));
        }
        MvcResult result = mvc.perform(request).andReturn();
        String content = result.getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The body serves as the assertion description, so a wrong status prints the server's
        // error text.
        assertThat(result.getResponse().getStatus()).as(content).isEqualTo(status);
        // Callers must expect null when the route answers an empty body.
        return content.isEmpty() ? null : JSON.readTree(content);
    }

    protected static MockHttpServletRequestBuilder signedIn(MockHttpServletRequestBuilder request, TestUser user) {
        // Every user shares one fixed password, so only the login name differs between headers.
        return request.header(HttpHeaders.AUTHORIZATION, "Basic " + Base64.getEncoder()
            .encodeToString((user.loginName() + ":secret").getBytes(StandardCharsets.UTF_8)));
    }

    protected JsonNode get(String url, TestUser user, int status) throws Exception {
        return call(HttpMethod.GET, url, user, null, status);
    }

    protected JsonNode post(String url, TestUser user, Object body, int status) throws Exception {
        return call(HttpMethod.POST, url, user, body, status);
    }

    // The amount is a BigDecimal, which keeps its exact decimal value in the JSON; the currency is
    // always KRW here.
    protected static Map<String, Object> money(String amount) {
        return Map.of("amount", new BigDecimal(amount), "currencyCode", "KRW");
    }

    /**
     * Issues a credit of the type to the user with the initial amount and answers its account number.
     */
    protected String issue(TestUser user, String creditType, String amount) throws Exception {
        // The issue answer's data is the new account's id, so a second call fetches the account to
        // read its number.
        long id = post("/credits", user, Map.of("userId", user.id(),
            "requestAmount", Map.of("creditType", creditType, "amount", money(amount), "transactionType", "ISSUE", "cause", "test")), 200)
            .at("/data").asLong();
        return get("/credits/" + id, user, 200).at("/data/accountNumber").asText();
    }

    /**
     * Deposits into the account and answers the transaction alias.
     */
    protected String deposit(TestUser user, String accountNumber, String amount, boolean confirmed, Map<String, Object> more) throws Exception {
        // The defaults are copied into a HashMap because a Map.of map cannot change, and putAll
        // must be able to add to it.
        Map<String, Object> body = new HashMap<>(Map.of("accountNumber", accountNumber, "amount", money(amount),
            "confirmed", confirmed, "transactionType", "CUSTOM", "cause", "deposit"));
        // Keys in more replace the defaults; for example, cause extension makes ExternalIdHandler
        // attach an external id.
        body.putAll(more);
        // The deposit answers a balance, and lastTransactionAlias names the transaction this
        // deposit made.
        return post("/credits/deposit", user, body, 200).at("/data/lastTransactionAlias").asText();
    }

    protected JsonNode balance(TestUser user, String accountNumber) throws Exception {
        // The balance is asked for by account number alone; data holds the current and expected
        // amounts.
        return post("/credits/balance", user, Map.of("accountNumber", accountNumber), 200).at("/data");
    }

    // Keeps the exact value and scale, which is why tests compare with isEqualByComparingTo, where
    // 500 equals 500.00.
    protected static BigDecimal decimal(JsonNode node) {
        return node.decimalValue();
    }

    /**
     * A handler bean: it gives a deposit whose cause is "extension" an external id.
     */
    public static class ExternalIdHandler implements CreditServiceExtensionHandler {
        @Override
        public ExtensionResultStatusType preDeposit(CreditDTO credit, RequestDeposit request, ExtensionResultHolder<String> resultHolder) {
            // Any other cause leaves the result holder unset and answers NOT_HANDLED.
            if (!"extension".equals(request.getCause())) {
                return ExtensionResultStatusType.NOT_HANDLED;
            }
            // For example, account ABCDEFGHIJKL gets the external id EXT-ABCDEFGHIJKL.
            resultHolder.setResult("EXT-" + credit.getAccountNumber());
            return ExtensionResultStatusType.HANDLED;
        }

        /**
         * Every hook other than preDeposit answers NOT_HANDLED, so the handler acts on nothing
         * else.
         */
        @Override
        public ExtensionResultStatusType syncExternalCredit(CreditDTO credit) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType preIssueCredit(ExtensionResultHolder<CreditIssueRequest> resultHolder) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType postIssueCredit(CreditIssueRequest request, String creditNumber) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType postDeposit(CreditBalanceDTO balance, String creditNumber, RequestDeposit request) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType preSubtract(CreditDTO credit, RequestProcess request, ExtensionResultHolder<String> resultHolder) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType postSubtract(CreditBalanceDTO balance, String creditNumber, RequestProcess request) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType preRollback(RequestRollback request, CreditTransactionDTO transaction) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType postRollback(CreditDTO credit, CreditTransactionDTO transaction, RequestRollback request) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType preCloseAccount(CreditDTO credit) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType initialCredit(String creditNumber) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType preSubtractRollback(CreditDTO credit, RequestProcess request) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }

        @Override
        public ExtensionResultStatusType preDepositRollback(CreditDTO credit, RequestDeposit request) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }
    }
}
