package norrabex.oe.applier.file;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;

/**
 * Generic File Handler for getting rid of old files
 *
 */
public final class GenericFileHandler extends FileHandler {

  /**
   * Construct an instance of the GenericFileHandler
   *
   * @param logicalFile
   * @param request
   */
  public GenericFileHandler(final LogicalFile logicalFile, final Request request) {
    super(logicalFile, request);
  }

  /* (non-Javadoc)
   * @see norrabex.oe.applier.file.FileHandler#initialize()
   */
  @Override
  void initialize() throws FileApplyException {
    // The request must be a RepRequest. Old files are removed only when the request asks for it,
    // keeping those of the logical file's current timestamp.
    if (((RepRequest)m_request).isDelOldFiles()) {
      deleteOldFiles(null);
    }
  }

  /**
   * This handler does nothing per file or at terminate; its only work is done at initialize.
   */
  @Override
  void addFile(PhysicalFile physFile) throws FileApplyException {
    // No-op
  }

  /* (non-Javadoc)
   * @see norrabex.oe.applier.file.FileHandler#deleteTable(norrabex.oe.applier.file.PhysicalFile)
   */
  @Override
  void deleteTable(PhysicalFile physFile) throws FileApplyException {
    // No-op
  }

  /* (non-Javadoc)
   * @see norrabex.oe.applier.file.FileHandler#terminate()
   */
  @Override
  void terminate() throws FileApplyException {
    // No-op
  }
}
