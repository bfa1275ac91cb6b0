/*
 * Exposes credit account management: searching and viewing accounts, transactions and batches,
 * issuing accounts, depositing, subtracting and rolling back amounts, closing accounts, and
 * exporting accounts and batches to spreadsheets. Persistence goes through CreditService, and
 * every mutating path calls pre and post hooks on the handler from CreditServiceExtensionManager
 * around the domain calls on Credit and CreditTransaction. Lookups share a set of helpers that
 * enforce ownership: a FRONT site user may touch only their own credit, and an ADMIN user is
 * required for closing accounts. Failures are caught and returned as error responses rather than
 * thrown, except where a helper deliberately rethrows CreditException for its caller to wrap.
 * Deposit, subtract and on-demand issuance also manage transactions explicitly through
 * TransactionHelper.
 */
package io.lanrara.payment.credit.service;

import io.lanrara.cms.popup.service.exception.PopupException;
import io.lanrara.common.configuration.platform.DataProviderConfig;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.common.jpa.domain.type.CreditAddType;
import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.jpa.domain.type.PaymentProcessType;
import io.lanrara.common.jpa.query.type.ConditionOperatorType;
import io.lanrara.common.jpa.query.type.QueryConditionType;
import io.lanrara.common.jpa.transaction.TransactionHelper;
import io.lanrara.common.money.Money;
import io.lanrara.common.search.data.HibernateSearchContext;
import io.lanrara.common.search.data.HibernateSearchResult;
import io.lanrara.common.user.domain.User;
import io.lanrara.common.user.domain.event.UserEvent;
import io.lanrara.common.user.service.UserServiceHelper;
import io.lanrara.common.util.EntityFieldHelper;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.type.SiteType;
import io.lanrara.common.web.generic.CacheListWrapper;
import io.lanrara.common.web.generic.RemoveListWrapper;
import io.lanrara.common.web.request.data.DataExportRequest;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.common.web.response.ResponseHelper;
import io.lanrara.common.web.response.ResponseListData;
import io.lanrara.common.web.response.ResponseListWrapper;
import io.lanrara.customer.config.CustomerSettings;
import io.lanrara.endpoint.asset.AssetUploadHelper;
import io.lanrara.payment.config.PaymentSetting;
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
import io.lanrara.payment.credit.data.RequestAmount;
import io.lanrara.payment.credit.data.RequestCheckBalance;
import io.lanrara.payment.credit.data.RequestDeposit;
import io.lanrara.payment.credit.data.RequestProcess;
import io.lanrara.payment.credit.data.RequestRollback;
import io.lanrara.payment.credit.data.RequestUpdate;
import io.lanrara.payment.credit.domain.Credit;
import io.lanrara.payment.credit.domain.CreditBatch;
import io.lanrara.payment.credit.domain.CreditBatchTarget;
import io.lanrara.payment.credit.domain.CreditBatchTransaction;
import io.lanrara.payment.credit.domain.CreditTransaction;
import io.lanrara.payment.credit.domain.CreditTransactionXref;
import io.lanrara.payment.credit.service.exception.CreditErrorType;
import io.lanrara.payment.credit.service.exception.CreditException;
import io.lanrara.payment.credit.service.extension.CreditServiceExtensionHandler;
import io.lanrara.payment.credit.service.extension.CreditServiceExtensionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dhatim.fastexcel.BorderSide;
import org.dhatim.fastexcel.BorderStyle;
import org.dhatim.fastexcel.Workbook;
import org.dhatim.fastexcel.Worksheet;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCreditManageService")
public class CreditManageServiceImpl implements CreditManageService {

    /**
     * Storage and queries for credits, transactions, batches and batch targets; every read and
     * write in this class passes through it.
     */
    private final CreditService creditService;
    /**
     * Source of the extension handler proxy used for all pre and post hooks; it is reached only
     * through getExtensionManager().
     */
    private final CreditServiceExtensionManager extensionManager;

    public CreditManageServiceImpl(CreditService creditService, CreditServiceExtensionManager extensionManager) {
        this.creditService = creditService;
        this.extensionManager = extensionManager;
    }

    @Override
    @CacheListWrapper(region = "creditManageService")
    public ResponseListData<CreditDTO, CreditSearchForm> searchCredits(CreditSearchForm searchForm) {
        ResponseListWrapper<CreditDTO, CreditSearchForm> listWrapper = new ResponseListWrapper<>(searchForm);
        try {
            List<Credit> credits;
            // Uses the Hibernate Search index when the platform enables it, passing three credit
            // field names to the search context; otherwise it uses the paged repository query.
            // Both branches fill the same total page and total count values.
            if (DataProviderConfig.useHibernateSearch()) {
                HibernateSearchContext<Credit, CreditSearchForm> context = new HibernateSearchContext<>(Credit.class, searchForm, "accountNumber", "currency", "creditType");
                HibernateSearchResult<Credit> result = context.getResult();
                listWrapper.setTotalPage(result.getTotalPage());
                listWrapper.setTotalCount(result.getTotalCount());
                credits = result.getResult().hits();
            } else {
                Page<Credit> page = creditService.getCredits(searchForm);
                listWrapper.setTotalCount(page.getTotalElements());
                listWrapper.setTotalPage(page.getTotalPages());
                credits = page.getContent();
            }

            // Each entity is converted through build(Credit), which runs one current-total query
            // per credit, so a page of 20 credits costs 20 extra amount lookups.
            for (Credit credit : CollectionUtils.emptyIfNull(credits)) {
                listWrapper.addListItem(this.build(credit));
            }

        } catch (Exception e) {
            listWrapper.setError(new ErrorDTO(e));
        }
        return ResponseHelper.resultList(listWrapper);
    }

    /**
     * Loads by id and rejects access when a FRONT user asks for someone else's credit; a null id
     * yields an ID_REQUIRED error response.
     */
    @Override
    public ResponseData<CreditDTO> viewCredit(Long id) {
        try {
            Credit credit = getCreditById(id);
            validateCurrentUser(credit);
            return ResponseHelper.result(build(credit));
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    @Override
    public ResponseData<CreditDTO> viewCreditByAccountNumber(String accountNumber) {
        try {
            // An empty account number is rejected here because the lookup below would otherwise
            // return NOT_FOUND, which hides the real cause.
            if (StringUtils.isEmpty(accountNumber)) {
                throw new CreditException(CreditErrorType.ACCOUNT_NUMBER_REQUIRED);
            }

            // getCreditByAccountNumber also runs the ownership check, so no separate
            // validateCurrentUser call is needed.
            Credit credit = getCreditByAccountNumber(accountNumber);
            return ResponseHelper.result(build(credit));
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Creates a new credit account for a user, credit type and currency, and returns its id. At
     * most one account may exist per combination of those three values.
     */
    @RemoveListWrapper(region = "creditManageService")
    @Override
    @Transactional
    public ResponseData<Long> issueCredit(CreditIssueRequest request) {
        try {
            String userId = request.getUserId();
            // The user id is required. When request.getUserCreated() is true, the check that the
            // current user matches the target user is skipped; syncUserData relies on this.
            validateUserId(userId, true, request.getUserCreated());

            CreditType creditType = request.getCreditType();
            Money initialAmount = request.getInitialAmount();
            // The currency of the initial amount decides which account is checked for uniqueness,
            // so the same user can hold one account of a given type in each currency.
            String currencyCode = initialAmount.getCurrencyCode();

            Credit credit = creditService.findCreditByCreditType(creditType, userId, currencyCode);
            if (credit != null) {
                throw new CreditException(CreditErrorType.ALREADY_ISSUED);
            }
            ExtensionResultHolder<CreditIssueRequest> resultHolder = new ExtensionResultHolder<CreditIssueRequest>().withResult(request);
            ExtensionResultStatusType status = getExtensionManager().preIssueCredit(resultHolder);
            // The extension may replace the whole request. Its result is used only when the
            // handler reports something other than NOT_HANDLED.
            if (!status.equals(ExtensionResultStatusType.NOT_HANDLED)) {
                request = resultHolder.getResult();
            }
            // The post hook receives the request as it was after any extension change, together
            // with the account number assigned at save time.
            credit = Credit.issue(request);
            credit = creditService.save(credit);
            getExtensionManager().postIssueCredit(request, credit.getAccountNumber());
            return ResponseHelper.result(credit.getId());
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Applies a list of deposits as one unit under a new transaction named CREDIT_BATCH. Each
     * successful deposit is recorded as a CreditBatchTransaction that links the batch id to the
     * alias of that deposit's transaction.
     */
    @Override
    @RemoveListWrapper(region = "creditManageService")
    public ResponseData<Boolean> depositCreditBatch(CreditBatchDepositRequest request) {
        try {
            TransactionStatus status = TransactionHelper.createTransaction("CREDIT_BATCH", TransactionDefinition.PROPAGATION_REQUIRES_NEW);
            try {
                List<CreditBatchTransaction> transactions = new ArrayList<>();
                for (RequestDeposit req : request.getDeposits()) {
                    // deposit() reports failure through its response rather than by throwing. The
                    // error type is turned back into an exception here so that the whole batch
                    // takes the failure path.
                    ResponseData<CreditBalanceDTO> data = this.deposit(req);
                    if (data.isError()) {
                        throw new CreditException((CreditErrorType) data.getError().getServiceErrorType());
                    }
                    CreditBalanceDTO balance = data.getData();
                    String transactionAlias = balance.getLastTransactionAlias();
                    transactions.add(new CreditBatchTransaction(request.getCreditBatchId(), transactionAlias));
                }
                // Link rows are saved only after every deposit has succeeded. For three deposits,
                // three aliases are gathered in request order and saved together.
                boolean result = creditService.saveAll(transactions);
                // The second argument is false on success and true in the catch block below, so
                // one failed deposit marks the whole batch, including deposits that had already
                // succeeded.
                TransactionHelper.finalizeTransaction(status, false);
                return ResponseHelper.result(result);
            } catch (Exception e) {
                TransactionHelper.finalizeTransaction(status, true);
                return ResponseHelper.result(e);
            }
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * A non-empty account number takes precedence. Without one, the account is resolved from
     * credit type, user and currency, which can create an empty account as a side effect.
     */
    @Override
    public ResponseData<CreditBalanceDTO> checkBalance(RequestCheckBalance requestCheckBalance) {
        return StringUtils.isNotEmpty(requestCheckBalance.getAccountNumber()) ?
                checkBalance(requestCheckBalance.getAccountNumber(), requestCheckBalance.isSyncExternal()) :
                checkBalance(requestCheckBalance.getCreditType(), requestCheckBalance.getUserId(), requestCheckBalance.getCurrency(), requestCheckBalance.isSyncExternal());
    }

    protected ResponseData<CreditBalanceDTO> checkBalance(final String accountNumber, boolean syncExternal) {
        try {
            Credit credit = getCreditByAccountNumber(accountNumber);
            return ResponseHelper.result(getCreditBalance(credit, syncExternal));
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    protected ResponseData<CreditBalanceDTO> checkBalance(CreditType creditType, final String userId, String currency, boolean syncExternal) {
        try {
            // A missing credit type falls back to CUSTOMER_CREDIT and a missing currency falls
            // back to the default Money currency. A request that carries only a user id therefore
            // checks that user's customer credit in the default currency.
            if (creditType == null) {
                creditType = CreditType.CUSTOMER_CREDIT;
            }
            // The user id is required. The current user must match it unless that user's site type
            // is other than FRONT.
            validateUserId(userId, true, false);
            if (currency == null) {
                currency = Money.defaultCurrency().getCurrencyCode();
            }
            // If no matching account exists, getCreditByCreditType issues a zero-balance account,
            // so checking a balance can write to the database.
            Credit credit = this.getCreditByCreditType(creditType, userId, currency);
            return ResponseHelper.result(getCreditBalance(credit, syncExternal));
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Adds an amount to a resolved credit account. It guards against repeating the same external
     * id and returns the new balance tagged with the alias of the created transaction.
     */
    @Transactional
    @RemoveListWrapper(region = "creditManageService")
    @Override
    public ResponseData<CreditBalanceDTO> deposit(final RequestDeposit requestDeposit) {
        try {
            // Resolves by account number or by credit type, may issue a missing account, and
            // rejects inactive accounts with NOT_ACTIVE.
            Credit credit = getCreditForProcess(requestDeposit);
            CreditDTO dto = build(credit);
            ExtensionResultHolder<String> resultHolder = new ExtensionResultHolder<>();
            ExtensionResultStatusType status = getExtensionManager().preDeposit(dto, requestDeposit, resultHolder);
            // When the extension handles the pre-deposit step, its result replaces the request's
            // external id, even when that result is null.
            if (!status.equals(ExtensionResultStatusType.NOT_HANDLED)) {
                requestDeposit.setExternalId(resultHolder.getResult());
            }

            // Duplicate detection runs only when an external id is present. A repeat matches on
            // credit type, the ADD process type, the external id and the transaction type. Before
            // the error is raised, the rollback hook lets the extension undo whatever preDeposit
            // did.
            if (StringUtils.isNotEmpty(requestDeposit.getExternalId())) {
                boolean duplicated = creditService.isDuplicatedTransaction(requestDeposit.getCreditType(), PaymentProcessType.ADD, requestDeposit.getExternalId(), requestDeposit.getTransactionType());
                if (duplicated) {
                    getExtensionManager().preDepositRollback(dto, requestDeposit);
                    throw new CreditException(CreditErrorType.DUPLICATED_PROCESS_FOR_EXTERNAL_ID);
                }
            }

            // Credit.deposit both changes the account and creates the transaction; saving the
            // credit persists both before the totals are read back.
            final CreditTransaction transaction = credit.deposit(requestDeposit);
            credit = creditService.save(credit);

            // The balance is read after the save, so it already includes this deposit. Passing
            // false skips the external sync.
            CreditBalanceDTO balance = getCreditBalance(credit, false)
                    .withLastTransactionAlias(transaction.getAlias());
            getExtensionManager().postDeposit(balance, transaction.getAlias(), requestDeposit);
            return ResponseHelper.result(balance);
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Mirrors deposit for removing an amount, but the transaction is opened and closed by hand
     * with PROPAGATION_REQUIRED, so it joins an enclosing transaction if there is one. Duplicates
     * are matched with the SUBTRACT process type.
     */
    @RemoveListWrapper(region = "creditManageService")
    @Override
    public ResponseData<CreditBalanceDTO> subtract(RequestProcess requestProcess) {
        TransactionStatus transactionStatus = TransactionHelper.createTransaction("subtractCredit", TransactionDefinition.PROPAGATION_REQUIRED);
        try {
            Credit credit = getCreditForProcess(requestProcess);
            CreditDTO dto = build(credit);
            ExtensionResultHolder<String> resultHolder = new ExtensionResultHolder<>();
            ExtensionResultStatusType status = getExtensionManager().preSubtract(dto, requestProcess, resultHolder);
            if (!status.equals(ExtensionResultStatusType.NOT_HANDLED)) {
                requestProcess.setExternalId(resultHolder.getResult());
            }
            if (StringUtils.isNotEmpty(requestProcess.getExternalId())) {
                boolean duplicated = creditService.isDuplicatedTransaction(requestProcess.getCreditType(), PaymentProcessType.SUBTRACT, requestProcess.getExternalId(), requestProcess.getTransactionType());
                if (duplicated) {
                    getExtensionManager().preSubtractRollback(dto, requestProcess);
                    throw new CreditException(CreditErrorType.DUPLICATED_PROCESS_FOR_EXTERNAL_ID);
                }
            }
            // Any limit on the amount that can be subtracted is enforced by Credit.subtract. An
            // exception from it reaches the catch block, which finalizes with the failure flag.
            final CreditTransaction transaction = credit.subtract(requestProcess);
            credit = creditService.save(credit);
            CreditBalanceDTO balance = getCreditBalance(credit, false).withLastTransactionAlias(transaction.getAlias());
            getExtensionManager().postSubtract(balance, transaction.getAlias(), requestProcess);
            // Finalization happens only after the post hook, so a failure inside postSubtract also
            // takes the failure path.
            TransactionHelper.finalizeTransaction(transactionStatus, false);
            return ResponseHelper.result(balance);
        } catch (Exception e) {
            TransactionHelper.finalizeTransaction(transactionStatus, true);
            return ResponseHelper.result(e);
        }
    }

    /**
     * Reverses one transaction identified by its id and returns the account's balance afterwards.
     * The ownership check runs against the transaction's credit.
     */
    @RemoveListWrapper(region = "creditManageService")
    @Transactional
    @Override
    public ResponseData<CreditBalanceDTO> rollback(RequestRollback requestRollback) {
        try {
            Optional<CreditTransaction> optional = creditService.findCreditTransactionById(requestRollback.getTransactionId());
            if (optional.isEmpty()) {
                throw new CreditException(CreditErrorType.NO_CREDIT_TRANSACTION);
            }
            CreditTransaction transaction = optional.get();
            Credit credit = transaction.getCredit();
            validateCurrentUser(credit);
            // The transaction DTO is built before the rollback so the pre hook sees the original
            // state, then rebuilt after the save so the post hook sees the rolled-back state.
            CreditTransactionDTO dto = build(transaction);
            getExtensionManager().preRollback(requestRollback, dto);
            transaction.rollback(requestRollback.getMessage());
            credit = creditService.save(credit);
            dto = build(transaction);
            getExtensionManager().postRollback(build(credit), dto, requestRollback);
            return ResponseHelper.result(getCreditBalance(credit, false));
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Deactivates an account. Only a logged-in ADMIN site user may do this, and any other caller
     * gets NOT_ADMIN_USER.
     */
    @RemoveListWrapper(region = "creditManageService")
    @Override
    public ResponseData<Boolean> closeAccount(final Long id) {
        try {
            User user = UserServiceHelper.getCurrentUserData();
            if (user == null || !user.getSiteType().equals(SiteType.ADMIN)) {
                throw new CreditException(CreditErrorType.NOT_ADMIN_USER);
            }
            Credit credit = getCreditById(id);
            CreditDTO dto = build(credit);
            // An account that is already inactive returns false without calling the hook or
            // saving, so repeating the call makes no change.
            if (!credit.isActive()) {
                return ResponseHelper.result(false);
            }
            // The pre hook runs before the flag changes, so an exception thrown by the extension
            // leaves the account active.
            getExtensionManager().preCloseAccount(dto);
            credit.setActive(false);
            creditService.save(credit);
            return ResponseHelper.result(true);
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Lists the transactions of one credit, which must be identified by a credit id or a non-blank
     * account number; otherwise the response carries REQUIRED_ID_OR_ACCOUNTNUMBER. No ownership
     * check is made here.
     */
    @Override
    public ResponseListData<CreditTransactionDTO, CreditTransactionSearchForm> searchTransactions(CreditTransactionSearchForm searchForm) {
        ResponseListWrapper<CreditTransactionDTO, CreditTransactionSearchForm> listWrapper = new ResponseListWrapper<>(searchForm);
        try {
            if (searchForm.getCreditId() == null && StringUtils.isBlank(searchForm.getAccountNumber())) {
                throw new CreditException(CreditErrorType.REQUIRED_ID_OR_ACCOUNTNUMBER);
            }
            Page<CreditTransaction> page = creditService.getCreditTransactions(searchForm);
            listWrapper.setTotalCount(page.getTotalElements());
            listWrapper.setTotalPage(page.getTotalPages());
            List<CreditTransaction> transactions = page.getContent();
            for (CreditTransaction transaction : CollectionUtils.emptyIfNull(transactions)) {
                listWrapper.addListItem(build(transaction));
            }
        } catch (Exception e) {
            listWrapper.setError(new ErrorDTO(e));
        }
        return ResponseHelper.resultList(listWrapper);
    }

    /**
     * Loads a single transaction and applies the same FRONT ownership rule as the account views.
     */
    @Override
    public ResponseData<CreditTransactionDTO> viewTransaction(Long transactionId) {
        try {
            CreditTransaction transaction = getCreditTransaction(transactionId);
            Credit credit = transaction.getCredit();
            validateCurrentUser(credit);
            return ResponseHelper.result(build(transaction));
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Edits the fields of a transaction that can be changed. It always overwrites cause and
     * description and touches the credit's updatedAt, so list caches in the region are evicted.
     */
    @RemoveListWrapper(region = "creditManageService")
    @Transactional
    @Override
    public ResponseData<Boolean> updateTransaction(RequestUpdate request) {
        try {
            CreditTransaction transaction = getCreditTransaction(request.getId());
            Credit credit = transaction.getCredit();
            validateCurrentUser(credit);
            // Confirmation and exception flags apply only to transactions that added an amount.
            // Each flag can be set only while it is still false and only when the request supplies
            // a value, so a confirmed transaction keeps its type and availability window.
            if (transaction.isAddedTransaction()) {
                if (!transaction.isConfirmed() && request.getConfirmed() != null) {
                    transaction.setConfirmed(request.getConfirmed());
                    transaction.setTransactionType(request.getTransactionType());
                    transaction.setAvailableAt(request.getAvailableAt());
                    transaction.setAvailableUntil(request.getAvailableUntil());
                }
                if (!transaction.isExcepted() && request.getExcepted() != null) {
                    transaction.setExcepted(request.getExcepted());
                }
            }
            // Cause and description are copied even when the request leaves them null, which
            // clears any existing values.
            transaction.setCause(request.getCause());
            transaction.setDescription(request.getDescription());
            creditService.save(transaction);
            credit.setUpdatedAt(LocalDateTime.now());
            creditService.save(credit);
            return ResponseHelper.result(true);
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Lists credit batches through Hibernate Search or the repository, like searchCredits. On the
     * search path, the credit type from the form is added as an AND equality predicate.
     */
    @Override
    public ResponseListData<CreditBatchDTO, CreditBatchSearchForm> searchCreditBatchs(CreditBatchSearchForm searchForm) {
        ResponseListWrapper<CreditBatchDTO, CreditBatchSearchForm> listWrapper = new ResponseListWrapper<>(searchForm);
        try {
            List<CreditBatch> list;
            if (DataProviderConfig.useHibernateSearch()) {
                HibernateSearchContext<CreditBatch, CreditBatchSearchForm> context = new HibernateSearchContext<>(CreditBatch.class, searchForm, "creditAddType");
                context.addSearchPredicate(ConditionOperatorType.AND, "creditType", QueryConditionType.EQUAL, searchForm.getCreditType());
                HibernateSearchResult<CreditBatch> searchResult = context.getResult();
                listWrapper.setTotalPage(searchResult.getTotalPage());
                listWrapper.setTotalCount(searchResult.getTotalCount());
                list = searchResult.getResult().hits();
            } else {
                Page<CreditBatch> page = creditService.getCreditBatchs(searchForm);
                listWrapper.setTotalCount(page.getTotalElements());
                listWrapper.setTotalPage(page.getTotalPages());
                list = page.getContent();
            }
            for (CreditBatch batch : CollectionUtils.emptyIfNull(list)) {
                listWrapper.addListItem(this.build(batch));
            }
        } catch (Exception e) {
            listWrapper.setError(new ErrorDTO(e));
        }
        return ResponseHelper.resultList(listWrapper);
    }

    /**
     * Copies the common entity fields through EntityFieldHelper, then sets the amount, credit
     * type, add type and affected count explicitly.
     */
    protected CreditBatchDTO build(CreditBatch batch) {
        return EntityFieldHelper.parse(new CreditBatchDTO(), batch)
                .withAmount(batch.getAmount())
                .withCreditType(batch.getCreditType())
                .withCreditAddType(batch.getCreditAddType())
                .withAffectedCount(batch.getAffectedCount());
    }

    @Transactional
    @RemoveListWrapper(region = "creditManageService")
    @Override
    public ResponseData<Long> createCreditBatch(CreditBatchForm form) {
        try {
            // Called only for the check it makes on the current user's site type; its return value
            // is not used.
            UserServiceHelper.getCurrentUser(SiteType.ADMIN);
            CreditBatch batch = CreditBatch.create(form);
            batch = creditService.save(batch);
            return ResponseHelper.result(batch.getId());
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    @Override
    public ResponseData<CreditBatchDTO> viewCreditBatch(final Long id) {
        try {
            Optional<CreditBatch> optional = creditService.findCreditBatchById(id);
            if (optional.isEmpty()) {
                throw new CreditException(CreditErrorType.BATCH_NOT_FOUND);
            }
            return ResponseHelper.result(build(optional.get()));
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Unlike the other searches, this method has no try block, so a repository exception reaches
     * the caller instead of becoming an error response.
     */
    @Override
    public ResponseListData<CreditBatchTargetDTO, CreditBatchTargetSearchForm> searchCreditBatchTargets(CreditBatchTargetSearchForm searchForm) {
        ResponseListWrapper<CreditBatchTargetDTO, CreditBatchTargetSearchForm> listWrapper = new ResponseListWrapper<>(searchForm);
        Page<CreditBatchTarget> page = creditService.getCreditBatchTargets(searchForm);
        listWrapper.setTotalPage(page.getTotalPages());
        listWrapper.setTotalCount(page.getTotalElements());
        for (CreditBatchTarget target : CollectionUtils.emptyIfNull(page.getContent())) {
            listWrapper.addListItem(this.build(target));
        }
        return ResponseHelper.resultList(listWrapper);
    }

    /**
     * Writes every credit that matches the search form into an xlsx workbook, uploads the file as
     * an asset and returns the uploaded name. The request's properties map keys to header labels;
     * its keys select columns and its values become the header row.
     */
    @Override
    public ResponseData<String> createCreditExportDataAndGetAssetUrl(DataExportRequest request) {
        CreditSearchForm searchForm = (CreditSearchForm) request.getSearchForm();
        LinkedHashMap<String, String> properties = request.getProperties();
        try {
            final List<String> propertyNames = new ArrayList<>(properties.keySet());
            final List<String> names = new ArrayList<>(properties.values());
            // The name combines the lowercased credit type with the current time, and it also
            // serves as the temp file prefix.
            final String fileName = "export-" + searchForm.getCreditType().getType().toLowerCase() + "-" + org.joda.time.LocalDateTime.now();
            try (final ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                final Workbook wb = new Workbook(os, fileName, "1.0");
                final Worksheet ws = wb.newWorksheet(LocalDate.now().toString());
                // Styles row 0 across as many columns as there are properties. With three
                // properties, columns 0 to 2 get the bold, centered, shaded header style.
                ws.range(0, 0, 0, propertyNames.size() - 1).style()
                        .horizontalAlignment("center").bold()
                        .borderColor("000000").borderStyle(BorderSide.DIAGONAL, BorderStyle.THICK)
                        .shadeRows("555555", 1)
                        .fontColor("FFFFFF")
                        .set();
                int i = 0;
                // Header labels are written in the map's insertion order, one per column, each 10
                // units wide.
                for (String name : names) {
                    final int number = i++;
                    ws.value(0, number, name);
                    ws.width(number, 10);
                    ws.rowHeight(0, 24);
                }
                int page = 0;
                int rowNumber = 1;
                // Pages from 0 upward through searchCredits and stops at the first empty page. An
                // error response is turned into a PopupException, which the outer catch returns as
                // an error.
                for (; ; ) {
                    searchForm.setPage(page++);
                    ResponseListData<CreditDTO, CreditSearchForm> response = this.searchCredits(searchForm);
                    if (response.isError()) {
                        throw new PopupException(response.getError());
                    }
                    if (CollectionUtils.isEmpty(response.getData())) {
                        break;
                    }
                    for (CreditDTO dto : response.getData()) {
                        int number = 0;
                        // Column 0 of every data row holds the id whether or not it was requested.
                        // The remaining cells follow the fixed order accountNumber, amount,
                        // loginName, createdAt, active, and only requested keys take a cell.
                        ws.value(rowNumber, number++, dto.getId());
                        if (properties.containsKey("accountNumber")) {
                            ws.value(rowNumber, number++, dto.getAccountNumber());
                        }
                        if (properties.containsKey("amount")) {
                            ws.value(rowNumber, number++, dto.getAmount().stringValue());
                        }
                        if (properties.containsKey("loginName")) {
                            ws.value(rowNumber, number++, dto.getLoginName());
                        }
                        if (properties.containsKey("createdAt")) {
                            ws.value(rowNumber, number++, LocalDateTimeUtil.format(dto.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
                        }
                        if (properties.containsKey("active")) {
                            ws.value(rowNumber, number++, dto.isActive());
                        }
                        ++rowNumber;
                    }
                }
                // The workbook must be finished before the buffer is read, or the xlsx bytes would
                // be incomplete.
                wb.finish();

                InputStream is = new ByteArrayInputStream(os.toByteArray());
                // The bytes go through a temp file because AssetUploadHelper.uploadAsset takes a
                // File; the file is removed once the upload returns.
                final Path path = Files.createTempFile(fileName, ".xlsx");
                FileUtils.copyInputStreamToFile(is, path.toFile());
                final String uploadFileName = AssetUploadHelper.uploadAsset(path.toFile());
                Files.delete(path);
                return ResponseHelper.result(uploadFileName);
            }
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }


    /**
     * Same export flow as createCreditBatchExportDataAndGetAssetUrl's credit counterpart, applied
     * to credit batches and paged through searchCreditBatchs.
     */
    @Override
    public ResponseData<String> createCreditBatchExportDataAndGetAssetUrl(DataExportRequest request) {
        CreditBatchSearchForm searchForm = (CreditBatchSearchForm) request.getSearchForm();
        LinkedHashMap<String, String> properties = request.getProperties();
        try {
            final List<String> propertyNames = new ArrayList<>(properties.keySet());
            final List<String> names = new ArrayList<>(properties.values());
            final String fileName = "export-credit-batch-" + org.joda.time.LocalDateTime.now();
            try (final ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                final Workbook wb = new Workbook(os, fileName, "1.0");
                final Worksheet ws = wb.newWorksheet(LocalDate.now().toString());
                ws.range(0, 0, 0, propertyNames.size() - 1).style()
                        .horizontalAlignment("center").bold()
                        .borderColor("000000").borderStyle(BorderSide.DIAGONAL, BorderStyle.THICK)
                        .shadeRows("555555", 1)
                        .fontColor("FFFFFF")
                        .set();
                int i = 0;
                for (String name : names) {
                    final int number = i++;
                    ws.value(0, number, name);
                    ws.width(number, 10);
                    ws.rowHeight(0, 24);
                }
                int page = 0;
                int rowNumber = 1;
                for (; ; ) {
                    searchForm.setPage(page++);
                    ResponseListData<CreditBatchDTO, CreditBatchSearchForm> response = this.searchCreditBatchs(searchForm);
                    if (response.isError()) {
                        throw new PopupException(response.getError());
                    }
                    if (CollectionUtils.isEmpty(response.getData())) {
                        break;
                    }
                    for (CreditBatchDTO dto : response.getData()) {
                        int number = 0;
                        // The id is always in column 0. The other cells follow the fixed order
                        // name, amount, availableAt, availableUntil, affectedCount, loginName,
                        // createdAt for the requested keys only.
                        ws.value(rowNumber, number++, dto.getId());
                        if (properties.containsKey("name")) {
                            ws.value(rowNumber, number++, dto.getName());
                        }
                        if (properties.containsKey("amount")) {
                            ws.value(rowNumber, number++, dto.getAmount());
                        }
                        if (properties.containsKey("availableAt")) {
                            ws.value(rowNumber, number++, LocalDateTimeUtil.format(dto.getAvailableAt(), "yyyy-MM-dd HH:mm:ss"));
                        }
                        if (properties.containsKey("availableUntil")) {
                            ws.value(rowNumber, number++, LocalDateTimeUtil.format(dto.getAvailableUntil(), "yyyy-MM-dd HH:mm:ss"));
                        }
                        if (properties.containsKey("affectedCount")) {
                            ws.value(rowNumber, number++, dto.getAffectedCount());
                        }
                        if (properties.containsKey("loginName")) {
                            // Pages through every target of this batch for each row, so the export
                            // cost grows with the number of targets per batch.
                            ws.value(rowNumber, number++, getCreditBatchTargetLoginNames(dto.getId()));
                        }
                        if (properties.containsKey("createdAt")) {
                            ws.value(rowNumber, number++, LocalDateTimeUtil.format(dto.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
                        }
                        ++rowNumber;
                    }
                }
                wb.finish();

                InputStream is = new ByteArrayInputStream(os.toByteArray());
                final Path path = Files.createTempFile(fileName, ".xlsx");
                FileUtils.copyInputStreamToFile(is, path.toFile());
                final String uploadFileName = AssetUploadHelper.uploadAsset(path.toFile());
                Files.delete(path);
                return ResponseHelper.result(uploadFileName);
            }
        } catch (Exception e) {
            return ResponseHelper.result(e);
        }
    }

    /**
     * Joins the login names of all targets of a batch with commas, paging from 0 until an empty
     * page. An error on any page returns an empty string and drops the names already gathered.
     */
    private String getCreditBatchTargetLoginNames(Long creditBatchId) {
        StringJoiner joiner = new StringJoiner(",");
        CreditBatchTargetSearchForm searchForm = new CreditBatchTargetSearchForm().withCreditBatchId(creditBatchId);
        for (int page = 0; ; ) {
            searchForm.setPage(page++);
            ResponseListData<CreditBatchTargetDTO, CreditBatchTargetSearchForm> response = this.searchCreditBatchTargets(searchForm);
            if (response.isError()) {
                return "";
            }
            if (CollectionUtils.isEmpty(response.getData())) {
                return joiner.toString();
            }
            for (CreditBatchTargetDTO dto : response.getData()) {
                joiner.add(dto.getLoginName());
            }
        }
    }

    /**
     * Looks up the user profile for each target separately, so a page of targets triggers one
     * lookup per row.
     */
    protected CreditBatchTargetDTO build(CreditBatchTarget target) {
        return new CreditBatchTargetDTO()
                .withId(target.getId())
                .withUser(UserServiceHelper.getUserProfile(target.getUserId(), true));
    }

    protected CreditTransaction getCreditTransaction(final Long transactionId) throws CreditException {
        Optional<CreditTransaction> optional = creditService.findCreditTransactionById(transactionId);
        if (optional.isEmpty()) {
            throw new CreditException(CreditErrorType.NO_CREDIT_TRANSACTION);
        }
        return optional.get();
    }

    /**
     * Builds the transaction DTO recursively. Each parent transaction found through the xref table
     * is built the same way, so a rollback that points at its original transaction embeds that
     * original transaction along with its own parents.
     */
    protected CreditTransactionDTO build(final CreditTransaction transaction) {
        List<CreditTransactionDTO> parentTransactions = new ArrayList<>();
        List<CreditTransactionXref> xrefs = creditService.getParentCreditTransactions(transaction);
        for (CreditTransactionXref xref : CollectionUtils.emptyIfNull(xrefs)) {
            parentTransactions.add(build(xref.getParentTransaction()));
        }
        return new CreditTransactionDTO()
                .withProcessType(transaction.getProcessType())
                .withTransactionType(transaction.getTransactionType())
                .withAmount(transaction.getAmount())
                .withCreatedAt(transaction.getCreatedAt())
                .withCreatedBy(transaction.getCreatedBy())
                .withRemainAmount(transaction.isAddedTransaction() ? transaction.getRemainAmount() : BigDecimal.ZERO)
                .withCause(transaction.getCause())
                .withConfirmed(transaction.isConfirmed())
                .withExcepted(transaction.isExcepted())
                .withDescription(transaction.getDescription())
                .withParentCreditTransactions(parentTransactions)
                .withAvailableAt(transaction.getAvailableAt())
                .withAvailableUntil(transaction.getAvailableUntil())
                .withExternalId(transaction.getExternalId())
                .withId(transaction.getId());
    }

    /**
     * Computes the current and expected totals in the credit's currency. When syncExternal is
     * true, the extension syncs first so the totals reflect the external state.
     */
    protected CreditBalanceDTO getCreditBalance(Credit credit, boolean syncExternal) throws CreditException {
        if (syncExternal) {
            getExtensionManager().syncExternalCredit(build(credit));
        }

        BigDecimal currentAmount = creditService.getCurrentTotalAmount(credit.getId());
        BigDecimal expectedAmount = creditService.getExpectedTotalAmount(credit.getId());

        final Money total = new Money(currentAmount, credit.getJavaCurrency());
        final Money expected = new Money(expectedAmount, credit.getJavaCurrency());
        return new CreditBalanceDTO(credit.getAccountNumber())
                .withCreditType(credit.getCreditType())
                .withCurrent(total)
                .withExpected(expected);
    }

    protected Credit getCreditById(Long id) throws CreditException {
        if (id == null) {
            throw new CreditException(CreditErrorType.ID_REQUIRED);
        }
        Optional<Credit> optional = creditService.findCreditById(id);
        if (optional.isEmpty()) {
            throw new CreditException(CreditErrorType.NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Returns NOT_FOUND for an unknown account number. Ownership is checked only after the credit
     * is found, so a missing account and an account the user does not own produce different
     * errors.
     */
    protected Credit getCreditByAccountNumber(String accountNumber) throws CreditException {
        Credit credit = creditService.findCreditByAccountNumber(accountNumber);
        if (credit == null) {
            throw new CreditException(CreditErrorType.NOT_FOUND);
        }
        validateCurrentUser(credit);
        return credit;
    }

    protected CreditDTO build(Credit credit) {
        BigDecimal amount = creditService.getCurrentTotalAmount(credit.getId());
        return new CreditDTO()
                .withAmount(new Money(amount, credit.getJavaCurrency()))
                .withCreditType(credit.getCreditType())
                .withAccountNumber(credit.getAccountNumber())
                .withCurrency(credit.getCurrency())
                .withActive(credit.isActive())
                .withAudit(credit.getAudit())
                .withId(credit.getId())
                .withExternalId(credit.getExternalId())
                .withTenantAlias(credit.getTenantAlias())
                .withUser(credit.getUser());
    }

    /**
     * Requires a logged-in user. Only FRONT users are limited to credits whose user id matches
     * their own; ADMIN and other site types may access any credit.
     */
    protected void validateCurrentUser(Credit credit) throws CreditException {
        User user = UserServiceHelper.getCurrentUserData();
        if (user == null) {
            throw new CreditException(CreditErrorType.NO_AUTHORIZATION);
        }
        if (user.getSiteType().equals(SiteType.FRONT)) {
            if (!credit.getUserId().equals(user.getId())) {
                throw new CreditException(CreditErrorType.NOT_OWNED_CREDIT);
            }
        }
    }

    /**
     * Finds the account for a type, user and currency, and issues one with a zero balance if none
     * exists. The ownership check runs on whichever credit is returned.
     */
    protected Credit getCreditByCreditType(CreditType creditType, String userId, String currency) throws CreditException {
        Credit credit = creditService.findCreditByCreditType(creditType, userId, currency);
        if (credit == null) {
            TransactionStatus status = TransactionHelper.createTransaction("ISSUE_CREDIT", TransactionDefinition.PROPAGATION_REQUIRED);
            try {
                // issueCredit returns an error response instead of throwing, so a failed issue
                // leaves getData() null. getCreditById(null) then throws ID_REQUIRED, and the
                // catch turns that into FAILED_TO_ISSUE_CREDIT.
                ResponseData<Long> issue = issueCredit(
                        new CreditIssueRequest(userId,
                                new RequestAmount(new Money(BigDecimal.ZERO, currency))
                                        .withCreditType(creditType)
                                        .withTransactionType(CreditAddType.ISSUE.getType())
                                        .withCause(CreditAddType.ISSUE.getTranslatedType())));
                TransactionHelper.finalizeTransaction(status, false);
                Long creditId = issue.getData();
                credit = getCreditById(creditId);
            } catch (Exception e) {
                e.printStackTrace();
                TransactionHelper.finalizeTransaction(status, true);
                throw new CreditException(CreditErrorType.FAILED_TO_ISSUE_CREDIT);
            }
        }
        validateCurrentUser(credit);
        return credit;
    }

    /**
     * Resolves the account for deposit and subtract. A non-empty account number wins over the
     * credit type; with neither, the result is NOT_FOUND. Inactive accounts are rejected with
     * NOT_ACTIVE.
     */
    protected Credit getCreditForProcess(RequestProcess requestProcess) throws CreditException {
        String userId = requestProcess.getUserId();
        String accountNumber = requestProcess.getAccountNumber();
        String currencyCode = requestProcess.getAmount().getCurrencyCode();
        CreditType creditType = requestProcess.getCreditType();

        // An empty user id is replaced with the current user's id, so later issuance targets the
        // caller when no user is named.
        userId = validateUserBeforeProcess(userId);

        Credit credit = null;
        try {
            if (StringUtils.isNotEmpty(accountNumber)) {
                credit = getCreditByAccountNumber(accountNumber);
            } else if (creditType != null) {
                credit = getCreditByCreditType(creditType, userId, currencyCode);
            }
        } catch (CreditException e) {
            // Only NOT_FOUND triggers issuance, and only when both a credit type and a user id are
            // known. Ownership and authorization errors are rethrown unchanged.
            if (e.getErrorType().equals(CreditErrorType.NOT_FOUND)) {
                /* 크레딧 계좌를 발급한다. */
                if (creditType != null && StringUtils.isNotBlank(userId)) {
                    CreditIssueRequest request = new CreditIssueRequest(userId,
                            new RequestAmount(new Money(BigDecimal.ZERO, currencyCode))
                                    .withCreditType(creditType)
                                    .withCause("Issue account initialized.")
                                    .withTransactionType(CreditAddType.ISSUE.getType()));
                    // This path saves a new zero-balance account directly, without the existence
                    // check or the extension hooks that issueCredit runs.
                    credit = Credit.issue(request);
                    credit = creditService.save(credit);
                }
            } else {
                throw e;
            }
        }

        if (credit == null) {
            throw new CreditException(CreditErrorType.NOT_FOUND);
        }

        if (!credit.isActive()) {
            throw new CreditException(CreditErrorType.NOT_ACTIVE);
        }
        return credit;
    }

    /**
     * Returns the user id to act for. A given id must belong to an existing user, and for FRONT
     * callers it must be the caller's own id; otherwise the id of the logged-in user is used.
     */
    protected String validateUserBeforeProcess(String userId) throws CreditException {
        if (!StringUtils.isEmpty(userId)) {
            validateUserId(userId, false, false);
        } else {
            User user = UserServiceHelper.getCurrentUserData();
            if (user == null) {
                throw new CreditException(CreditErrorType.NO_AUTHORIZATION);
            }
            userId = user.getId();
        }
        return userId;
    }

    /**
     * An empty id either fails with USER_ID_REQUIRED or is accepted silently, depending on
     * required. A non-empty id must resolve to a user, or USER_NOT_FOUND is raised.
     */
    protected void validateUserId(String userId, boolean required, Boolean userCreated) throws CreditException {
        if (StringUtils.isEmpty(userId)) {
            if (required) {
                throw new CreditException(CreditErrorType.USER_ID_REQUIRED);
            }
            return;
        }
        /**
         * userId 존재하는 사용자인지 확인함.
         */
        User user = UserServiceHelper.getUserData(userId);
        if (user == null) {
            throw new CreditException(CreditErrorType.USER_NOT_FOUND);
        }
        /**
         * 웹에서 정상적인 처리시(전달되는 userId는 현재 User의 id와 같아야함.)
         */
        if (!BooleanUtils.toBoolean(userCreated)) {
            User currentUser = UserServiceHelper.getCurrentUserData();
            if (currentUser == null) {
                throw new CreditException(CreditErrorType.NO_AUTHORIZATION);
            }
            if (currentUser.getSiteType().equals(SiteType.FRONT)) {
                if (!user.equals(currentUser)) {
                    throw new CreditException(CreditErrorType.NOT_OWNED_CREDIT);
                }
            }
        }
    }

    /**
     * Reads the configured initial amount, using the lowercased credit type name as the settings
     * key.
     */
    protected Money getInitialAmount(CreditType creditType) {
        return new Money(PaymentSetting.getSettings().getInitialAmountCredit(creditType.getType().toLowerCase()));
    }

    @RemoveListWrapper(region = "creditManageService")
    public void syncUserData(UserEvent userEvent) {
        if (CustomerSettings.getSettings().isCreditSyncEnabled()) {
            switch (userEvent.getAction()) {
                case CREATE:
                    List<CreditType> creditTypes = CreditType.getUserAssignableCreditTypes();
                    for (CreditType creditType : CollectionUtils.emptyIfNull(creditTypes)) {
                        RequestAmount amount = new RequestAmount(getInitialAmount(creditType))
                                .withCreditType(creditType)
                                .withCause(CreditAddType.ISSUE.getDescription())
                                .withTransactionType(CreditAddType.ISSUE.getType());
                        // The third argument marks the user as just created, which skips the
                        // current-user match in validateUserId. The response is not inspected, so
                        // an account that already exists is skipped quietly.
                        CreditIssueRequest request = new CreditIssueRequest(userEvent.getId(), amount, true);
                        this.issueCredit(request);
                    }
                    break;
                case DELETE:
                    creditTypes = CreditType.getUserAssignableCreditTypes();
                    for (CreditType creditType : creditTypes) {
                        List<Credit> credits = creditService.getCredits(userEvent.getId(), creditType);
                        if (CollectionUtils.isNotEmpty(credits)) {
                            List<Long> ids = credits.stream().map(Credit::getId).collect(Collectors.toList());
                            // Each account goes through closeAccount, which requires the current
                            // user to be an ADMIN. Responses are ignored, so failed closes leave
                            // those accounts active without notice.
                            ids.forEach(this::closeAccount);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the proxy from the manager on every call instead of caching it in a field.
     */
    private CreditServiceExtensionHandler getExtensionManager() {
        return this.extensionManager.getProxy();
    }
}
