/*
 * Declares an empty public class with no fields or methods.
 */
package norrabex.oe.appproperties;

public class AppPropertiesRepository
{
}
