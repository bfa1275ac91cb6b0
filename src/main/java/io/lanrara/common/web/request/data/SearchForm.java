package io.lanrara.common.web.request.data;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Paging of a search: the page (from 0) and its size.
 */
@Getter
@Setter
public class SearchForm<T extends SearchForm<T>> implements Serializable {

    /**
     * PageRequest rejects a negative page or a size below one.
     */
    protected int page = 0;

    protected int size = 20;
}
