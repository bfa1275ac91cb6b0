/*
 * Defines the credit service's fixed set of error constants, each pairing a type code, an English
 * label, a Korean user-facing description, a message key and an HTTP status code. The class
 * extends the shared EnumType, so its values behave like enum constants while staying an ordinary
 * class. It also implements ErrorType, so CreditException can carry these values and callers can
 * read the status through getStatus.
 */
package io.lanrara.payment.credit.service.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class CreditErrorType extends EnumType<CreditErrorType> implements ErrorType {

    /**
     * The first argument of each constant is its type code and the last is its HTTP status. The
     * status is stored as its int value, so NOT_FOUND here yields 404 from getStatus.
     */
    public static final CreditErrorType NOT_FOUND = new CreditErrorType("NOT_FOUND", "Credit not found", "CREDIT 정보가 존재하지 않습니다.", "not.found", HttpStatus.NOT_FOUND);
    public static final CreditErrorType ID_REQUIRED = new CreditErrorType("ID_REQUIRED", "Credit id required", "CREDIT ID 정보가 필요합니다.", "id.required", HttpStatus.BAD_REQUEST);
    /**
     * Authorization failures use two statuses: NO_AUTHORIZATION maps to 401 for a caller who is
     * not logged in, while NOT_OWNED_CREDIT, NOT_ADMIN_USER and NOT_ACTIVE map to 403.
     */
    public static final CreditErrorType NO_AUTHORIZATION = new CreditErrorType("NO_AUTHORIZATION", "No authorization", "CREDIT 정보를 조회하려면 먼저 로그인 해야 합니다.", "no.authorization", HttpStatus.UNAUTHORIZED);
    public static final CreditErrorType NOT_OWNED_CREDIT = new CreditErrorType("NOT_OWNED_CREDIT", "Credit is not owned", "자신의 CREDIT 정보만 관리할 수 있습니다.", "not.owned.credit", HttpStatus.FORBIDDEN);
    public static final CreditErrorType ACCOUNT_NUMBER_REQUIRED = new CreditErrorType("ACCOUNT_NUMBER_REQUIRED", "AccountNumber required", "CREDIT 계좌 정보가 필요합니다.", "account.number.required", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType USER_NOT_FOUND = new CreditErrorType("USER_NOT_FOUND", "User not found", "User 정보가 존재하지 않습니다.", "user.not.found", HttpStatus.NOT_FOUND);
    public static final CreditErrorType USER_ID_REQUIRED = new CreditErrorType("USER_ID_REQUIRED", "userId is required", "USERID 정보가 필요합니다.", "user.id.required", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType ALREADY_ISSUED = new CreditErrorType("ALREADY_ISSUED", "Credit already issued.", "이미 CREDIT 이 발행되었습니다.", "already.issued", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType LOW_BALANCE = new CreditErrorType("LOW_BALANCE", "Low balance", "CREDIT 잔액이 부족합니다.", "low.balance", HttpStatus.BAD_REQUEST);
    /**
     * Refund, rollback and subtracted-update conflicts map to 500 INTERNAL_SERVER_ERROR rather
     * than 400, so clients see them as server failures.
     */
    public static final CreditErrorType CANNOT_REFUND_TRANSACTION = new CreditErrorType("CANNOT_REFUND_TRANSACTION", "Cannot refund transaction", "차감 트랜잭션에 대해서는 더 이상 환불할 수 없습니다.", "cannot.refund.transaction", HttpStatus.INTERNAL_SERVER_ERROR);
    public static final CreditErrorType NO_CREDIT_TRANSACTION = new CreditErrorType("NO_CREDIT_TRANSACTION", "CreditTransaction not found", "CREDIT 트랜잭션 정보가 존재하지 않습니다.", "no.credit.transaction", HttpStatus.NOT_FOUND);
    public static final CreditErrorType NOT_ADMIN_USER = new CreditErrorType("NOT_ADMIN_USER", "Current user is not admin", "관리자만 사용할 수 있는 기능입니다.", "not.admin.user", HttpStatus.FORBIDDEN);
    public static final CreditErrorType NOT_ACTIVE = new CreditErrorType("NOT_ACTIVE", "Credit is inactive", "사용 중지된 CREDIT 입니다.", "not.active", HttpStatus.FORBIDDEN);
    public static final CreditErrorType CANNOT_ROLLBACK_STATUS = new CreditErrorType("CANNOT_ROLLBACK_STATUS", "Cannot rollback", "이미 롤백됐거나, 유효 잔액이 부족한 경우에는 롤백할 수 없습니다.", "cannot.rollback.status", HttpStatus.INTERNAL_SERVER_ERROR);
    public static final CreditErrorType CANNOT_UPDATE_ON_SUBTRACTED = new CreditErrorType("CANNOT_UPDATE_ON_SUBTRACTED", "Cannot update on subtracted transaction.", "차감 트랜잭션의 정보는 수정할 수 없습니다.", "cannot.update.subtracted", HttpStatus.INTERNAL_SERVER_ERROR);
    public static final CreditErrorType CREDIT_TYPE_REQUIRED = new CreditErrorType("CREDIT_TYPE_REQUIRED", "CreditType is required.", "CREDIT 유형 정보가 필요합니다.", "credit.type.required", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType CAUSE_REQUIRED = new CreditErrorType("CAUSE_REQUIRED", "Cause is required.", "적립 사유를 입력해야 합니다.", "cause.required", HttpStatus.BAD_REQUEST);
    /**
     * The field name AMOUNT_IS_REQUIRED differs from its type code AMOUNT_REQUIRED, so anything
     * matching on the type code must use the latter.
     */
    public static final CreditErrorType AMOUNT_IS_REQUIRED = new CreditErrorType("AMOUNT_REQUIRED", "Amount is required.", "금액을 입력해야 합니다.", "amount.required", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType BATCH_NOT_FOUND = new CreditErrorType("BATCH_NOT_FOUND", "CreditBatch is not found", "CREDIT BATCH 정보가 존재하지 않습니다.", "batch.not.found", HttpStatus.NOT_FOUND);
    public static final CreditErrorType BATCH_TARGET_USER_NOT_FOUND = new CreditErrorType("BATCH_TARGET_USER_NOT_FOUND", "CreditBatchTarget user is not found", "적립 대상 회원 정보를 찾을 수 없습니다.", "batch.target.user.not.found", HttpStatus.NOT_FOUND);
    /**
     * This is the only description that holds a {0} placeholder, so it reads correctly only after
     * a minimum amount value is substituted into it.
     */
    public static final CreditErrorType LESS_THAN_MINIMUM_AMOUNT = new CreditErrorType("LESS_THAN_MINIMUM_AMOUNT", "Amount is less than minimum configuration", "{0} 보다 작은 금액을 설정할 수 없습니다.", "less.than.minimum.amount", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType FAILED_TO_ISSUE_CREDIT = new CreditErrorType("FAILED_TO_ISSUE_CREDIT", "Failed to issue credit", "CREDIT 신규 발급 중 오류가 발생했습니다.", "failed.to.issue.credit", HttpStatus.INTERNAL_SERVER_ERROR);
    public static final CreditErrorType REQUIRED_ID_OR_ACCOUNTNUMBER = new CreditErrorType("REQUIRED_ID_OR_ACCOUNTNUMBER", "Id or account number is required", "ID 나 AccountNumber 중 하나의 값이 반드시 필요합니다.", "required.id.or.account.number", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType DUPLICATED_PROCESS_FOR_EXTERNAL_ID = new CreditErrorType("DUPLICATED_PROCESS_FOR_EXTERNAL_ID", "Duplicated process for exist external id", "동일한 External ID 로 이미 실행된 트랜잭션이 존재합니다", "duplicated.process.for.external.id", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType AVAILABLE_DATE_IS_NOT_VALID = new CreditErrorType("AVAILABLE_DATE_IS_NOT_VALID", "Available date time is not valid", "시작일은 종료일보다 이전이어야 합니다.", "available.date.is.not.valid", HttpStatus.BAD_REQUEST);
    public static final CreditErrorType SUBTRACTION_IS_NOT_MATCHED_REQUESTED_AMOUNT = new CreditErrorType("SUBTRACTION_IS_NOT_MATCHED_REQUESTED_AMOUNT", "Subtrated amount is not matched to requested", "차감 요청한 금액과 계산된 금액이 일치하지 않습니다.", "subtraction.not.matched.requested.amount", HttpStatus.INTERNAL_SERVER_ERROR);

    /**
     * Numeric HTTP status, set once at construction and never changed afterwards.
     */
    private final int status;

    /**
     * Every constant passes the same fixed first argument, 100, to EnumType, followed by its type,
     * friendlyType, description and messageKey. A null status would throw NullPointerException
     * when value() is called.
     */
    public CreditErrorType(String type, String friendlyType, String description, String messageKey, HttpStatus status) {
        super(100, type, friendlyType, description, messageKey);
        this.status = status.value();
    }

    /**
     * The no-argument form leaves the inherited fields to EnumType's own no-arg constructor and
     * defaults the status to 500.
     */
    public CreditErrorType() {
        super();
        this.status = HttpStatus.INTERNAL_SERVER_ERROR.value();
    }

    /**
     * Returns the stored int code, for example 400 for BAD_REQUEST constants such as LOW_BALANCE.
     */
    public int getStatus() {
        return this.status;
    }

}
