package norrabex.version;

/**
 * All fields null means no patch. Setting NAME activates the patch output, and AGAINST_VERSION
 * enables the stale check.
 */
public class PatchInfo {
  // Version which this patch is built against.
  public static final String AGAINST_VERSION = null;

  // Short name of patch.
  public static final String NAME = null;

  // Date of Patch.
  public static final String DATE = null;

  // Short description text.
  public static final String DESCRIPTION = null;
}
