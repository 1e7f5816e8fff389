/*
 * A mutable holder with public fields, filled field by field after the no-arg constructor.
 */
package com.zaltavel.component.apm.datacache.model;

/**
 * One row of the record cache (table datareport of ixlelor_datareport.db): its UUID id, the record
 * type (DataType) and the record JSON.
 */
public class DataReport {

    public String id;

    public int dataType;

    public String data;

    public DataReport() {
    }
}
