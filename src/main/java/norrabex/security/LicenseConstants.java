/*
 * Markers that delimit the signed block and its sections in a license file, plus the delimiter
 * that joins a section name to its keys.
 */
package norrabex.security;

public interface LicenseConstants {

	public static final String SECTION_PREFIX_DELIMITER = ".";

	public static final String BEGIN_BLOCK_PREFIX = "## begin signed data";

	public static final String END_BLOCK_PREFIX = "## end signed data, signature=";

	public static final String BEGIN_SECTION_PREFIX = "## begin section ";

	public static final String END_SECTION_PREFIX = "## end section";

}
