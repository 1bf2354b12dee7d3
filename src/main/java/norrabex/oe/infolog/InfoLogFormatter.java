/*
 * Base class for platform-specific rewriting of one info message's text.
 */
package norrabex.oe.infolog;

public abstract class InfoLogFormatter
{
  abstract String formatInfoMessage(String sInfoMsg);
}
