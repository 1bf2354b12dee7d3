/*
 * Identifies a connection's kind; subclasses supply one through the base constructor.
 */
package norrabex.model;

public enum DataConnectionType
{
	DATA_CONNECTION_TYPE_AMAZON_S3,
	DATA_CONNECTION_TYPE_GOOGLE_STORAGE,
	DATA_CONNECTION_TYPE_SNOWFLAKE_STORAGE,
	DATA_CONNECTION_TYPE_WINDOWS_AZURE
}
