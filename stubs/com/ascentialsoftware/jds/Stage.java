/*
 * Stand-in for the DataStage Java Integration Stage API (com.ascentialsoftware.jds), the host that
 * runs datastage/ApplyStage inside a DataStage job; it is not available. The stand-in host is
 * configured by system properties: jds.userProperties (the stage's user properties) and
 * jds.outputColumns (the output link: name:jdbcType[:precision[:scale[:key]]], comma separated).
 * Rows written to the link go to jds.outputFile (appended, comma separated) or stdout. JobRunner
 * runs a stage through initialize, process until it returns 3, and terminate.
 */
package com.ascentialsoftware.jds;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/** Base of a Java stage: the host calls initialize, process repeatedly, then terminate or abort. */
public abstract class Stage {

    private final List<Column> m_outputColumns = new ArrayList<>();
    private volatile boolean m_jobStopped = false;

    protected Stage() {
        String cols = System.getProperty("jds.outputColumns", "");
        for (String col : cols.split(",")) {
            if (col.trim().isEmpty()) {
                continue;
            }
            String[] p = col.trim().split(":");
            m_outputColumns.add(new Column(p[0], Integer.parseInt(p[1]),
                    p.length > 2 ? Integer.parseInt(p[2]) : 0, p.length > 3 ? Integer.parseInt(p[3]) : 0,
                    p.length > 4 && Boolean.parseBoolean(p[4])));
        }
    }

    public void initialize() {
    }

    /** 1: a row was written, 2: no row this time, 3: finished. */
    public abstract int process();

    public void terminate() {
    }

    public void abort() {
    }

    public String getUserProperties() {
        return System.getProperty("jds.userProperties", "");
    }

    public Row createOutputRow() {
        return new Row(m_outputColumns);
    }

    public void writeRow(Row row) {
        String file = System.getProperty("jds.outputFile");
        try {
            if (file == null) {
                System.out.println(row);
            } else {
                try (Writer w = new FileWriter(file, true)) {
                    w.write(row + System.lineSeparator());
                }
            }
        } catch (IOException e) {
            throw new LinkErrorException("Cannot write to the output link", e);
        }
    }

    public boolean isTraceOn() {
        return Boolean.getBoolean("jds.trace");
    }

    public boolean isJobStopped() {
        return m_jobStopped;
    }

    /** Asks the stage to stop, as the host does when the job is stopped. */
    public void stopJob() {
        m_jobStopped = true;
    }

    public void info(String message) {
        System.err.println("INFO: " + message);
    }

    public void warn(String message) {
        System.err.println("WARNING: " + message);
    }

    public void trace(String message) {
        if (isTraceOn()) {
            System.err.println("TRACE: " + message);
        }
    }

    /** Logs the message; a fatal message stops the job. */
    public void fatal(String message) {
        System.err.println("FATAL: " + message);
        m_jobStopped = true;
    }
}
