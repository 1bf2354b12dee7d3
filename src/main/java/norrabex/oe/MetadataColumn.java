package norrabex.oe;

/**
 * Chiefly a data container for all the relevant attributes of a replicated table's column.
 * Contains column name, type and other constraints.
 */
class MetadataColumn
{

  /**
   * The name of the column.
   */
  final String m_sColumnName;

  /**
   * The datatype of the column.
   */
  final String m_sDataType;

  /**
   * The length of the column.
   */
  final int m_nLength;

  /**
   * The constraints on the column.
   */
  final byte[] m_baConstraints;

  /**
   * The default value of the column.
   */
  final String m_sDefaultValue;

  /**
   * The data type as used by the JDBC driver.
   */
  final short m_jdbcType;


  /**
   * The only constructor available. Takes all possible attributes as parameters.
   * @param sColumnName The name of the column.
   * @param sDataType The datatype of the column.
   * @param nLength The length of the column.
   * @param baConstraints The constraints on the column.
   * @param sDefaultValue The default value of the column.
   * @param jdbcType The jdbc datatype.
   */
  MetadataColumn(String sColumnName, String sDataType, int nLength, byte[] baConstraints,
      String sDefaultValue, short jdbcType)
  {
    // The fields are final, but the constraint array is stored as passed in. Later changes to the
    // caller's array show through here.
    m_sColumnName = sColumnName;
    m_sDataType = sDataType;
    m_nLength = nLength;
    m_baConstraints = baConstraints;
    m_sDefaultValue = sDefaultValue;
    m_jdbcType = jdbcType;
  }

}
