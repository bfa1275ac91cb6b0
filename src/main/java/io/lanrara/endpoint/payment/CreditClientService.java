/*
 * Declares the credit operations as plain calls that answer response bodies rather than HTTP
 * entities. The operations cover account search and lookup, issuing, balance, deposit,
 * subtraction, rollback and closing, transaction search and update, and batch search, creation and
 * export. A single result comes in a ResponseWrapper holding data or error. A search comes in a
 * ResponseListWrapper that carries the page's items, the search form it was given and the totals.
 * Each method shares its name and body type with a route in CreditEndpoint.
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

/**
 * The credit service as other services call it: the answers' bodies.
 */
public interface CreditClientService {

    ResponseListWrapper<CreditDTO, CreditSearchForm> searchCredits(CreditSearchForm searchForm);

    ResponseWrapper<CreditDTO> viewCredit(Long id);

    ResponseWrapper<CreditDTO> viewCreditByAccountNumber(String accountNumber);

    /**
     * The Long in data is the new account's id, the value viewCredit takes; the tests look the
     * account up by it to learn its account number.
     */
    ResponseWrapper<Long> issueCredit(CreditIssueRequest request);

    /**
     * The tests show this call also opens an account when it is given a credit type and user id
     * instead of an account number.
     */
    ResponseWrapper<CreditBalanceDTO> checkBalance(RequestCheckBalance requestCheckBalance);

    ResponseWrapper<CreditBalanceDTO> deposit(RequestDeposit requestDeposit);

    ResponseWrapper<CreditBalanceDTO> subtract(RequestProcess requestProcess);

    ResponseWrapper<CreditBalanceDTO> rollback(RequestRollback rollback);

    /**
     * The tests show true in data after closing; the account then reads as inactive, and deposits
     * into it are refused.
     */
    ResponseWrapper<Boolean> closeAccount(Long id);

    ResponseListWrapper<CreditTransactionDTO, CreditTransactionSearchForm> searchTransactions(CreditTransactionSearchForm searchForm);

    ResponseWrapper<CreditTransactionDTO> viewTransaction(Long transactionId);

    /**
     * Unlike the matching route, which also takes the transaction id from its path, this call has
     * only the request, so the transaction is named by RequestUpdate.id.
     */
    ResponseWrapper<Boolean> updateTransaction(RequestUpdate request);

    ResponseListWrapper<CreditBatchDTO, CreditBatchSearchForm> searchCreditBatchs(CreditBatchSearchForm searchForm);

    ResponseWrapper<Long> createCreditBatch(CreditBatchForm form);

    ResponseWrapper<CreditBatchDTO> viewCreditBatch(Long id);

    ResponseListWrapper<CreditBatchTargetDTO, CreditBatchTargetSearchForm> searchCreditBatchTargets(CreditBatchTargetSearchForm searchForm);

    ResponseWrapper<String> createCreditExportDataAndGetAssetUrl(DataExportRequest request);

    ResponseWrapper<String> createCreditBatchExportDataAndGetAssetUrl(DataExportRequest request);
}
