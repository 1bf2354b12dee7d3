/*
 * Keeps the set of active kernels through NamePersistor with one key per kernel: the model URL,
 * followed by "@@" and the host label when that label is non-empty. The extract methods split such
 * a key back into its two parts.
 */
package norrabex.oe;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

public class KernelPersistor extends NamePersistor
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelPersistor.class);

	public KernelPersistor(String sLocalHost, int nPort)
	{
		// The file name is built from the local host and the port, so each host and port pair gets
		// its own file.
		super(Globals.constructFileNameFromModel("activekernels", sLocalHost, "")+"_"+nPort+".txt","kernels");
	}

	public void addKernel(KernelState kernel)
	{
		String sModelUrl=kernel.getModelUrl().getUrl();
		String sHostLabel=kernel.getHostLabel();
		if(sHostLabel.length()>0)
		{
			sModelUrl+="@@"+sHostLabel;
		}
		// Only starting or running kernels are recorded; removeKernel applies no such check.
		if (kernel.isKernelStarting() || kernel.isKernelRunning())
		{
			if (addName(sModelUrl))
			{
				Object[] args={sModelUrl,kernel.toString()};
				LOG.logDebug(omniMessages.addedKernelToPersistor(args));
			}
		}
	}

	public void removeKernel(KernelState kernel)
	{
		String sModelUrl=kernel.getModelUrl().getUrl();
		String sHostLabel=kernel.getHostLabel();
		if(sHostLabel.length()>0)
		{
			sModelUrl+="@@"+sHostLabel;
		}
		if (removeName(sModelUrl))
		{
			Object[] args={sModelUrl,kernel.toString()};
			LOG.logDebug(omniMessages.remKernelFromPersistor(args));
		}
	}

	public static String extractModelNameFromKey(String sPersistenceKey)
	{
		// Splits at the first "@@": url@@lab gives url, and a key without "@@" comes back whole.
		int nIndex=sPersistenceKey.indexOf("@@");
	 	if(nIndex>=0)
		{
			return sPersistenceKey.substring(0,nIndex);
		}
		return sPersistenceKey;
	}

	public static String extractHostLabelFromKey(String sPersistenceKey)
	{
		int nIndex=sPersistenceKey.indexOf("@@");
	 	// url@@lab gives lab, while url@@ and keys without "@@" give the empty string.
	 	if(nIndex>=0 && nIndex+2<sPersistenceKey.length())
		{
			return sPersistenceKey.substring(nIndex+2);
		}
		return "";
	}


	protected String getFilePath()
	{
	    // The path comes from the ACTIVE_KERNEL entry of the kernel common settings.
	    SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.ACTIVE_KERNEL);
	    return entry.getValue();
	}

}
