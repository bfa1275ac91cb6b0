package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Body of a single-result answer: the data, or the error.
 */
@Getter
@Setter
@NoArgsConstructor
public class ResponseWrapper<T> implements Serializable {

    protected T data;

    /**
     * A non-null error marks the answer as failed, the same rule ResponseListData.isError applies
     * to list bodies.
     */
    protected ErrorDTO error;
}
