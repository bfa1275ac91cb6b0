package io.lanrara.common.search.data;

import io.lanrara.common.jpa.query.type.ConditionOperatorType;
import io.lanrara.common.jpa.query.type.QueryConditionType;
import io.lanrara.common.web.request.data.SearchForm;

import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

/**
 * The conditions and page of a search: each named form property that is set must equal the
 * entity's property of the same name, and each added predicate must hold; a condition whose value
 * is null or empty is left out. Pages come from the form, newest (highest id) first.
 */
public class SimpleSearchContext {

    protected final Class<?> entityClass;

    protected final SearchForm<?> searchForm;

    protected final List<Condition> conditions = new ArrayList<>();

    /**
     * Each named property is read through the form's getter and becomes an equality condition on
     * the same-named entity property.
     */
    public SimpleSearchContext(Class<?> entityClass, SearchForm<?> searchForm, String... properties) {
        this.entityClass = entityClass;
        this.searchForm = searchForm;
        BeanWrapperImpl form = new BeanWrapperImpl(searchForm);
        for (String property : properties) {
            addSearchPredicate(ConditionOperatorType.AND, property, QueryConditionType.EQUAL, form.getPropertyValue(property));
        }
    }

    /**
     * Adds that the entity property at the dotted path (e.g. "credit.id") meets the condition.
     */
    public SimpleSearchContext addSearchPredicate(ConditionOperatorType operator, String path,
                                                  QueryConditionType condition, Object value) {
        // Only null and the empty string are dropped; a blank string, zero or false still becomes
        // a condition.
        if (value != null && !"".equals(value)) {
            conditions.add(new Condition(operator, path, condition, value));
        }
        return this;
    }

    public <T> Specification<T> toSpecification() {
        return (root, query, builder) -> {
            List<Predicate> predicates = new ArrayList<>();
            for (Condition condition : conditions) {
                Path<?> path = root;
                // A dotted path walks the associations: "credit.id" becomes
                // root.get("credit").get("id").
                for (String name : condition.path().split("\\.")) {
                    path = path.get(name);
                }
                // Only NOT_EQUAL is negated; every other condition type is compared for equality.
                predicates.add(condition.condition() == QueryConditionType.NOT_EQUAL
                    ? builder.notEqual(path, condition.value())
                    : builder.equal(path, condition.value()));
            }
            // With no conditions the conjunction is empty and holds for every row, so the page
            // covers all entities.
            return builder.and(predicates.toArray(new Predicate[0]));
        };
    }

    public Pageable getPageable() {
        // The entity must have an "id" property to sort on; the page counts from 0.
        return PageRequest.of(searchForm.getPage(), searchForm.getSize(), Sort.by(Sort.Direction.DESC, "id"));
    }

    protected record Condition(ConditionOperatorType operator, String path, QueryConditionType condition, Object value) {
    }
}
