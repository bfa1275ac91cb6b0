/*
 * Models CreditTransaction for queries with scalar paths for amounts, flags and text, an enum path
 * for the process type, a nested QCredit path and a list of QCreditTransactionXref links. The
 * constructors pass PathInits down, so the credit path is either built during construction or
 * created lazily by credit(). The list path lets a query join from a transaction to its parent
 * links, and each link's parentTransaction and childTransaction lead back to QCreditTransaction.
 */
package io.lanrara.payment.credit.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * io.lanrara.payment.credit.domain.QCreditTransaction is a Querydsl query type for CreditTransaction
 */
public class QCreditTransaction extends EntityPathBase<CreditTransaction> {

    private static final long serialVersionUID = 997870221L;

    /**
     * DIRECT2 makes isInitialized true for every property of a root instance, so the static
     * creditTransaction gets its credit path up front.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCreditTransaction creditTransaction = new QCreditTransaction("creditTransaction");

    public final NumberPath<java.math.BigDecimal> amount = createNumber("amount", java.math.BigDecimal.class);

    public final StringPath cause = createString("cause");

    public final BooleanPath confirmed = createBoolean("confirmed");

    protected QCredit credit;

    public final StringPath description = createString("description");

    public final BooleanPath excepted = createBoolean("excepted");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    /**
     * Its element type is QCreditTransactionXref, so a join over this list reaches the link's
     * amount and, through that link's accessors, the transactions on either side.
     */
    public final ListPath<CreditTransactionXref, QCreditTransactionXref> parentCreditTransactions = this.<CreditTransactionXref, QCreditTransactionXref>createList("parentCreditTransactions", CreditTransactionXref.class, QCreditTransactionXref.class, PathInits.DIRECT2);

    public final ComparablePath<io.lanrara.common.jpa.domain.type.PaymentProcessType> processType = createComparable("processType", io.lanrara.common.jpa.domain.type.PaymentProcessType.class);

    public final NumberPath<java.math.BigDecimal> remainAmount = createNumber("remainAmount", java.math.BigDecimal.class);

    public final StringPath transactionType = createString("transactionType");

    public QCreditTransaction(String variable) {
        this(CreditTransaction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCreditTransaction(Path<? extends CreditTransaction> path) {
        // Works out the inits for this position from the given path's metadata before delegating,
        // so nested paths are built only where those inits allow.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCreditTransaction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCreditTransaction(PathMetadata metadata, PathInits inits) {
        this(CreditTransaction.class, metadata, inits);
    }

    public QCreditTransaction(Class<? extends CreditTransaction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.credit = inits.isInitialized("credit") ? new QCredit(forProperty("credit")) : null;
    }

    // Created on first access when not set up by the path inits
    public QCredit credit() {
        if (credit == null) {
            credit = new QCredit(forProperty("credit"));
        }
        return credit;
    }

}
