/*
 * Gives query paths for CreditBatchTransaction: its id, a string alias of a credit transaction,
 * and the target it belongs to. It has no nested entity paths, so each constructor just hands a
 * type and metadata to the base.
 */
package io.lanrara.payment.credit.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * io.lanrara.payment.credit.domain.QCreditBatchTransaction is a Querydsl query type for CreditBatchTransaction
 */
public class QCreditBatchTransaction extends EntityPathBase<CreditBatchTransaction> {

    private static final long serialVersionUID = -42747659L;

    public static final QCreditBatchTransaction creditBatchTransaction = new QCreditBatchTransaction("creditBatchTransaction");

    /**
     * Typed as a Long number path, not an entity path, so filters compare raw ids, as in
     * creditBatchTransaction.creditBatchTarget.eq(7L), and no join to QCreditBatchTarget passes
     * through it.
     */
    public final NumberPath<Long> creditBatchTarget = createNumber("creditBatchTarget", Long.class);

    public final StringPath creditTransactionAlias = createString("creditTransactionAlias");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public QCreditBatchTransaction(String variable) {
        super(CreditBatchTransaction.class, PathMetadataFactory.forVariable(variable));
    }

    public QCreditBatchTransaction(Path<? extends CreditBatchTransaction> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCreditBatchTransaction(PathMetadata metadata) {
        super(CreditBatchTransaction.class, metadata);
    }

}
