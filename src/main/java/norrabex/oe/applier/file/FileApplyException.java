/*
 * Checked exception thrown by file handler steps; FileApplyError wraps it and reports its toString
 * text.
 */
package norrabex.oe.applier.file;

public final class FileApplyException extends Exception {
  static final long serialVersionUID = 4328766394147426400L;
  public FileApplyException(String sMsg) {
    super(sMsg);
  }
}
