/*
 * Bundles the six credit-related Spring Data repositories into one Spring bean, so callers reach
 * any of them through a single dependency. Each repository arrives through the constructor and is
 * handed back as-is by its getter; the class adds no queries or transaction handling.
 */
package io.lanrara.payment.credit.dao;

import org.springframework.stereotype.Repository;

/**
 * Name-based lookups must use the explicit bean name rcmCreditDao, not the default creditDao.
 */
@Repository(value = "rcmCreditDao")
public class CreditDao {

  private final CreditRepository repository;

  private final CreditTransactionRepository transactionRepository;

  private final CreditTransactionXrefRepository xrefRepository;

  private final CreditBatchRepository batchRepository;

  private final CreditBatchTargetRepository batchTargetRepository;

  private final CreditBatchTransactionRepository batchTransactionRepository;

  /**
   * All six fields are final and set only here, so each getter returns the injected instance.
   */
  public CreditDao(CreditRepository repository, CreditTransactionRepository transactionRepository,
                   CreditTransactionXrefRepository xrefRepository, CreditBatchRepository batchRepository,
                   CreditBatchTargetRepository batchTargetRepository,
                   CreditBatchTransactionRepository batchTransactionRepository) {
    this.repository = repository;
    this.transactionRepository = transactionRepository;
    this.xrefRepository = xrefRepository;
    this.batchRepository = batchRepository;
    this.batchTargetRepository = batchTargetRepository;
    this.batchTransactionRepository = batchTransactionRepository;
  }

  public CreditRepository getRepository() {
    return repository;
  }

  public CreditTransactionRepository getTransactionRepository() {
    return transactionRepository;
  }

  public CreditTransactionXrefRepository getXrefRepository() {
    return xrefRepository;
  }

  public CreditBatchRepository getBatchRepository() {
    return batchRepository;
  }

  public CreditBatchTargetRepository getBatchTargetRepository() {
    return batchTargetRepository;
  }

  public CreditBatchTransactionRepository getBatchTransactionRepository() {
    return batchTransactionRepository;
  }
}
