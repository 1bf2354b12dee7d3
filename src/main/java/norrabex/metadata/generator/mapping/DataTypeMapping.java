/*
 * Single-method contract each source mapping implements to validate one column pair.
 */
package norrabex.metadata.generator.mapping;

import norrabex.metadata.model.CDCColumnDescription;

public interface DataTypeMapping {
	MappingValidationResult typeMappingToSnowflake(CDCColumnDescription srcColumn, CDCColumnDescription tgtColumn);
}
