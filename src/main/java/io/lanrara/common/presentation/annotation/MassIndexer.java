package io.lanrara.common.presentation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The search indexer bean that rebuilds an entity's index.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface MassIndexer {
    // The empty @Target allows this only nested inside another annotation, as in
    // AdminEntity.massIndexer.
    String indexer();

    String entityClassName();
}
