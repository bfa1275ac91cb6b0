/*
 * Serves credit accounts, their transactions, credit batches and data exports over REST. Each
 * endpoint method passes its argument to the single CreditManageService it holds and returns that
 * service's ResponseEntity unchanged, so status codes and bodies are decided in the service.
 * updateTransaction is the only method that does work here: it copies the path id onto the request
 * body before delegating.
 */
package io.lanrara.payment.credit.controller;

import io.lanrara.common.web.request.data.DataExportRequest;
import io.lanrara.common.web.response.ResponseListWrapper;
import io.lanrara.common.web.response.ResponseWrapper;
import io.lanrara.endpoint.payment.CreditEndpoint;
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
import io.lanrara.payment.credit.service.CreditManageService;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

/**
 * Implements CreditEndpoint, so each public method here fulfils one operation of that interface
 * and adds no logic of its own.
 */
@RestController
public class CreditController implements CreditEndpoint {

  /**
   * Set once in the constructor and shared by every request; all reads, balance changes and
   * exports go through it.
   */
  private final CreditManageService service;

  /**
   * Spring supplies the service through this sole constructor, and with no setter the reference
   * cannot change afterwards.
   */
  public CreditController(CreditManageService service) {
    this.service = service;
  }

  @Override
  public ResponseEntity<ResponseListWrapper<CreditDTO, CreditSearchForm>> searchCredits(CreditSearchForm searchForm) {
    return this.service.searchCredits(searchForm);
  }

  @Override
  public ResponseEntity<ResponseWrapper<CreditDTO>> viewCredit(Long id) {
    return this.service.viewCredit(id);
  }

  @Override
  public ResponseEntity<ResponseWrapper<CreditDTO>> viewCreditByAccountNumber(String accountNumber) {
    return this.service.viewCreditByAccountNumber(accountNumber);
  }

  /**
   * The Long payload comes straight from the service; the request is neither checked nor altered
   * here.
   */
  @Override
  public ResponseEntity<ResponseWrapper<Long>> issueCredit(CreditIssueRequest request) {
    return this.service.issueCredit(request);
  }

  /**
   * Balance check, deposit, subtraction and rollback all answer with a CreditBalanceDTO built by
   * the service.
   */
  @Override
  public ResponseEntity<ResponseWrapper<CreditBalanceDTO>> checkBalance(RequestCheckBalance requestCheckBalance) {
    return this.service.checkBalance(requestCheckBalance);
  }

  @Override
  public ResponseEntity<ResponseWrapper<CreditBalanceDTO>> deposit(RequestDeposit requestDeposit) {
    return this.service.deposit(requestDeposit);
  }

  @Override
  public ResponseEntity<ResponseWrapper<CreditBalanceDTO>> subtract(RequestProcess requestProcess) {
    return this.service.subtract(requestProcess);
  }

  @Override
  public ResponseEntity<ResponseWrapper<CreditBalanceDTO>> rollback(RequestRollback rollback) {
    return this.service.rollback(rollback);
  }

  /**
   * The id is passed on without any null or range check here.
   */
  @Override
  public ResponseEntity<ResponseWrapper<Boolean>> closeAccount(Long id) {
    return this.service.closeAccount(id);
  }

  @Override
  public ResponseEntity<ResponseListWrapper<CreditTransactionDTO, CreditTransactionSearchForm>> searchTransactions(CreditTransactionSearchForm searchForm) {
    return this.service.searchTransactions(searchForm);
  }

  @Override
  public ResponseEntity<ResponseWrapper<CreditTransactionDTO>> viewTransaction(Long transactionId) {
    return this.service.viewTransaction(transactionId);
  }

  @Override
  public ResponseEntity<ResponseWrapper<Boolean>> updateTransaction(Long transactionId, RequestUpdate request) {
    // Replaces any id the body carried with the path id, so the service receives the transaction
    // named in the path; a null request throws a NullPointerException here, before the service is
    // called.
    request.setId(transactionId);
    return this.service.updateTransaction(request);
  }

  @Override
  public ResponseEntity<ResponseListWrapper<CreditBatchDTO, CreditBatchSearchForm>> searchCreditBatchs(CreditBatchSearchForm searchForm) {
    return this.service.searchCreditBatchs(searchForm);
  }

  @Override
  public ResponseEntity<ResponseWrapper<Long>> createCreditBatch(CreditBatchForm form) {
    return this.service.createCreditBatch(form);
  }

  @Override
  public ResponseEntity<ResponseWrapper<CreditBatchDTO>> viewCreditBatch(Long id) {
    return this.service.viewCreditBatch(id);
  }

  @Override
  public ResponseEntity<ResponseListWrapper<CreditBatchTargetDTO, CreditBatchTargetSearchForm>> searchCreditBatchTargets(CreditBatchTargetSearchForm searchForm) {
    return this.service.searchCreditBatchTargets(searchForm);
  }

  /**
   * Both export methods hand the request on untouched and return the service's String payload.
   */
  @Override
  public ResponseEntity<ResponseWrapper<String>> createCreditExportDataAndGetAssetUrl(DataExportRequest request) {
    return this.service.createCreditExportDataAndGetAssetUrl(request);
  }

  @Override
  public ResponseEntity<ResponseWrapper<String>> createCreditBatchExportDataAndGetAssetUrl(DataExportRequest request) {
    return this.service.createCreditBatchExportDataAndGetAssetUrl(request);
  }
}
