/*
 * Holds the ten values parsed from one "DT_" property line by DBMSDetails: four type names, a size
 * and five flags. No method changes a field after construction, so each instance is read-only once
 * built.
 */
package norrabex.client.generic.config;

public class DBMSDatatypeDetails
{
	private String standardDatatype;
	private String dbmsSpecificDatatype;
	private String xmlDatatype4DBMSDatatype;
	private String exprDatatype4DBMSDatatype;

	/**
	 * Parsed from the fifth tab-separated token, and 0 when the line has fewer tokens.
	 */
	private long size;
	private boolean hasLength;
	private boolean hasDecimal;
	private boolean datatypeAsReplicationSource;
	private boolean datatypeAsReplicationTarget;
	private boolean datatypeAsSynchronizationTarget;

	/**
	 * The standard type comes before the DBMS-specific type here, which is the reverse of their
	 * order on the property line, so DBMSDetails swaps them when calling.
	 */
	public DBMSDatatypeDetails (
			String stdDatatype,
			String dbDatatype,
			String xmlDatatype4DBMSDatatype,
			String exprDatatype4DBMSDatatype,
			long sizeDatatype,
			boolean hasLength,
			boolean hasDecimal,
			boolean datatypeAsReplicationSource,
			boolean datatypeAsReplicationTarget,
			boolean datatypeAsSynchronizationTarget)
	{
		this.standardDatatype = stdDatatype;
		this.dbmsSpecificDatatype = dbDatatype;
		this.xmlDatatype4DBMSDatatype = xmlDatatype4DBMSDatatype;
		this.exprDatatype4DBMSDatatype = exprDatatype4DBMSDatatype;
		this.size = sizeDatatype;
		this.hasLength = hasLength;
		this.hasDecimal = hasDecimal;
		this.datatypeAsReplicationSource = datatypeAsReplicationSource;
		this.datatypeAsReplicationTarget = datatypeAsReplicationTarget;
		this.datatypeAsSynchronizationTarget = datatypeAsSynchronizationTarget;
	}

	/**
	 * Third token of the property line, which DBMSDetails.getJdbcDatatype hands out as the JDBC
	 * type.
	 */
	public String getXMLDatatype()
	{
		return xmlDatatype4DBMSDatatype;
	}

	public String getExpreDatatype()
	{
		return exprDatatype4DBMSDatatype;

	}

	public String getStandardDatatype()
	{
		return standardDatatype;
	}

	public String getDbmsSpecificDatatype()
	{
		return dbmsSpecificDatatype;
	}

	public long getSize()
	{
		return size;
	}

	public boolean isHasLength()
	{
		return hasLength;
	}

	/**
	 * Returns the hasDecimal flag, the seventh token of the property line.
	 */
	public boolean isDecimal()
	{
		return hasDecimal;
	}

	public boolean isDatatypeAsReplicationSource()
	{
		return datatypeAsReplicationSource;
	}

	public boolean isDatatypeAsReplicationTarget()
	{
		return datatypeAsReplicationTarget;
	}

	public boolean isDatatypeAsSynchronizationTarget()
	{
		return datatypeAsSynchronizationTarget;
	}

}
