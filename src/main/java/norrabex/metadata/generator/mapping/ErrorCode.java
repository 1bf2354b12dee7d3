/*
 * Reason a validation result carries for a failed or warned column pair.
 */
package norrabex.metadata.generator.mapping;

public enum ErrorCode {
	LENGTH_ISSUE, NULLABLE_ISSUE, MAPPING_ISSUE, DEFAULT
}
