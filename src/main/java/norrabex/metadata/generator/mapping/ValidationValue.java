/*
 * Outcome levels a mapping validation result carries: OK, WARNING or ERROR.
 */
package norrabex.metadata.generator.mapping;

public enum ValidationValue {
    OK,
    WARNING,
    ERROR,
}
