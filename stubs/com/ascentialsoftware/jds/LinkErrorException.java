/*
 * Stand-in for the DataStage Java Integration Stage API (com.ascentialsoftware.jds), the host that
 * runs datastage/ApplyStage inside a DataStage job; it is not available. The stand-in host is
 * configured by system properties: jds.userProperties (the stage's user properties) and
 * jds.outputColumns (the output link: name:jdbcType[:precision[:scale[:key]]], comma separated).
 * Rows written to the link go to jds.outputFile (appended, comma separated) or stdout. JobRunner
 * runs a stage through initialize, process until it returns 3, and terminate.
 */
package com.ascentialsoftware.jds;

/** Raised when a row cannot be written to the output link. */
public class LinkErrorException extends RuntimeException {
    public LinkErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
