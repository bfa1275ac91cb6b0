/*
 * Describes CreditTransactionXref, a link row carrying an amount between a parent and a child
 * CreditTransaction, for type-safe queries. Both ends are QCreditTransaction paths: the full
 * constructor builds them at once when the PathInits allow and otherwise leaves them to the lazy
 * accessors. Because QCreditTransaction in turn lists these links, the inits decide how far eager
 * construction goes along that cycle.
 */
package io.lanrara.payment.credit.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * io.lanrara.payment.credit.domain.QCreditTransactionXref is a Querydsl query type for CreditTransactionXref
 */
public class QCreditTransactionXref extends EntityPathBase<CreditTransactionXref> {

    private static final long serialVersionUID = 154269000L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCreditTransactionXref creditTransactionXref = new QCreditTransactionXref("creditTransactionXref");

    public final NumberPath<java.math.BigDecimal> amount = createNumber("amount", java.math.BigDecimal.class);

    /**
     * Both transaction ends are protected and may stay null until their accessors run.
     */
    protected QCreditTransaction childTransaction;

    public final NumberPath<Long> id = createNumber("id", Long.class);

    protected QCreditTransaction parentTransaction;

    public QCreditTransactionXref(String variable) {
        this(CreditTransactionXref.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCreditTransactionXref(Path<? extends CreditTransactionXref> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCreditTransactionXref(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCreditTransactionXref(PathMetadata metadata, PathInits inits) {
        this(CreditTransactionXref.class, metadata, inits);
    }

    public QCreditTransactionXref(Class<? extends CreditTransactionXref> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // inits.get hands the sub-tree for childTransaction to the nested path, so whether that
        // transaction's own credit path is built eagerly depends on how deep the inits reach.
        this.childTransaction = inits.isInitialized("childTransaction") ? new QCreditTransaction(forProperty("childTransaction"), inits.get("childTransaction")) : null;
        // Same pattern for the parent end; both ends share the QCreditTransaction type but use
        // separate property names, so they render as different property paths.
        this.parentTransaction = inits.isInitialized("parentTransaction") ? new QCreditTransaction(forProperty("parentTransaction"), inits.get("parentTransaction")) : null;
    }

    // Created on first access when not set up by the path inits
    public QCreditTransaction childTransaction() {
        if (childTransaction == null) {
            childTransaction = new QCreditTransaction(forProperty("childTransaction"));
        }
        return childTransaction;
    }

    // Created on first access when not set up by the path inits
    public QCreditTransaction parentTransaction() {
        if (parentTransaction == null) {
            parentTransaction = new QCreditTransaction(forProperty("parentTransaction"));
        }
        return parentTransaction;
    }

}
