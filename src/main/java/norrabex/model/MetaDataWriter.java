package norrabex.model;

/**
 * This abstract class defines methods <code>writeMetaData</code> which should be implemented by the subclasses in order
 * to write metadata.
 */
abstract class MetaDataWriter
{

  /**
   * An <code>OmniMetaData</code> instance used to refer to currently loaded metadata.
   */
  protected OmniMetaData m_metadata;

  /**
   * Constructor for <code>MetaDataWriter</code> which sets the metadata to be written.
   * 
   * @param metadata
   *          The OmniMetaData object to written.
   */
  MetaDataWriter(OmniMetaData metadata)
  {
    // This only stores the reference to the metadata. Nothing is written until a subclass's
    // writeMetaData is called.
    m_metadata = metadata;
  }

  /**
   * Writes the metadata.
   * 
   * @throws MetaDataIOException
   *           If there is an I/O problem while writing.
   */
  public abstract void writeMetaData()
      throws MetaDataIOException;
}
