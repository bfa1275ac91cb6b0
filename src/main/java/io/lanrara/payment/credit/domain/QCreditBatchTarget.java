/*
 * Lets queries address CreditBatchTarget rows and reach their owning batch through a nested
 * QCreditBatch. Every public constructor funnels into the three-argument one, and its PathInits
 * decide whether that nested path is built at once or left for creditBatch() to build on demand.
 */
package io.lanrara.payment.credit.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * io.lanrara.payment.credit.domain.QCreditBatchTarget is a Querydsl query type for CreditBatchTarget
 */
public class QCreditBatchTarget extends EntityPathBase<CreditBatchTarget> {

    private static final long serialVersionUID = -1195648742L;

    /**
     * With this setting, isInitialized returns true for creditBatch, so root instances such as the
     * static one build the nested batch path eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCreditBatchTarget creditBatchTarget = new QCreditBatchTarget("creditBatchTarget");

    /**
     * Protected and possibly null; callers reach it through creditBatch(), which fills it in when
     * the inits skipped it.
     */
    protected QCreditBatch creditBatch;

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public QCreditBatchTarget(String variable) {
        this(CreditBatchTarget.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCreditBatchTarget(Path<? extends CreditBatchTarget> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCreditBatchTarget(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCreditBatchTarget(PathMetadata metadata, PathInits inits) {
        this(CreditBatchTarget.class, metadata, inits);
    }

    public QCreditBatchTarget(Class<? extends CreditBatchTarget> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // forProperty extends this path's metadata, so the nested path renders as, for example,
        // creditBatchTarget.creditBatch.
        this.creditBatch = inits.isInitialized("creditBatch") ? new QCreditBatch(forProperty("creditBatch")) : null;
    }

    // Created on first access when not set up by the path inits
    public QCreditBatch creditBatch() {
        if (creditBatch == null) {
            creditBatch = new QCreditBatch(forProperty("creditBatch"));
        }
        return creditBatch;
    }

}
