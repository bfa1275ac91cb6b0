/*
 * Runs credit operations in the same process by implementing CreditClientService on top of
 * CreditManageService. Every method passes its arguments to the same-named CreditManageService
 * method unchanged and returns that result's getBody(), so callers get the wrapper types the
 * client interface declares. The bean exists only when the payment service or the monolithic
 * deployment is enabled. Only operations declared by CreditClientService are forwarded, so
 * CreditManageService.depositCreditBatch is not reachable through this class.
 */
package io.lanrara.payment.credit.service;

import io.lanrara.common.web.request.data.DataExportRequest;
import io.lanrara.common.web.response.ResponseListWrapper;
import io.lanrara.common.web.response.ResponseWrapper;
import io.lanrara.endpoint.payment.CreditClientService;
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

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.stereotype.Service;

/**
 * Both properties default to false, so the bean is registered only when at least one is set to
 * true. If neither is set, no implementation of CreditClientService comes from this class.
 */
@ConditionalOnExpression(
        "${platform.config.microservice.payment:false}"
        + " || "
        + "${platform.config.microservice.monolithic:false}"
)
@Service("rcmCreditClientService")
public class CreditDirectService implements CreditClientService {

    /**
     * Injected through the constructor. Every call is delegated here, so any validation or
     * transaction handling happens in CreditManageService, not in this class.
     */
    protected final CreditManageService client;

    public CreditDirectService(CreditManageService client) {
        this.client = client;
    }

    @Override
    public ResponseListWrapper<CreditDTO, CreditSearchForm> searchCredits(CreditSearchForm searchForm) {
        // The search form goes through unchanged, so paging and filter fields are read downstream.
        return client.searchCredits(searchForm).getBody();
    }

    @Override
    public ResponseWrapper<CreditDTO> viewCredit(Long id) {
        return client.viewCredit(id).getBody();
    }

    @Override
    public ResponseWrapper<CreditDTO> viewCreditByAccountNumber(String accountNumber) {
        return client.viewCreditByAccountNumber(accountNumber).getBody();
    }

    /**
     * The body carries a Long, which the signature suggests is the new credit's id.
     */
    @Override
    public ResponseWrapper<Long> issueCredit(CreditIssueRequest request) {
        return client.issueCredit(request).getBody();
    }

    @Override
    public ResponseWrapper<CreditBalanceDTO> checkBalance(RequestCheckBalance requestCheckBalance) {
        return client.checkBalance(requestCheckBalance).getBody();
    }

    @Override
    public ResponseWrapper<CreditBalanceDTO> deposit(RequestDeposit requestDeposit) {
        return client.deposit(requestDeposit).getBody();
    }

    /**
     * Subtract, deposit and rollback all return a CreditBalanceDTO body, so a caller reads the
     * resulting balance from the same call.
     */
    @Override
    public ResponseWrapper<CreditBalanceDTO> subtract(RequestProcess requestProcess) {
        return client.subtract(requestProcess).getBody();
    }

    @Override
    public ResponseWrapper<CreditBalanceDTO> rollback(RequestRollback rollback) {
        return client.rollback(rollback).getBody();
    }

    /**
     * The Boolean body reports the outcome. This class adds no check of its own on id.
     */
    @Override
    public ResponseWrapper<Boolean> closeAccount(Long id) {
        return client.closeAccount(id).getBody();
    }

    @Override
    public ResponseListWrapper<CreditTransactionDTO, CreditTransactionSearchForm> searchTransactions(CreditTransactionSearchForm searchForm) {
        return client.searchTransactions(searchForm).getBody();
    }

    @Override
    public ResponseWrapper<CreditTransactionDTO> viewTransaction(Long transactionId) {
        return client.viewTransaction(transactionId).getBody();
    }

    /**
     * Returns only a Boolean body, not the updated transaction.
     */
    @Override
    public ResponseWrapper<Boolean> updateTransaction(RequestUpdate request) {
        return client.updateTransaction(request).getBody();
    }

    @Override
    public ResponseListWrapper<CreditBatchDTO, CreditBatchSearchForm> searchCreditBatchs(CreditBatchSearchForm searchForm) {
        return client.searchCreditBatchs(searchForm).getBody();
    }

    @Override
    public ResponseWrapper<Long> createCreditBatch(CreditBatchForm form) {
        return client.createCreditBatch(form).getBody();
    }

    @Override
    public ResponseListWrapper<CreditBatchTargetDTO, CreditBatchTargetSearchForm> searchCreditBatchTargets(CreditBatchTargetSearchForm searchForm) {
        return client.searchCreditBatchTargets(searchForm).getBody();
    }

    /**
     * Both export methods return a String body, which the method names describe as an asset URL.
     */
    @Override
    public ResponseWrapper<String> createCreditExportDataAndGetAssetUrl(DataExportRequest request) {
        return client.createCreditExportDataAndGetAssetUrl(request).getBody();
    }

    @Override
    public ResponseWrapper<String> createCreditBatchExportDataAndGetAssetUrl(DataExportRequest request) {
        return client.createCreditBatchExportDataAndGetAssetUrl(request).getBody();
    }

    @Override
    public ResponseWrapper<CreditBatchDTO> viewCreditBatch(Long id) {
        // Same delegation pattern as the other lookups: passes the id through and unwraps the
        // body.
        return client.viewCreditBatch(id).getBody();
    }
}
