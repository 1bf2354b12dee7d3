/*
 * Visitor contract with a single status query that receives metadata, monitoring model, command
 * manager, local host, model name and request name.
 */
package norrabex.genericclient.process;

import norrabex.genericclient.command.CommandManagerIF;
import norrabex.genericclient.data.MonConModel;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;

public interface Visitor
{
  public void queryStatus(OmniMetaData objMetaData, MonConModel mcModel, CommandManagerIF cmdManager,
                          OmniHost objLocalHost, String strModel, String strRequest);
}
