/*
 * Declares the hooks a credit service extension can implement around credit operations, each
 * returning an ExtensionResultStatusType. Issue, deposit, subtract and rollback each have a pre
 * hook and a post hook. Separate hooks cover syncing an external credit, closing an account,
 * initial credit setup, and the start of a deposit or subtract rollback. Some pre hooks take an
 * ExtensionResultHolder, through which a handler can pass a value back along with its status.
 */
package io.lanrara.payment.credit.service.extension;

import io.lanrara.common.extension.ExtensionHandler;
import io.lanrara.common.extension.ExtensionResultHolder;
import io.lanrara.common.extension.ExtensionResultStatusType;
import io.lanrara.payment.credit.data.CreditBalanceDTO;
import io.lanrara.payment.credit.data.CreditDTO;
import io.lanrara.payment.credit.data.CreditIssueRequest;
import io.lanrara.payment.credit.data.CreditTransactionDTO;
import io.lanrara.payment.credit.data.RequestDeposit;
import io.lanrara.payment.credit.data.RequestProcess;
import io.lanrara.payment.credit.data.RequestRollback;
import io.lanrara.payment.credit.service.exception.CreditException;

public interface CreditServiceExtensionHandler extends ExtensionHandler {
	/**
	 * Synchronize external credit
	 */
	ExtensionResultStatusType syncExternalCredit(CreditDTO credit) throws CreditException;

	/**
	 * The issue request reaches this hook only inside the holder, while the matching post hook
	 * gets it directly together with the resulting credit number.
	 */
	ExtensionResultStatusType preIssueCredit(ExtensionResultHolder<CreditIssueRequest> resultHolder) throws CreditException;

	ExtensionResultStatusType postIssueCredit(CreditIssueRequest request, String creditNumber) throws CreditException;

	/**
	 * Besides the credit and the request, this hook and preSubtract get a String holder through
	 * which a handler can hand back a string with its status.
	 */
	ExtensionResultStatusType preDeposit(CreditDTO credit, RequestDeposit request, ExtensionResultHolder<String> resultHolder) throws CreditException;

	/**
	 * Post hooks for deposit and subtract receive the balance together with the credit number and
	 * the original request.
	 */
	ExtensionResultStatusType postDeposit(CreditBalanceDTO balance, String creditNumber, RequestDeposit request) throws CreditException;

	ExtensionResultStatusType preSubtract(CreditDTO credit, RequestProcess request, ExtensionResultHolder<String> resultHolder) throws CreditException;

	ExtensionResultStatusType postSubtract(CreditBalanceDTO balance, String creditNumber, RequestProcess request) throws CreditException;

	/**
	 * Before perform a rollback process
	 */
	ExtensionResultStatusType preRollback(RequestRollback request, CreditTransactionDTO transaction) throws CreditException;

	ExtensionResultStatusType postRollback(CreditDTO credit, CreditTransactionDTO transaction, RequestRollback request) throws CreditException;

	/**
	 * This hook and the three after it declare no CreditException, so implementations cannot throw
	 * that checked exception from them.
	 */
	ExtensionResultStatusType preCloseAccount(CreditDTO credit);

	ExtensionResultStatusType initialCredit(String creditNumber);

	ExtensionResultStatusType preSubtractRollback(CreditDTO credit, RequestProcess request);

	ExtensionResultStatusType preDepositRollback(CreditDTO credit, RequestDeposit request);
}
