/*
 * Declares an empty class with no fields, constructors or methods beyond the default.
 */
package norrabex.genericclient.parse;

public class ParseResponse
{
}
