package io.lanrara.common.web.request.data;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.LinkedHashMap;

import lombok.Getter;
import lombok.Setter;

/**
 * What to export: the search that selects the rows, and the properties to write, in order, each
 * with its column name. In JSON the search form names its class in "@class".
 */
@Getter
@Setter
public class DataExportRequest implements Serializable {

    /**
     * The JSON names the form's class, so any SearchForm subclass can be read back.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
    protected SearchForm<?> searchForm;

    /**
     * Insertion order is kept, so columns come out in the order given.
     */
    protected LinkedHashMap<String, String> properties = new LinkedHashMap<>();
}
