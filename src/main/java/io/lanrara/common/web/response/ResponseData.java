/*
 * A ResponseEntity whose body is a ResponseWrapper, with shortcuts to the wrapper's error and
 * data.
 */
package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;

public class ResponseData<T> extends ResponseEntity<ResponseWrapper<T>> {

    public ResponseData(ResponseWrapper<T> body, HttpStatusCode status) {
        super(body, status);
    }

    /**
     * An answer counts as an error exactly when its wrapper carries an ErrorDTO, whatever the HTTP
     * status or the data.
     */
    public boolean isError() {
        return getError() != null;
    }

    public ErrorDTO getError() {
        return getBody().getError();
    }

    public T getData() {
        return getBody().getData();
    }
}
