/*
 * Describes the CreditBatch entity for type-safe queries: number and enum paths for its scalar
 * columns, and a list path whose elements are QCreditBatchTarget, so a query can join from a batch
 * into its targets. Every property path hangs off the metadata passed to the constructor, so one
 * class serves both as a root alias and as a nested property.
 */
package io.lanrara.payment.credit.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ComparablePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * io.lanrara.payment.credit.domain.QCreditBatch is a Querydsl query type for CreditBatch
 */
public class QCreditBatch extends EntityPathBase<CreditBatch> {

    private static final long serialVersionUID = -1592820183L;

    public static final QCreditBatch creditBatch = new QCreditBatch("creditBatch");

    public final NumberPath<Integer> affectedCount = createNumber("affectedCount", Integer.class);

    public final NumberPath<java.math.BigDecimal> amount = createNumber("amount", java.math.BigDecimal.class);

    public final ComparablePath<io.lanrara.common.jpa.domain.type.CreditAddType> creditAddType = createComparable("creditAddType", io.lanrara.common.jpa.domain.type.CreditAddType.class);

    /**
     * Joining on this path or calling any() yields QCreditBatchTarget elements, whose
     * creditBatch() leads back to a QCreditBatch, so navigation can loop between the two types.
     */
    public final ListPath<CreditBatchTarget, QCreditBatchTarget> creditBatchTargets = this.<CreditBatchTarget, QCreditBatchTarget>createList("creditBatchTargets", CreditBatchTarget.class, QCreditBatchTarget.class, PathInits.DIRECT2);

    public final ComparablePath<io.lanrara.common.jpa.domain.type.CreditType> creditType = createComparable("creditType", io.lanrara.common.jpa.domain.type.CreditType.class);

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public QCreditBatch(String variable) {
        super(CreditBatch.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies another path's type and metadata, so the result refers to the same alias as that
     * path.
     */
    public QCreditBatch(Path<? extends CreditBatch> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCreditBatch(PathMetadata metadata) {
        super(CreditBatch.class, metadata);
    }

}
