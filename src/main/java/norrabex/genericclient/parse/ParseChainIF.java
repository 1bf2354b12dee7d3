/*
 * Contract for chained links that accept a next link and receive command response lines.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

public interface ParseChainIF
{
  public void addChain(ParseChainIF chainIF);
  public boolean sendToChain(ProcessCommandIF objCmdDetails, int iCommandType, ArrayList<String> arlResponse);
  public ParseChainIF getChain();
}
