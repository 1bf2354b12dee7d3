/*
 * Holds the platform line separator for use inside this package.
 */
package norrabex.metadata;

final class MetaConstants {
	static final String sNEWLINE = System.getProperty("line.separator");
}
