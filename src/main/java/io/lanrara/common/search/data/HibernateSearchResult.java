/*
 * Wraps one page of Hibernate Search hits together with the page size used to fetch it, so that
 * the total hit count and the page count can be read from one object.
 */
package io.lanrara.common.search.data;

import org.hibernate.search.engine.search.query.SearchResult;

/**
 * One page of Hibernate Search hits with the totals.
 */
public class HibernateSearchResult<T> {

    private final SearchResult<T> result;

    private final int pageSize;

    public HibernateSearchResult(SearchResult<T> result, int pageSize) {
        this.result = result;
        this.pageSize = pageSize;
    }

    public SearchResult<T> getResult() {
        return result;
    }

    public long getTotalCount() {
        return result.total().hitCount();
    }

    public int getTotalPage() {
        // Ceiling division: 45 hits at 20 per page give (45 + 19) / 20 = 3 pages, and 0 hits give
        // 0 pages. A page size of 0 makes this throw ArithmeticException.
        return (int) ((getTotalCount() + pageSize - 1) / pageSize);
    }
}
