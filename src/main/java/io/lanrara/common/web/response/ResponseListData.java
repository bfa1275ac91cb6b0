/*
 * Wraps a list answer's body and HTTP status in a Spring ResponseEntity and reads the error and
 * the page's items straight from that body, so each getter needs a non-null body.
 */
package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

import java.util.List;

import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;

public class ResponseListData<T, F> extends ResponseEntity<ResponseListWrapper<T, F>> {

    public ResponseListData(ResponseListWrapper<T, F> body, HttpStatusCode status) {
        super(body, status);
    }

    public boolean isError() {
        return getError() != null;
    }

    public ErrorDTO getError() {
        return getBody().getError();
    }

    public List<T> getData() {
        return getBody().getList();
    }
}
