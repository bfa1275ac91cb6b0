/*
 * Maps the credit operations onto HTTP routes under /credits, each answering a ResponseEntity
 * around the same bodies CreditClientService uses. Reads use GET, changes and exports use POST,
 * the transaction update uses PUT and closing uses DELETE. The tests show that the status carries
 * the outcome: 200 with data, or 400, 403 or 404 with error.type in the body.
 */
package io.lanrara.endpoint.payment;

import io.lanrara.common.web.request.data.DataExportRequest;
import io.lanrara.common.web.response.ResponseListWrapper;
import io.lanrara.common.web.response.ResponseWrapper;
import io.lanrara.payment.credit.data.CreditBalanceDTO;
import io.lanrara.payment.credit.data.CreditBatchDTO;
import io.lanrara.payment.credit.data.CreditBatchForm;
import io.lanrara.payment.credit.data.CreditBatchSearchForm;
import io.lanrara.payment.credit.data.CreditBatchTargetDTO;
import io.lanrara.payment.credit.data.CreditBatchTargetSearchForm;
import io.lanrara.payment.credit.data.CreditDTO;
import io.lanrara.payment.credit.data.CreditIssueRequest;
import io.lanrara.payment.credit.data.CreditSearchForm;
import io.lanrara.payment.credit.data.CreditTransactionDTO;
import io.lanrara.payment.credit.data.CreditTransactionSearchForm;
import io.lanrara.payment.credit.data.RequestCheckBalance;
import io.lanrara.payment.credit.data.RequestDeposit;
import io.lanrara.payment.credit.data.RequestProcess;
import io.lanrara.payment.credit.data.RequestRollback;
import io.lanrara.payment.credit.data.RequestUpdate;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The credit service's REST routes. Search forms are bound from query parameters, requests from
 * JSON bodies.
 */
public interface CreditEndpoint {

    /**
     * For example, /credits?size=5&creditType=GIFT_CARD&accountNumber=X fills those properties and
     * leaves currency null, so currency adds no filter.
     */
    @GetMapping("/credits")
    ResponseEntity<ResponseListWrapper<CreditDTO, CreditSearchForm>> searchCredits(CreditSearchForm searchForm);

    /**
     * Spring prefers literal segments over a template variable, so account-number, transactions
     * and batches reach their own routes rather than being read as an id here.
     */
    @GetMapping("/credits/{id}")
    ResponseEntity<ResponseWrapper<CreditDTO>> viewCredit(@PathVariable("id") Long id);

    /**
     * The parameter is optional, so a missing or empty value still reaches the implementation; the
     * tests show it answers 400 ACCOUNT_NUMBER_REQUIRED.
     */
    @GetMapping("/credits/account-number")
    ResponseEntity<ResponseWrapper<CreditDTO>> viewCreditByAccountNumber(@RequestParam(name = "accountNumber", required = false) String accountNumber);

    @PostMapping("/credits")
    ResponseEntity<ResponseWrapper<Long>> issueCredit(@RequestBody CreditIssueRequest request);

    /**
     * POST with a JSON body even though it only reads; the body names the account by number, or by
     * credit type and user id when the tests open a new account through it.
     */
    @PostMapping("/credits/balance")
    ResponseEntity<ResponseWrapper<CreditBalanceDTO>> checkBalance(@RequestBody RequestCheckBalance requestCheckBalance);

    @PostMapping("/credits/deposit")
    ResponseEntity<ResponseWrapper<CreditBalanceDTO>> deposit(@RequestBody RequestDeposit requestDeposit);

    @PostMapping("/credits/subtract")
    ResponseEntity<ResponseWrapper<CreditBalanceDTO>> subtract(@RequestBody RequestProcess requestProcess);

    @PostMapping("/credits/rollback")
    ResponseEntity<ResponseWrapper<CreditBalanceDTO>> rollback(@RequestBody RequestRollback rollback);

    /**
     * The tests show only an ADMIN user may close: a FRONT owner gets 403 NOT_ADMIN_USER.
     */
    @DeleteMapping("/credits/{id}")
    ResponseEntity<ResponseWrapper<Boolean>> closeAccount(@PathVariable("id") Long id);

    @GetMapping("/credits/transactions")
    ResponseEntity<ResponseListWrapper<CreditTransactionDTO, CreditTransactionSearchForm>> searchTransactions(CreditTransactionSearchForm searchForm);

    @GetMapping("/credits/transactions/{transactionId}")
    ResponseEntity<ResponseWrapper<CreditTransactionDTO>> viewTransaction(@PathVariable("transactionId") Long transactionId);

    /**
     * The transaction id arrives both in the path and, through RequestUpdate.id, in the body.
     */
    @PutMapping("/credits/transactions/{transactionId}")
    ResponseEntity<ResponseWrapper<Boolean>> updateTransaction(@PathVariable("transactionId") Long transactionId, @RequestBody RequestUpdate request);

    @GetMapping("/credits/batches")
    ResponseEntity<ResponseListWrapper<CreditBatchDTO, CreditBatchSearchForm>> searchCreditBatchs(CreditBatchSearchForm searchForm);

    @PostMapping("/credits/batches")
    ResponseEntity<ResponseWrapper<Long>> createCreditBatch(@RequestBody CreditBatchForm form);

    @GetMapping("/credits/batches/{id}")
    ResponseEntity<ResponseWrapper<CreditBatchDTO>> viewCreditBatch(@PathVariable("id") Long id);

    /**
     * The literal targets segment wins over the {id} template of viewCreditBatch, as with the
     * other fixed paths.
     */
    @GetMapping("/credits/batches/targets")
    ResponseEntity<ResponseListWrapper<CreditBatchTargetDTO, CreditBatchTargetSearchForm>> searchCreditBatchTargets(CreditBatchTargetSearchForm searchForm);

    @PostMapping("/credits/export")
    ResponseEntity<ResponseWrapper<String>> createCreditExportDataAndGetAssetUrl(@RequestBody DataExportRequest request);

    @PostMapping("/credits/batches/export")
    ResponseEntity<ResponseWrapper<String>> createCreditBatchExportDataAndGetAssetUrl(@RequestBody DataExportRequest request);
}
