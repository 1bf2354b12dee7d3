/*
 * Writes the Informix column type text for shadow table CREATE TABLE statements. System TIMESTAMP
 * columns get their begin and end time units appended; every other column falls back to the
 * inherited formatting.
 */
package norrabex.oe;

import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.TimeIntervalColumn;
import norrabex.metadata.TimeUnit;

/**
 * Table DDL generation for Informix shadow tables.
 */
final class InformixShadowTableDDL extends TableDDL
{

	protected InformixShadowTableDDL(GdbcDatabaseTypes gdbcTypes, DbmsEntityName dbmsEntityName, DbmsVersion dbmsVersion)
	{
		super(gdbcTypes, dbmsEntityName, DbmsType.DT_INFORMIX, dbmsVersion);
	}

	@Override
	protected void appendColumnDatatypeText(Column column, String sDataType, int nLength, int nScale)
	{
		boolean bUdt = !m_gdbcTypes.isSystemDataType(sDataType);
		short jdbcType = column.getJDBCType();
		String sColumnName = m_dbmsEntityName.getQuotedColumnName(column.getColumnName());

		// User-defined types skip the unit qualifiers even when their JDBC type is TIMESTAMP.
		if (jdbcType == java.sql.Types.TIMESTAMP && !bUdt)
		{
			// Requires that any column reaching here with a system TIMESTAMP type is a
			// TimeIntervalColumn.
			TimeIntervalColumn timeColumn = (TimeIntervalColumn) column;
			String sText = getDatetimeDataTypeText(timeColumn, sDataType);
			m_sbCreateTableStmt.append(sColumnName + " " + sText);
		}
		else
			appendColumnDatatypeText(sColumnName, sDataType, nLength, nScale);
	}

	private String getDatetimeDataTypeText(TimeIntervalColumn column, String sDataType)
	{
		TimeUnit beginUnit = column.getBeginningTimeUnit();
		TimeUnit endUnit = column.getEndTimeUnit();
		String sEndFractions = endUnit.isFraction() ? "(" + Integer.toString(column.getEndTimeUnitDigits()) + ")" : "";
		// For example, begin unit string YEAR and a fraction end unit FRACTION with 3 digits give
		// "sDataType YEAR TO FRACTION(3)".
		String sDataTypeText = sDataType + " " + beginUnit.getTimeUnitString() + " TO " + endUnit.getTimeUnitString() + sEndFractions;
		return sDataTypeText;
	}

}
