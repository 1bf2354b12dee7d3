/*
 * Classifies Avro field types for SaaS mode and translates the supported ones into a JDBC-side
 * DbDatatype, a connector DataType and a default column length. The same seven types (boolean,
 * string, bytes, int, long, float, double) pass isSupported. The two mapping methods return null
 * for anything else, so callers check isSupported first or handle null.
 */
package norrabex.metadata;

import com.syncsort.dmx.connector.DataType;

import norrabex.metadata.model.DbDatatype;

/**
 * Checks whether the given avro type is supported for SaaS mode or not
 */
public class AvroSupportedDatatypesForSaaS {

	public static boolean isSupported(DbDatatype datatype) {
		switch (datatype) {
		case BOOLEAN:
		case STRING:
		case BYTES:
		case INT:
		case LONG:
		case FLOAT:
		case DOUBLE:
			return true;

		default:
			return false;
		}
	}

	/**
	 * BOOLEAN is carried as BYTES, not as a boolean type, matching the binary mapping that
	 * avroToConnectorDatatype gives it.
	 */
	public static DbDatatype avroToJDBCDataType(DbDatatype datatype) {

		switch (datatype) {

		case BOOLEAN:
		case BYTES:
			return DbDatatype.BYTES;
		case STRING:
			return DbDatatype.VARCHAR;
		case INT:
			return DbDatatype.INTEGER;
		case LONG:
			return DbDatatype.BIGINT;
		case FLOAT:
			return DbDatatype.FLOAT;
		case DOUBLE:
			return DbDatatype.DOUBLE;
		default:
			return null;

		}
	}

	public static DataType avroToConnectorDatatype(DbDatatype datatype) {

		DataType connectorDataType = null;

		switch (datatype) {

		case BOOLEAN:
		case BYTES:
			connectorDataType = DataType.DATA_TYPE_BINARY;
			break;
		case STRING:
			connectorDataType = DataType.DATA_TYPE_TEXT;
			break;
		case INT:
			connectorDataType = DataType.DATA_TYPE_INT;
			break;
		case LONG:
			connectorDataType = DataType.DATA_TYPE_INT64;
			break;
		case FLOAT:
			connectorDataType = DataType.DATA_TYPE_FLOAT;
			break;
		case DOUBLE:
			connectorDataType = DataType.DATA_TYPE_DOUBLE;
			break;
		default:
			// Do nothing, connectorDataType would contain null
		}

		return connectorDataType;
	}

	/**
	 * Integer lengths are digit counts: INT's largest magnitude, 2,147,483,648, has 10 digits and
	 * INT64's has 19. Binary gets Integer.MAX_VALUE, and any type not listed gets 0.
	 */
	public static int getDefaultLength(DataType dbDataType) {

		int length;
		switch (dbDataType) {
		case DATA_TYPE_BINARY:
			length = Integer.MAX_VALUE;
			break;
		case DATA_TYPE_TEXT:
			length = 128;
			break;
		case DATA_TYPE_INT:
			// range of INT is [-2,147,483,648 to +2,147,483,647]
			length = 10;
			break;
		case DATA_TYPE_INT64:
			// range of INT64 is [-9,223,372,036,854,775,808 to
			// +9,223,372,036,854,775,807]
			length = 19;
			break;
		case DATA_TYPE_FLOAT:
		case DATA_TYPE_DOUBLE:
			length = 38;
			break;
		default:
			length = 0;
			break;

		}

		return length;
	}
}
