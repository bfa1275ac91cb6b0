package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Body of a list answer: one page of items with the search form that chose them and the totals.
 */
@Getter
@Setter
@NoArgsConstructor
public class ResponseListWrapper<T, F> implements Serializable {

    /**
     * Starts empty rather than null, so addListItem works straight after either constructor.
     */
    protected List<T> list = new ArrayList<>();

    protected F searchForm;

    protected long totalCount;

    protected int totalPage;

    protected ErrorDTO error;

    /**
     * Totals stay zero and error stays null until they are set.
     */
    public ResponseListWrapper(F searchForm) {
        this.searchForm = searchForm;
    }

    public void addListItem(T item) {
        list.add(item);
    }
}
