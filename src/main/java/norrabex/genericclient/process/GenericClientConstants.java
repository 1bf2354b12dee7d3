/*
 * Int codes for three platform kinds, numbered 1 to 3.
 */
package norrabex.genericclient.process;

public class GenericClientConstants
{
  public static final int AS400 = 1;
  public static final int OS390 = 2;
  public static final int UDB   = 3;
}
