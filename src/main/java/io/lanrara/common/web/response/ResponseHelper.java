/*
 * Each method either fills a fresh ResponseWrapper or takes a list wrapper, and picks the status
 * from whether an ErrorDTO is present, so the status agrees with the body's error field.
 */
package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;

/**
 * Builds answers: data with 200, or an error with the HTTP status of its error type.
 */
public class ResponseHelper {

    private static final Logger log = LoggerFactory.getLogger(ResponseHelper.class);

    public static <T> ResponseData<T> result(T data) {
        ResponseWrapper<T> wrapper = new ResponseWrapper<>();
        wrapper.setData(data);
        return new ResponseData<>(wrapper, HttpStatus.OK);
    }

    public static <T> ResponseData<T> result(Exception e) {
        ErrorDTO error = new ErrorDTO(e);
        // Only statuses of 500 and above are logged with the stack trace, so client errors such as
        // 400 or 404 are returned without a log entry.
        if (error.getStatus() >= 500) {
            log.error("Request failed", e);
        }
        ResponseWrapper<T> wrapper = new ResponseWrapper<>();
        wrapper.setError(error);
        // The status number comes straight from the ErrorDTO, e.g. 404 becomes HttpStatusCode 404.
        return new ResponseData<>(wrapper, HttpStatusCode.valueOf(error.getStatus()));
    }

    public static <T, F> ResponseListData<T, F> resultList(ResponseListWrapper<T, F> listWrapper) {
        ErrorDTO error = listWrapper.getError();
        // A list wrapper that carries an error takes that error's status, and otherwise gets 200.
        return new ResponseListData<>(listWrapper, error == null ? HttpStatus.OK : HttpStatusCode.valueOf(error.getStatus()));
    }
}
