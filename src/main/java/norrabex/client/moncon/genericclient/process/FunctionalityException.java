/*
 * Checked exception that carries only an error message, which it passes to Exception.
 */
package norrabex.client.moncon.genericclient.process;

public class FunctionalityException extends Exception {

  public FunctionalityException(String  sError) {
    super(sError);
  }
}
