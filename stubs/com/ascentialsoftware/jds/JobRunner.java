/*
 * Stand-in for the DataStage Java Integration Stage API (com.ascentialsoftware.jds), the host that
 * runs datastage/ApplyStage inside a DataStage job; it is not available. The stand-in host is
 * configured by system properties: jds.userProperties (the stage's user properties) and
 * jds.outputColumns (the output link: name:jdbcType[:precision[:scale[:key]]], comma separated).
 * Rows written to the link go to jds.outputFile (appended, comma separated) or stdout. JobRunner
 * runs a stage through initialize, process until it returns 3, and terminate.
 */
package com.ascentialsoftware.jds;

/** The host loop: java com.ascentialsoftware.jds.JobRunner <stage class>. */
public class JobRunner {

    public static void main(String[] args) throws Exception {
        Stage stage = (Stage) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        System.exit(run(stage));
    }

    /** Runs the stage until process returns 3 or the job is stopped; returns 0, or 1 if aborted. */
    public static int run(Stage stage) {
        try {
            stage.initialize();
            while (!stage.isJobStopped() && stage.process() != 3) {
                // the host calls process again
            }
            stage.terminate();
            return 0;
        } catch (RuntimeException e) {
            stage.abort();
            return 1;
        }
    }
}
