/*
 * Holds the size checks and result builders that each source mapping inherits. The compare and
 * validate methods parse length and scale strings with Integer.parseInt and return true when the
 * target is large enough, so a non-numeric value throws NumberFormatException. The generate
 * methods fill a MessagesBundle pattern with column, type and schema.table names and wrap it in a
 * result.
 */
package norrabex.metadata.generator.mapping;

import java.io.IOException;

import norrabex.metadata.error.MessagesBundle;
import norrabex.metadata.model.CDCColumnDescription;

public class MappingValidation {
	/**
	 * One bundle per instance; each generate method looks up its pattern here by key.
	 */
	MessagesBundle messages = new MessagesBundle();

	/**
	 * The declared IOException passes to each subclass constructor, which must declare it too.
	 */
	public MappingValidation() throws IOException {
		super();
	}

	/**
	 * Equal lengths pass, e.g. 10 vs 10 is true and 8 vs 10 is false; this is used for VARCHAR
	 * width and NUMBER precision.
	 */
	public boolean compareLength(CDCColumnDescription srcColumnDescription,
			CDCColumnDescription tgtColumnDescription) {
		if (Integer.parseInt(tgtColumnDescription.getLength()) < Integer
				.parseInt(srcColumnDescription.getLength())) {
			return false;
		}
		return true;
	}

	/**
	 * Only the target scale is read, e.g. NUMBER(12,4) leaves 8 integer digits, so a source length
	 * of 10 fails.
	 */
	public boolean comparePrecisionScaleToSize(
			CDCColumnDescription srcColumnDescription,
			CDCColumnDescription tgtColumnDescription) {
		if (Integer.parseInt(tgtColumnDescription.getLength()) - Integer
				.parseInt(tgtColumnDescription.getScale()) < Integer
				.parseInt(srcColumnDescription.getLength())) {
			return false;
		}
		return true;
	}

	public boolean compareScale(CDCColumnDescription srcColumnDescription,
			CDCColumnDescription tgtColumnDescription) {
		// An empty or negative source scale skips the check and passes. The target scale is parsed
		// only when the source scale is used. The target must also keep as many integer digits
		// (length minus scale) as the source, so DECIMAL(10,2) fails NUMBER(10,4).
		if (!srcColumnDescription.getScale().equals("")
				&& Integer.parseInt(srcColumnDescription.getScale()) >= 0) {
			if (Integer.parseInt(tgtColumnDescription.getScale()) < Integer
					.parseInt(srcColumnDescription.getScale())
					|| Integer.parseInt(tgtColumnDescription.getLength()) - Integer
							.parseInt(tgtColumnDescription.getScale()) < Integer
							.parseInt(srcColumnDescription.getLength()) - Integer
							.parseInt(srcColumnDescription.getScale())) {
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Compares target length to a fixed minimum instead of a source column, e.g. expectedValue 38
	 * rejects length 20.
	 */
	public boolean validatePrecisionValue(
			CDCColumnDescription tgtColumnDescription, int expectedValue) {

		if (Integer.parseInt(tgtColumnDescription.getLength()) < expectedValue) {
			return false;
		}
		return true;
	}

	public boolean validateScaleValue(
			CDCColumnDescription tgtColumnDescription, int expectedValue) {

		if (Integer.parseInt(tgtColumnDescription.getScale()) < expectedValue) {
			return false;
		}
		return true;
	}

	public MappingValidationResult generateLengthWarningMessage(
			CDCColumnDescription source, CDCColumnDescription target) {

		// Arguments go in the order target column, target schema.table, source column, source
		// schema.table, and the pattern must consume them in that order.
		String message = String.format(messages.getMessage("length.scale.warning"),
				target.getColumnName(),
				target.getSchemaName() + "." + target.getTableName(),
				source.getColumnName(),
				source.getSchemaName() + "." + source.getTableName());
		return new MappingValidationResult(ValidationValue.WARNING, message, ErrorCode.LENGTH_ISSUE);
	}

	public MappingValidationResult generateSourceNotSupportedMessage(CDCColumnDescription source, String type) {

		String message = String.format(messages.getMessage("source.not.supported"),
				source.getColumnName(),
				source.getDataType(), source.getSchemaName() + "." + source.getTableName(),
				type);
		// Unsupported-type errors carry no ErrorCode, unlike the length and mapping errors below.
		return new MappingValidationResult(ValidationValue.ERROR, message);
	}

	public MappingValidationResult generateTargetNotSupportedMessage(CDCColumnDescription target) {
		String message = String.format(messages.getMessage("target.not.supported"),
				target.getColumnName(),
				target.getDataType(), target.getSchemaName() + "." + target.getTableName());
		return new MappingValidationResult(ValidationValue.ERROR, message);
	}

	public MappingValidationResult generateLengthErrorMessage(CDCColumnDescription target) {
		// Names only the target as schema.table.column; the source is not mentioned.
		String message = String.format(messages.getMessage("length.error"),
				target.getSchemaName() + "." + target.getTableName() + "." + target.getColumnName());
		return new MappingValidationResult(ValidationValue.ERROR, message, ErrorCode.LENGTH_ISSUE);
	}

	public MappingValidationResult generateMappingNotAllowedErrorMessage(CDCColumnDescription source,
			CDCColumnDescription target) {
		String message = String.format(messages.getMessage("mapping.not.allowed"),
				target.getColumnName(),
				target.getDataType(), target.getSchemaName() + "." + target.getTableName(),
				source.getColumnName(),
				source.getDataType(),
				source.getSchemaName() + "." + source.getTableName());
		return new MappingValidationResult(ValidationValue.ERROR, message, ErrorCode.MAPPING_ISSUE);
	}

}
