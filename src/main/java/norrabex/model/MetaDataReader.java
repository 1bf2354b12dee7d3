package norrabex.model;

import norrabex.metadata.ModelInfo;

/**
 * This abstract class defines methods which should be implemented by the subclasses in order to read metadata. They can
 * read the complete metadata (readMetaData) or just the basic model information (readModelInfo).
 */
abstract class MetaDataReader
{

  /**
   * An <code>OmniMetaData</code> instance used to refer to currently loaded metadata.
   */
  protected OmniMetaData m_metadata;

  /**
   * Constructor for <code>MetaDataReader</code> which sets the metadata to be read.
   * 
   * @param metadata
   *          The OmniMetaData object into which the metadata will be read.
   * @throws MetaDataIOException
   */
  MetaDataReader(OmniMetaData metadata)
      throws MetaDataIOException
  {
    // This only stores the reference. Nothing is read until readMetaData or readModelInfo is
    // called, and readModelInfo returns the basic model information without a full metadata read.
    m_metadata = metadata;
  }

  /**
   * Reads the metadata.
   * 
   * @throws MetaDataIOException
   *           If there is an I/O problem while reading.
   */
  public abstract void readMetaData()
      throws MetaDataIOException;

  /**
   * Reads basic model info.
   * 
   * @throws MetaDataIOException
   *           If there is an I/O problem while reading.
   * @return The model information.
   */
  public abstract ModelInfo readModelInfo()
      throws MetaDataIOException;
}
