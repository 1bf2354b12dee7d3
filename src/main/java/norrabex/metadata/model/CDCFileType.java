/*
 * Names the file kinds used as logType, logTypes and fileType across the parameter and result
 * classes.
 */
package norrabex.metadata.model;

public enum CDCFileType {
    KERNEL,
    LISTENER,
    XML,
    HWM,
    CLOUD_DIR,
    IBMI,
    CSLOG,
    AS400_CFG,
    AS400_JOBLOG
}
