/*
 * Supplies typed query paths for the CreditAccumulator entity: a shared root instance plus number
 * paths for amount, id and maxAmount, each registered under the root's metadata so that
 * expressions such as creditAccumulator.amount.lt(creditAccumulator.maxAmount) render against one
 * alias.
 */
package io.lanrara.payment.credit.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

/**
 * io.lanrara.payment.credit.domain.QCreditAccumulator is a Querydsl query type for CreditAccumulator
 */
public class QCreditAccumulator extends EntityPathBase<CreditAccumulator> {

    private static final long serialVersionUID = -1021943755L;

    /**
     * Default root bound to the variable name creditAccumulator; a query that needs the same
     * entity under a second alias must build a new instance with another name.
     */
    public static final QCreditAccumulator creditAccumulator = new QCreditAccumulator("creditAccumulator");

    public final NumberPath<java.math.BigDecimal> amount = createNumber("amount", java.math.BigDecimal.class);

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final NumberPath<java.math.BigDecimal> maxAmount = createNumber("maxAmount", java.math.BigDecimal.class);

    public QCreditAccumulator(String variable) {
        super(CreditAccumulator.class, PathMetadataFactory.forVariable(variable));
    }

    public QCreditAccumulator(Path<? extends CreditAccumulator> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCreditAccumulator(PathMetadata metadata) {
        super(CreditAccumulator.class, metadata);
    }

}
