/*
 * Contract for the management-level credit operations: searching, viewing and issuing credit
 * accounts, moving balance through deposit, subtract and rollback, and querying transactions,
 * batches and batch targets. Every result is wrapped in ResponseData or ResponseListData.
 * CreditDirectService calls it and unwraps those results. It also inherits UserMappedService.
 */
package io.lanrara.payment.credit.service;

import io.lanrara.common.user.service.UserMappedService;
import io.lanrara.common.web.request.data.DataExportRequest;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.payment.credit.data.CreditBalanceDTO;
import io.lanrara.payment.credit.data.CreditBatchDTO;
import io.lanrara.payment.credit.data.CreditBatchDepositRequest;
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

public interface CreditManageService extends UserMappedService {

    // Credit CRUD.
    ResponseListData<CreditDTO, CreditSearchForm> searchCredits(CreditSearchForm searchForm);
    /**
     * Two lookups for one credit: by numeric id, or by account number.
     */
    ResponseData<CreditDTO> viewCredit(Long id);
    ResponseData<CreditDTO> viewCreditByAccountNumber(String accountNumber);
    /**
     * Returns the id of the issued credit as a Long.
     */
    ResponseData<Long> issueCredit(CreditIssueRequest request);
    /**
     * The only batch-deposit operation here, separate from the per-account deposit below.
     */
    ResponseData<Boolean> depositCreditBatch(CreditBatchDepositRequest request);



    // Transaction Handling.
    ResponseData<CreditBalanceDTO> checkBalance(RequestCheckBalance requestCheckBalance);
    /**
     * Deposit, subtract and rollback each return the balance after the operation, using the same
     * DTO as checkBalance.
     */
    ResponseData<CreditBalanceDTO> deposit(RequestDeposit requestDeposit);
    ResponseData<CreditBalanceDTO> subtract(RequestProcess requestProcess);
    /**
     * Takes its own request type rather than a transaction id, so the request decides what is
     * reversed.
     */
    ResponseData<CreditBalanceDTO> rollback(RequestRollback rollback);
    /**
     * Takes a credit id and reports the outcome as a Boolean.
     */
    ResponseData<Boolean> closeAccount(Long id);

    // Transaction CRUD.
    ResponseListData<CreditTransactionDTO, CreditTransactionSearchForm> searchTransactions(CreditTransactionSearchForm searchForm);
    ResponseData<CreditTransactionDTO> viewTransaction(Long transactionId);
    /**
     * Reports success as a Boolean and does not return the changed transaction.
     */
    ResponseData<Boolean> updateTransaction(RequestUpdate request);


    // Credit Batch CRUD.
    ResponseListData<CreditBatchDTO, CreditBatchSearchForm> searchCreditBatchs(CreditBatchSearchForm searchForm);
    ResponseData<Long> createCreditBatch(CreditBatchForm form);
    /**
     * Batches can be searched, created and viewed here. No update or delete operation is declared.
     */
    ResponseData<CreditBatchDTO> viewCreditBatch(Long id);

    // Credit Batch Target CRUD.
    ResponseListData<CreditBatchTargetDTO, CreditBatchTargetSearchForm> searchCreditBatchTargets(CreditBatchTargetSearchForm searchForm);

    /**
     * Both export operations take a DataExportRequest and return a String that the names describe
     * as an asset URL.
     */
    ResponseData<String> createCreditExportDataAndGetAssetUrl(DataExportRequest request);
    ResponseData<String> createCreditBatchExportDataAndGetAssetUrl(DataExportRequest request);


}
