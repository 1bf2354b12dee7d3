/*
 * Sets up a file-backed sync meter for a copy request. It builds a base name from the server id
 * and request number, places it under the high-water-mark path with a name that includes the model
 * and host, and points the inherited sync and backup file fields at that name.
 */
package norrabex.oe.applier.base;

import java.io.File;
import java.text.MessageFormat;

import norrabex.configuration.kernel.KernelTargetSettings;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.util.Globals;

public class FileCopyMeter extends FileSyncMeter{

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(FileCopyMeter.class);

	/** The file name format for the file which has the progress of the meter in the event of a crash */
	private static final String FILENAME_FORMAT = "copy_meter_src{0}_req{1}";

	public FileCopyMeter(OmniServer server, Request request, short nTypeServer,
			OeComponentIF owningComponent, String sModelName){
		super(server, request, nTypeServer, owningComponent, sModelName);
		Object[] args = {new Integer(m_server.getServerId()),m_request.getRequestNumber()};
		// For server id 7 and request 3 the format yields copy_meter_src7_req3, before the model
		// and host are worked into the full name.
		String sCopyFilename = MessageFormat.format(FILENAME_FORMAT, args);
		sCopyFilename = KernelTargetSettings.getHighWaterMarkPath()
								 + File.separator
								 + Globals.constructFileNameFromModel(sModelName,
								                                      server.getParentHost().getLabel(),
								                                      sCopyFilename);
		// The same base name takes a .file suffix for the main sync file and .bkup for its backup,
		// and the sync filename string is left empty.
		m_syncFile = new File(sCopyFilename + ".file");
		m_syncBackupFile = new File(sCopyFilename + ".bkup");
		m_sSyncFilename = "";
	}

}
