package norrabex.oe;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelEntry;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.parser.OmniModelParseException;
import norrabex.security.EncryptionKeys;
import norrabex.security.Passw;
import norrabex.util.Globals;
import norrabex.util.QuotedStringTokenizer;

/**
 * Handles all the commands needed to satisfy omnimodel commands
 *
 */
class ModelingCommandHandler extends ClientCommandHandler {

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);
	ArrayList<ListenerConnection> m_arConnections = null;
	private AS400 m_as400Server = null;
	private CommandCall m_callAS400Command = null;
	private AS400ClientSession m_AS400Session = null;

	private void processClosecurRequest(OmniMessage msg) throws IOException {
		String sResponse;
		boolean bError = true;
		if (msg.getCountParms() != 2) {
			sResponse = "CLOSECUR command error: 2 parameters are required.";
		} else {
			String sConnID = msg.getParm(0);
			String sStmtID = msg.getParm(1);
			sResponse = "CLOSECUR invalid connection handle " + sConnID;
			try {
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "CLOSECUR connection is already closed.";
				if (refConn != null) {
					int nStmtID = Integer.parseInt(sStmtID);
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);
					try {
						refConn.closeCursor(nStmtID);
						bError = false;
						sResponse = "+OK";
					} catch (GdbcSqlException e) {
						sResponse = "CLOSECUR close cursor error " + e.getMessage();
						LOG.logError("Error closing cursor: " + e.getMessage());
					} catch (OmniExceptions omnie) {
					} finally {
						m_reqHandler.setState(oldState);
					}
				}
			} catch (NumberFormatException nfex) {
			} catch (IndexOutOfBoundsException e) {
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Handles the OS400CMD request: "login" opens a connection to the AS/400 server and
	 * prepares a CommandCall, "logout" disconnects it, and any other text is run as a
	 * command on the connected server.
	 */
	private void processOs400cmdRequest(OmniMessage msg) throws IOException {
		boolean bError = false;
		StringBuilder sResponse = null; // to accommodate multi-line responses, and the following syntax
		// sResponse.append(textWithCRLF).append(anotherTextWithCRLF)

		if (msg.getCountParms() == 1) {
			String sCommand = msg.getParm(0);
			QuotedStringTokenizer tok = new QuotedStringTokenizer(sCommand, '\'');
			try {
				String firstWord = tok.nextToken();
				int nC = tok.countTokens();
				if ((firstWord.equalsIgnoreCase("login")) && (nC == 3 || nC == 2)) {
					String sid = "localhost";
					String uid = tok.nextToken();
					String pwd = EncryptionKeys.decryptInLinePassword(tok.nextToken());

					if (nC == 3) {
						sid = tok.nextToken().toUpperCase();
					}
					LOG.logInfo("Logging on to as400 " + sid + " as " + uid);

					m_as400Server = new AS400(sid, uid, pwd);
					m_as400Server.setGuiAvailable(false);

					// Disable password expiration warning
					AS400.setPasswordExpirationWarningDays(-1);

					// check that the host can be reached and the user signs on
					try {
						if (!m_as400Server.validateSignon()) {
							String sErr = "OS400CMD - login failed to " + sid + " as " + uid;
							LOG.logError(sErr);
							sResponse = new StringBuilder(sErr);
							bError = true;
						}
					} catch (java.net.ConnectException cex) {
						LOG.logInfo("OS400CMD ConnectException to " + sid);
						sResponse = new StringBuilder("OS400CMD ConnectException:" + cex.getMessage());
						LOG.error(cex.toString(), cex);
						bError = true;
					}

					if (!bError) {
						LOG.logInfo("Connecting to i5 COMMAND service.");
						LOG.logInfo("The connection CCSID is " + m_as400Server.getCcsid()
								+ " and the CCSID encoding for the connection job is "
								+ m_as400Server.getJobCCSIDEncoding());

						m_callAS400Command = new CommandCall(m_as400Server);
						sResponse = new StringBuilder("OS400CMD - login successful");

						bError = false;
					}

				} else if ((firstWord.equalsIgnoreCase("logout")) && (nC == 1 || nC == 0)) {
					if (m_as400Server != null) {
						String sid = m_as400Server.getSystemName();
						LOG.logInfo("Disconnecting from i5 COMMAND service.");
						m_as400Server.disconnectAllServices();
						m_as400Server = null;
						sResponse = new StringBuilder("OS400CMD - logout from " + sid + " successful\r\n");
						msg.setResponse(sResponse.toString());
						msg.setError(bError);
						m_reqHandler.sendResponseToClient(msg);
						return;
					} else {
						sResponse = new StringBuilder("OS400CMD - no existing connection. Skipping logout\r\n");
						LOG.info(sResponse.toString());
						msg.setError(bError);
						msg.setResponse(sResponse.toString());
						m_reqHandler.sendResponseToClient(msg);
						return;
					}
				} else if (m_as400Server == null) {
					bError = true;
					sResponse = new StringBuilder("OS400CMD - please login");
				} else {
					//Default base - running an actual command
					LOG.logDebug("Running command " + sCommand);

					if (m_callAS400Command.run(sCommand)) {
						bError = false;
						sResponse = new StringBuilder("OS400CMD succeeded\r\n");
						LOG.logDebug(sResponse.toString());
					} else {
						bError = true;
						sResponse = new StringBuilder("OS400CMD failed\r\n");
						LOG.logDebug(sResponse.toString());
					}

					AS400Message[] messagelist = m_callAS400Command.getMessageList();
					LOG.logDebug("Message list contains " + messagelist.length + " messages");
					for (int i = 0; i < messagelist.length; i++) {
						LOG.logDebug("Message[" + i + "]=" + messagelist[i].getText());
						sResponse.append(messagelist[i].getText()).append("\r\n");
					}
					// we don't disconnect here, for subsequent (re-)use
				}
			} catch (Exception e) {
				sResponse = new StringBuilder("Exception in OS400CMD " + sCommand + ":" + e.getMessage());
				LOG.error(e.toString(), e);
				bError = true;
			} catch (NoClassDefFoundError e) {
				sResponse = new StringBuilder(
						"Error in OS400CMD - AS400 class not found; either you are not connected to an AS/400 platform, or the jt400.jar file is not on your classpath");
				LOG.error(e.toString(), e);
				bError = true;
			}
		} else {
			sResponse = new StringBuilder("OS400CMD command error: 1 parameter required");
		}

		msg.setResponse(sResponse.toString());
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Handles the OS400SESS request: help, login, logoff, or a command for the
	 * current AS400 client session.
	 *
	 * @param msg
	 * @throws IOException
	 */
	private void processOs400sessRequest(OmniMessage msg) throws IOException {
		boolean bError = false;
		String sResponse;

		String sCommand = msg.getParm(0);
		if (sCommand.equalsIgnoreCase("?") || sCommand.equalsIgnoreCase("help")) {
			sResponse = AS400ClientSession.processHelpCommand();
		} else {
			if (m_AS400Session == null && !sCommand.equalsIgnoreCase("login")) {
				String sErr = "To issue an AS400 session request, a login subcommand must first be issued.";
				LOG.logError(sErr);
				sResponse = sErr;
				bError = true;
			} else if (m_AS400Session == null && sCommand.equalsIgnoreCase("login")) {
				m_AS400Session = new AS400ClientSession(msg.getArgumentValue("--host"),
						msg.getArgumentValue("--user"), msg.getArgumentValue("--pass"));
				bError = m_AS400Session.connect();
				if (!bError) {
					sResponse = "OS400SESS connect successful.";
				} else {
					sResponse = "OS400SESS connect FAILED; reason=" + m_AS400Session.getResponse();
					m_AS400Session = null;
				}
			} else if (m_AS400Session != null && sCommand.equalsIgnoreCase("login")) {
				bError = true;
				sResponse = "Already logged in - login ignored.";
			} else if (m_AS400Session != null && sCommand.equalsIgnoreCase("logoff")) {
				m_AS400Session.disconnect();
				sResponse = "OS400SESS disconnect successful.";
				m_AS400Session = null;
			} else {
				bError = m_AS400Session.handleCommand(msg);
				sResponse = m_AS400Session.getResponse();
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

    private void processFilePutRequest(OmniMessage msg) throws IOException, InterruptedException {
        OutputStreamWriter outFile = null;
        File tempFile = null;

        try {
            if (msg.getCountParms() < 2) {
                throw new IllegalArgumentException("Command error: 2 parameters required");
            }

            String sTransfer = msg.getParm(0);
            String sDestFileName = msg.getParm(1);
            boolean bText = false;
            boolean bBinary = false;
            boolean bVersioning = false;
            boolean bEbcdic = false;
            boolean bUdbCfg = false;
            if (sTransfer.toUpperCase().startsWith("TEX")) {
                bText = true;
            } else if (sTransfer.toUpperCase().startsWith("BIN")) {
                bBinary = true;
            } else if (sTransfer.toUpperCase().startsWith("XMLV")) {
                bText = true;
                bVersioning = true;
            } else if (sTransfer.toUpperCase().startsWith("EBCDIC")) {
                bText = true;
                bEbcdic = true;
            } else {
                throw new IllegalArgumentException("Invalid transfer type; must be TEXT, BINARY, EBCDIC or XMLV");
            }

            /**
             * Determine what settings should be applied
             */
            SettingsEntry entry = null;
            if (sDestFileName.endsWith("network.xml") || sDestFileName.endsWith("dataflow.xml")) {
                // destination: model directory
                entry = (SettingsFactory.getInstance().getKernelCommonSettings()).getSetting(KernelCommonType.MODEL);
            } else if (sDestFileName.endsWith("udbcs.cfg")) {
                // destination: UDB configuration directory
                bUdbCfg = true;
                entry = (SettingsFactory.getInstance().getKernelSourceSettings()).getSetting(KernelSourceType.UDB_CONFIGURATION);
            }

            /**
             * Create temporary local file before creating target file
             */
            String tempPath = entry == null ? "." : entry.getValue();
            File localDir = new File(tempPath);
            String prefix = "fp_" + OmniListener.getLocalHostName() + "_";
            String suffix = "_" + sTransfer;
            tempFile = File.createTempFile(prefix, suffix, localDir);
            String sTempFileName = tempFile.getAbsolutePath();

            if (bEbcdic) {
                outFile = new OutputStreamWriter(new FileOutputStream(sTempFileName), "IBM-1047");
            } else {
                outFile = new OutputStreamWriter(new FileOutputStream(sTempFileName), StandardCharsets.UTF_8);
            }

            // send success notification to client
            msg.setResponse("+OK");
            m_reqHandler.sendResponseToClient(msg);

            // start receiving data from client and write to local file
            BufferedReader strIn = m_reqHandler.getClientBufferedReader();
            String sEOL = System.getProperty("line.separator", "\r\n");
            int nCount = 0;
            String sNextLine;
            boolean bEncrypted = false;
            boolean bDone = false;
            do {
                sNextLine = strIn.readLine();
                if (sNextLine == null) {
                    break;
                }
                if (LOG.isDebugEnabled()) {
                    LOG.logDebug("FILEPUT read:" + sNextLine);
                }
                
                /**
                 * Remove trailing and leading whitespaces
                 */
                sNextLine = sNextLine.trim();
                if (sNextLine.length() != 0) {
                    /**
                     * Just a check to verify if file is udbcs Only do
                     * this if the file is of type UDBCS
                     */
                    if (bUdbCfg && sNextLine.contains("scramble=4")) {
                        bEncrypted = true;
                        /**
                         * If encryption is enabled, replace scramble=4 with 2
                         */
                        sNextLine = sNextLine.substring(0, 13);
                        sNextLine = sNextLine + "2";
                    }

                    if (bUdbCfg && sNextLine.contains("password") && bEncrypted) {
                        String passwordString = sNextLine.substring(13);
                        String key = sNextLine.substring(0, 13);
                        passwordString = Passw.encodePassword(EncryptionKeys.decryptPassword(passwordString));
                        /**
                         * The decrypted password needs to be recrypted
                         */
                        sNextLine = key.concat(passwordString);
                    }

                    if (sNextLine.startsWith("+ROW")) {
                        outFile.write(sNextLine.substring(4));
                        outFile.write(sEOL);
                        nCount++;
                    } else if (sNextLine.startsWith("+END")) {
                        bDone = true;
                    } else {
                        throw new IllegalArgumentException("Received unknown input data:" + sNextLine);
                    }
                }
            } while (!bDone);

            // close local file stream, and rename file appropriately
            outFile.close();
            outFile = null;
            /**
             * If entry is NULL then sDestFileName is fully qualified
             * otherwise the dir is given
             */
            sDestFileName = entry == null ? sDestFileName : entry.getValue() + File.separator + sDestFileName;
            File destFile = new File(sDestFileName);

            if (bVersioning) {
                // first, let's see if we can make the new filename less volatile
                String sOldFileName = sDestFileName;
                sDestFileName = renameFileFromModelInfo(sDestFileName);

                if (!sOldFileName.equals(sDestFileName)) {
                    destFile = new File(sDestFileName);
                }
                // add versioning information to the received and the existing file
                versionXmlFile(sDestFileName, tempFile, true);
                versionXmlFile(sDestFileName, destFile, false);
            }
            destFile.delete();
            tempFile.renameTo(destFile);
            tempFile = null; // for finally{}
            msg.setResponse("+OK FILEPUT wrote " + nCount + " records for file " + sDestFileName);

        } catch (IllegalArgumentException | OmniModelParseException iae) {  // create error message for the errors which are known or defined
            msg.setErrorResponse("FILEPUT - " + iae.getMessage());

        } catch (IOException ioex) {    // create error message for the errors which are unknown or undefined
            msg.setErrorResponse("FILEPUT - " + ioex.toString());

        } finally {
            try {
                /**
                 * Close the stream
                 */
                if (outFile != null) {
                    outFile.close();
                }
            } catch (IOException ioex) {

            }
            if (tempFile != null) {
                tempFile.delete();
            }
            if (msg.isError()) {
                LOG.logError(msg.getErrorText());
            }
        }

		// send final response to client
		m_reqHandler.sendResponseToClient(msg);
	}

	private void processFileRemoveRequest(OmniMessage msg)
			throws IOException {
		String modelName = msg.getArgument(0);
		SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.MODEL);
		String pathToKernelDir = entry.getValue();
		File kernelDir = new File(pathToKernelDir);
		if (kernelDir.exists() && kernelDir.isDirectory()) {
			File[] modelFiles = kernelDir.listFiles((File dir, String fileName) -> fileName.contains(modelName));
			if (modelFiles != null) {
				for (File file : modelFiles) {
					Files.delete(file.toPath());
				}
				msg.setResponse("+OK FILEREMOVE removed all files associated with model " + modelName);
			}
		} else {
			LOG.error(String.format("%s does not exist, or is not a directory", pathToKernelDir));
			msg.setErrorResponse(String.format("FILEREMOVE - %s is not present or is not directory", pathToKernelDir));
		}
		m_reqHandler.sendResponseToClient(msg);
	}

	private void processFileGetRequest(OmniMessage msg) throws IOException {
		boolean bError = true;
		String sResponse = null;

		if (msg.getCountParms() != 2) {
			sResponse = "FILEGET command error: 2 parameters required";
		} else {
			String sTransfer = msg.getParm(0);
			boolean bText = false;
			boolean bBinary = false;
			boolean bEbcdic = false;
			bError = false;
			if (sTransfer.toUpperCase().startsWith("TEX")) {
				bText = true;
			} else if (sTransfer.toUpperCase().startsWith("BIN")) {
				bBinary = true;
			} else if (sTransfer.toUpperCase().startsWith("EBC")) {
				bEbcdic = true;
			} else {
				sResponse = "FILEGET - invalid transfer type; must be TEXT, BINARY, or EBCDIC";
				bError = true;
			}
			if (!bError) {
				String sFileName = msg.getParm(1);

				bError = false;

				if (!bError) {
					InputStreamReader inFile = null;
					// a failed open without error text is retried once as EBCDIC
					for (int i = 0; i < 2; i++) {
						try {
							if (bEbcdic) {
								LOG.debug("Open " + sFileName + " as EBCDIC");
								inFile = new InputStreamReader(new FileInputStream(sFileName), "IBM-1047");
							} else {
								LOG.debug("Open " + sFileName + " as UTF8");
								inFile = new InputStreamReader(new FileInputStream(sFileName), StandardCharsets.UTF_8);
							}
							break;
						} catch (IOException e) {
							if (bEbcdic || e.getMessage() != null) {
								sResponse = "FILEGET - " + e.getMessage();
								bError = true;
								break;
							}
							bEbcdic = true;
							LOG.info("FILEGET - null error text; will retry as EBCDIC");
						}
					}
					if (!bError) {
						StringBuilder sLeftOver = new StringBuilder();
						final int nBUFSIZE = 1000;
						char[] cBuf = new char[nBUFSIZE];
						StringBuilder sbIn = new StringBuilder(nBUFSIZE);

						int nRead;
						String sEOL = System.getProperty("line.separator", "\r\n");
						int nOffset = 0;
						int nLength = nBUFSIZE;
						int nStart, nCount, nEndLine;
						int nLines = 0;
						boolean bDone = false;
						do {
							try {
								nRead = inFile.read(cBuf, nOffset, nLength);
								if (nRead == -1) {
									if (sLeftOver.length() > 0) {
										sResponse = "+ROW " + sLeftOver;
										m_reqHandler.sendResponseToClient(sResponse);
										nLines++;
										sLeftOver = new StringBuilder();
									}
									sResponse = "+EOM";
									m_reqHandler.sendResponseToClient(sResponse);
									LOG.logInfo(
											"FILEGET read/sent " + nLines + " records via " + sTransfer + " mode from file " + sFileName);
									bDone = true;
									bError = false;
									return;
								}
								sbIn.delete(0, sbIn.length());
								sbIn.append(cBuf, 0, nRead);
								LOG.logDebug("FILEGET read:" + sbIn.toString());
								nStart = 0;
								nCount = 0;
								while (nStart < nRead) {
									nEndLine = sbIn.indexOf(sEOL, nStart);
									if (nEndLine == -1) {
										break;
									}
									sResponse = "+ROW " + sLeftOver + sbIn.substring(nStart, nEndLine);
									m_reqHandler.sendResponseToClient(sResponse);
									nLines++;
									sLeftOver = new StringBuilder();
									nStart += nEndLine - nStart + sEOL.length();
								}
								if (nStart < nRead) {
									// save unprocessed leftover string
									// (incomplete EOL)
									sLeftOver.append(sbIn.substring(nStart, nRead));
								}
							} catch (IOException e) {
								if (bEbcdic || e.getMessage() != null) {
									sResponse = "FILEGET - " + e.getMessage();
									bError = true;
									bDone = true;
									break;
								}
								bEbcdic = true;
								LOG.info("FILEGET - null error text; retry as EBCDIC");
								inFile = new InputStreamReader(new FileInputStream(sFileName), "IBM-1047");
							}
						} while (!bDone);
					}
				}
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);
	}

	/**
	 * Retrieves the model files requested by the XML Client and sends the
	 * responses back to the XML Client.
	 *
	 * @param msg
	 *         contains the message sent by the XML Client and handles the
	 *         responses back to the XML Client
	 * @throws IOException
	 *         if an I/O errors occurs during processing
	 * @throws InterruptedException
	 *         if interrupts occurred during processing
	 */
	private void processGetModelRequest(OmniMessage msg) throws IOException, InterruptedException {
		if (msg.getCountParms() != 1) {
			msg.setErrorResponse("GETMODEL command error: 1 parameter required");
			m_reqHandler.sendResponseToClient(msg);
			return;
		}
		BufferedReader fileReader = null;
		boolean bEomDue = false;
		String sModelName = msg.getParm(0);
		try {
			ModelLocator modelLocator = ModelLocator.getInstance();
			modelLocator.refresh();

			ModelEntry entry = modelLocator.getModelEntryIgnoreCase(sModelName);
			if (entry != null) {
				sModelName = entry.getModelName();
			}
			String[] sFilesToRead = new String[2];
			String[] sFilesToReport = new String[2];
			sFilesToRead[0] = modelLocator.getNetworkModel(sModelName);
			sFilesToRead[1] = modelLocator.getDataflowModel(sModelName);
			sFilesToReport[0] = modelLocator.getNewerNetworkModel(sModelName);
			sFilesToReport[1] = modelLocator.getNewerDataflowModel(sModelName);
			for (int i = 0; i < 2; i++) {
				sFilesToReport[i] = Globals.getModelFileNameFromURL(sFilesToReport[i]);
			}
			for (int i = 0; i < 2; i++) {
				fileReader = new BufferedReader(new InputStreamReader(getInputStream(sFilesToRead[i]), StandardCharsets.UTF_8));
				String sQuotedFile = QuotedStringTokenizer.getQuotedString(sFilesToReport[i], '"');
				m_reqHandler.sendResponseToClient("+ROW +FILE " + sQuotedFile);
				bEomDue = true;
				String sLine;
				while (null != (sLine = fileReader.readLine())) {
					m_reqHandler.sendResponseToClient("+ROW " + sLine);
				}
				m_reqHandler.sendResponseToClient("+ROW +END");
				fileReader.close();
				fileReader = null;
			}
		} catch (IOException | DirectoryException ex) {
			msg.setErrorResponse("GETMODEL error: " + ex.getMessage());
			m_reqHandler.sendResponseToClient(msg);
			bEomDue = false;
		} finally {
			if (bEomDue) {
				m_reqHandler.sendResponseToClient("+EOM");
			}
			try {
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException ee) {
			}
		}
	}

}
