/*
 * Writes a file transfer answer to disk under the remotemodels folder and reports the outcome
 * through the model information of the command callback. A line starting with +FILE names a file,
 * which is created fresh and opened for writing. The lines that follow are written one per line
 * until +END closes the writer. A -ERR line deletes the partial file and stores the error. Once
 * two +END markers have been counted, the directory response is set to pass.
 */
package norrabex.genericclient.parse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.util.QuotedStringTokenizer;

public class AddResponse2File extends AddResponse
{
	public static OmniLogger 					LOG = OmniLogger.getOmniLogger(AddResponse2File.class);

	private String								m_strFile;
	private File								m_xmlFile;
	private final MonConMonitoringInformation	m_mcInfo;
	private BufferedWriter						m_buffWriter;
	private int									m_noFiles;
	private int 								m_nLinesInFile = 0;
	
	public AddResponse2File(final int iCommandType, final String strModel, final String strHost, 
			final String strRequest, final MonConModel mcModel, final OmniMetaData metadata, 
			final ProcessCommandIF objCmdDetails)
	{
		super(iCommandType, strModel, strHost, strRequest, mcModel, metadata, objCmdDetails);
		m_strFile 	= "";
		// Fetched once here, and every error and the final pass are sent to this object through
		// setDirResponse.
		m_mcInfo = m_objCmdDetails.getModelInformation();
		m_noFiles = 0;
	}
	
	public void addResponse(final String strResponse)
	{		
		if (strResponse.startsWith("+FILE"))
		{
			LOG.logInfo(m_strHost + ":Get " + strResponse);
			QuotedStringTokenizer strTokenizer = new QuotedStringTokenizer(strResponse, '"');
			// The first token is skipped, and the second token, split with the double quote as the
			// quote character, is used as the file name.
			strTokenizer.nextToken();
			createFile(strTokenizer.nextToken());
			m_nLinesInFile = 0;
			openBuffWrite();
		}
		else if (!strResponse.startsWith("+END"))
		{
			if (strResponse.startsWith("-ERR"))
			{
				if (m_xmlFile != null)
					m_xmlFile.delete();
                LOG.logInfo(m_strHost + ":" + strResponse);
				m_mcInfo.setDirResponse(strResponse);
				return;
			}
			// No writer exists when +FILE has not been seen yet or when the file could not be
			// opened, so the line is reported as an error instead of being written.
			if (m_buffWriter == null)
			{
				m_mcInfo.setDirResponse("-ERR " + strResponse);
				return;
			}
			try
			{
				m_buffWriter.write(strResponse);
				m_buffWriter.newLine();
				m_nLinesInFile++;
			}
			catch (IOException exp)
			{				
				m_mcInfo.setDirResponse("-ERR " + strResponse);
			}
		}
		else
		{
            LOG.logInfo(m_strHost + ":" + strResponse);
			LOG.logInfo(" There were " + m_nLinesInFile + " records in the file");
			m_noFiles++;
			try
			{
				if (m_buffWriter != null)
					m_buffWriter.close();
			}
			catch (IOException exp)
			{
				m_mcInfo.setDirResponse("-ERR " + strResponse);
			}
		}
		// When the count of completed files reaches two, the response is set to pass.
		if (m_noFiles == 2)
			m_mcInfo.setDirResponse("pass");
	}
	
	public void createFile(final String strFile) 
	{
		final String strRemoteModelFolder = "remotemodels";
		
		File fileRM = new File(strRemoteModelFolder);
		if(!fileRM.exists())
			fileRM.mkdir();
		
		try
		{
			File fileBase = fileRM.getCanonicalFile();
			File fileTarget = new File(fileRM, strFile).getCanonicalFile();
			// Names that resolve to the folder itself or to a place outside it are refused. For
			// example, ../x.xml canonicalizes to a sibling of remotemodels and fails the
			// startsWith test.
			if (fileTarget.equals(fileBase) || !fileTarget.toPath().startsWith(fileBase.toPath()))
			{
				m_strFile = "";
				m_xmlFile = null;
				m_mcInfo.setDirResponse("-ERR Invalid file name " + strFile);
				return;
			}
			m_strFile = strRemoteModelFolder + "/" + strFile;
			m_xmlFile = new File(m_strFile);
			// Any earlier copy is removed so that the appending writer starts from an empty file.
			if (m_xmlFile.exists())
				m_xmlFile.delete();
			m_xmlFile.createNewFile();
		}
		catch (IOException exp)
		{
			m_mcInfo.setDirResponse("-ERR " + exp.toString());
		}
	}
		

	public void openBuffWrite() 
	{
		m_buffWriter = null;
		try 
		{
			m_buffWriter = new BufferedWriter(new FileWriter(m_strFile, true));
		} 
		catch (IOException exp) 
		{
			m_mcInfo.setDirResponse("-ERR " + exp.toString());
		}
	}
}
