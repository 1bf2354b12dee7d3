/*
 * Converts a source column to a Snowflake type string, or to a Kafka support marker.
 */
package norrabex.metadata.generator.typeMatching;

import norrabex.metadata.model.CDCColumnDescription;

public interface DataTypeMatching {

    /**
     * 16777216; lengths above this give an unbounded type.
     */
    int SNOWFLAKE_MAX_SIZE = 16 * 1024 * 1024;
    int SNOWFLAKE_BINARY_MAX_SIZE = 8 * 1024 * 1024;

    /**
     * 将源字段类型转为Snowflake 字段类型
     */
    String typeMatchingToSnowflake(CDCColumnDescription column);
    String typeMatchingToKafka(CDCColumnDescription column);

}
