/*
 * Gives Querydsl typed paths over the Credit entity, so queries can filter and sort on account
 * number, currency, credit type and id, and can join the credit's transactions, without writing
 * property names as strings. The static credit instance is the usual root. The three constructors
 * build a root from a variable name, from an existing path's type and metadata, or from given
 * metadata.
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
import com.querydsl.core.types.dsl.StringPath;

/**
 * io.lanrara.payment.credit.domain.QCredit is a Querydsl query type for Credit
 */
public class QCredit extends EntityPathBase<Credit> {

    private static final long serialVersionUID = -1370183426L;

    /**
     * Its alias credit names the entity in rendered queries, so a query that needs two Credit
     * roots must build a second instance with another variable name.
     */
    public static final QCredit credit = new QCredit("credit");

    public final StringPath accountNumber = createString("accountNumber");

    public final ListPath<CreditTransaction, QCreditTransaction> creditTransactions = this.<CreditTransaction, QCreditTransaction>createList("creditTransactions", CreditTransaction.class, QCreditTransaction.class, PathInits.DIRECT2);

    public final ComparablePath<io.lanrara.common.jpa.domain.type.CreditType> creditType = createComparable("creditType", io.lanrara.common.jpa.domain.type.CreditType.class);

    public final StringPath currency = createString("currency");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public QCredit(String variable) {
        super(Credit.class, PathMetadataFactory.forVariable(variable));
    }

    public QCredit(Path<? extends Credit> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCredit(PathMetadata metadata) {
        super(Credit.class, metadata);
    }

}
