package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;

/**
 * Superclass for exceptions that indicate a DDL statement could not be executed.
 * 
 */
abstract class DdlException
    extends Exception {
  static final long    serialVersionUID = -5429423572684880671L;
  final DbmsEntityName m_objectName;
  private final GdbcSqlException m_sqlException;

  /**
   * Constructor.
   * 
   * @param objectName
   *          The object name
   * @param sError
   *          The description of the error
   */
  DdlException(DbmsEntityName objectName, String sError) {
    // There is no SQL exception here, so hasSqlException returns false.
    super(sError);

    m_objectName = objectName;
    m_sqlException = null;
  }

  /**
   * Constructor.
   * 
   * @param objectName
   *          The object name
   * @param error
   *          The SqlException
   */
  DdlException(DbmsEntityName objectName, GdbcSqlException error) {
    // The error must be non-null; the exception message is taken from it.
    super(error.getMessage());

    m_objectName = objectName;
    m_sqlException = error;
  }

  /**
   * Only the GdbcSqlException constructor sets this, so check it before relying on
   * getSqlException.
   */
  boolean hasSqlException() {
    return m_sqlException != null;
  }

  GdbcSqlException getSqlException() {
    return m_sqlException;
  }
}
