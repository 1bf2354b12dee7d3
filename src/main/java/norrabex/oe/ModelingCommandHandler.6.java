package norrabex.oe;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseMetadata;
import norrabex.gdbc.GdbcSqlException;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelEntry;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.KafkaListenerConnection;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.EncryptionKeys;
import norrabex.util.Globals;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.env.EnvFactory;
import norrabex.version.OmniReplicatorVersion;

class ModelingCommandHandler extends ClientCommandHandler {

    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);

    // Connections
    ArrayList<ListenerConnection> m_arConnections = null;

    private void processNewmodelRequest(OmniMessage msg) throws IOException, InterruptedException {
        int nParms;
        boolean bError;
        String sModel;
        String sResponse;

        bError = true;
        nParms = msg.getCountParms();
        if (nParms < 3) {
            sResponse ="NEWMODEL command error: at least 3 parameters required";
        } else {
            sModel = msg.getParm(0);
            String version = msg.getParm(1);
            String modelLocation = msg.getParm(2);

            Optional<String> projectId = Optional.<String>empty();
            if (nParms > 3) {
                final String projectIdArg = "--projectId";
                Map<String, String> parmMap = this.getParmAsMap(msg, 3);
                projectId = Optional.<String>ofNullable(parmMap.get(projectIdArg));
            }
            try {
                String sHostName = getLocalHostName();

                ModelLocator modelLocator = ModelLocator.getInstance();

                modelLocator.refresh();

                ModelEntry entry = modelLocator.getModelEntryIgnoreCase(sModel);
                if (null != entry) {
                    sModel = entry.getModelName();
                }
                modelLocator.setNewModel(sModel, version, modelLocation, projectId);

                modelLocator.serialize();

                Object[] arParms = {sModel, version, modelLocation, sHostName};
                LOG.logInfo(omniMessages.cliRequestNewModel(arParms));

                String sAlertMsg = "NewModelVersion=" + version;
                OmniMessage om = AlertHandler.createControlAlert(sAlertMsg);
                ClientRequestHandler.postAlertMessage(om, sModel, true);

                sResponse = "+OK NEWMODEL stored properties.";
                bError = false;
            } catch (DirectoryException e) {
                sResponse = "NEWMODEL error: " + e.getMessage();
                bError = true;
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processRefreshModelRequest(OmniMessage msg) throws IOException, InterruptedException {
        OmniMessage response = msg;
        String sOption = msg.getParm(0);
        if ("versiononly".equalsIgnoreCase(sOption)) {
            response = processUpdateModelVersionOnly(msg);
        } else {
            long lWaitTime = 480000;
            long lRecoveryTime = 120000;
            boolean bStage1 = (msg.getArgumentValue("--queuedrain") != null) || (msg.getArgumentValue("--replreq") != null);
            boolean bStage2 = (msg.getArgumentValue("--tablecapture") != null);

            if (bStage1) {
                String sQueueDrain = msg.getArgumentValue("--queuedrain");
                lWaitTime = (sQueueDrain == null) ? 240000 : Integer.parseInt(sQueueDrain.trim()) * 60 * 1000;

                String sReplReqTimeout = msg.getArgumentValue("--replreq");
                lWaitTime += (sReplReqTimeout == null) ? 240000 : Integer.parseInt(sReplReqTimeout.trim()) * 60 * 1000;
            } else if (bStage2) {
                String sTableCaptureTimeout = msg.getArgumentValue("--tablecapture");
                lWaitTime = (sTableCaptureTimeout == null) ? lWaitTime : Integer.parseInt(sTableCaptureTimeout.trim()) * 60 * 1000;
            }

            changeKernelStateForModelUpdate(sOption);

            response = passRequestToCore(msg, lWaitTime+lRecoveryTime);
        }
        m_reqHandler.sendResponseToClient(response);
    }

    private OmniMessage processUpdateModelVersionOnly(OmniMessage msg) throws InterruptedException {
        try {
            String sModelName = msg.getParm(1);
            sModelName = ("".equals(sModelName)) ? this.m_reqHandler.getModelUrl().getModelName() : sModelName;

            ModelLocator modelLocator = ModelLocator.getInstance();
            modelLocator.refresh();

            ModelEntry entry = modelLocator.getModelEntryIgnoreCase(sModelName);
            if (null != entry) {
                sModelName = entry.getModelName();
            }
            msg = verifyKernelStopped(sModelName, msg);
            if (msg.isError()) {
                return msg;
            }
            modelLocator.updateVersionToNewer(sModelName);
            String sVersion = modelLocator.getVersion(sModelName);
            if ("".equals(sVersion)) {
                msg.setErrorResponse("Unable to update version for model \"" + sModelName + "\". No version information is available for this model.");
            } else {
                modelLocator.serialize();

                String sAlert = "RecoveryVersion=" + sVersion;
                OmniMessage om = AlertHandler.createControlAlert(sAlert);
                ClientRequestHandler.postAlertMessage(om, sModelName, true);

                msg.setResponse("+OK Version:" + sVersion);
            }
        } catch (DirectoryException e) {
            msg.setErrorResponse("REFRESHMODEL error: " + e.getMessage());
        }
        return msg;
    }

    private OmniMessage verifyKernelStopped(String sModelName, OmniMessage msg) {
        ModelUrl modelUrl = new ModelUrl(sModelName);
        KernelState kernelState = null;
        try {
            kernelState = KernelStateList.getKernelState(modelUrl);
        } catch (DupeKernelStateException e) {
        }
        if (kernelState == null) {
            return msg;
        }
        if (kernelState.isKernelFailed() || kernelState.isKernelStopped()) {
            return msg;
        }
        String sError = "Kernel for model \"" + sModelName + "\" needs to be stopped.";
        LOG.logError(sError);
        msg.setErrorResponse(sError);
        return msg;
    }

    private void changeKernelStateForModelUpdate(String sModelUpdateOption) {
        try {
            KernelState kernelState = KernelStateList.getKernelState(this.m_reqHandler.getModelUrl());
            if (kernelState == null) {
                return;
            }
            if ("begin".equalsIgnoreCase(sModelUpdateOption)) {
                kernelState.setKernelBeginModelUpdate();
            } else if ("end".equalsIgnoreCase(sModelUpdateOption)) {
                kernelState.setKernelEndModelUpdate();
            }
        } catch (DupeKernelStateException e) {
        }
    }

    private void processListModelsRequest(OmniMessage msg) throws IOException, InterruptedException {
        String sModel;
        String sResponse;
        boolean bError;
        boolean includeProjectId = false;
        if (msg.getCountParms() > 0) {
            String includeProjectIdStr = this.getParmAsMap(msg, 0).get("--includeProjectId");
            includeProjectId = "true".equalsIgnoreCase(includeProjectIdStr);
        }

        try {
            ModelLocator modelLocator = ModelLocator.getInstance();
            modelLocator.refresh();

            ModelEntry entries[] = modelLocator.getAllLocalModelEntries();

            StringBuilder buffer = new StringBuilder(512);
            for (ModelEntry entry : entries) {
                if (!"0".equals(entry.getVersion())) {
                    sModel = entry.getModelName();
                    sModel = QuotedStringTokenizer.getQuotedString(sModel);
                    buffer.append("Model:").append(sModel);
                    buffer.append(" Version:").append(entry.getVersion());
                    buffer.append(" NewerVersion:").append(entry.getNewVersion());
                    if (includeProjectId && entry.getProjectId().isPresent()) {
                        buffer.append(" ProjectId:").append(entry.getProjectId().get());
                    }
                    buffer.append("\n");
                }
            }

            buffer.append("+OK");
            sResponse = buffer.toString();
            bError = false;
        } catch (DirectoryException e) {
            sResponse = "LISTMODELS error: " + e.getMessage();
            bError = true;
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processModelVersionRequest(OmniMessage msg) throws IOException, InterruptedException {
        String sModel;
        String sVersion;
        String sResponse = null;
        boolean bError = true;
        boolean includeProjectId = false;
        if (msg.getCountParms() < 1) {
            sResponse = "MODELVERSION command error: 1 parameter required";
        } else {
            if (msg.getCountParms() > 1) {
                String includeProjectIdStr = this.getParmAsMap(msg, 0).get("--includeProjectId");
                includeProjectId = "true".equalsIgnoreCase(includeProjectIdStr);
            }
            sModel = msg.getParm(0);
            try {
                ModelLocator modelLocator = ModelLocator.getInstance();
                modelLocator.refresh();
                ModelEntry entry = modelLocator.getModelEntryIgnoreCase(sModel);
                if (null != entry) {
                    sModel = entry.getModelName();
                }
                sVersion = modelLocator.getVersion(sModel);
                String sNewerVersion = modelLocator.getNewerVersion(sModel);

                sResponse = "Version:" + sVersion;
                if (!sNewerVersion.equals(sVersion)) {
                    sResponse += "\tNewerVersion:" + sNewerVersion;
                }
                if (includeProjectId && entry.getProjectId().isPresent()) {
                    sResponse += "\tProjectId:" + entry.getProjectId().get();
                }
                bError = false;
            } catch (DirectoryException e) {
                sResponse = "MODELVERSION error: " + e.getMessage();
                bError = true;
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processGetHostInfo(OmniMessage msg) throws IOException {
        String sResponse = null;
        boolean bError = true;

        if (msg.getCountParms() != 0) {
            sResponse = "GETHOSTINFO command error: 0 parameters allowed";
        } else {
            // get the necessary information
            String sOSName = System.getProperty("os.name", "");
            String sOSVersion = System.getProperty("os.version", "");
            String sJVMVersion = System.getProperty("java.version", "");
            String sProductVersion = OmniReplicatorVersion.getVersion();

            SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.MODEL);
            String sUserDir = ((null != entry) ? entry.getValue() : System.getProperty("user.dir", ""));

            String sPathSeparator = System.getProperty("path.separator", "");
            String sFileSeparator = System.getProperty("file.separator", "");
            String sClassPath = System.getProperty("java.class.path", "");
            
            String sLCcp = sClassPath.toLowerCase();
            String sOmniJar = "";
            String OMNIJAR = "omni.jar";
            String sOJPath = "";
            int ijar = sLCcp.indexOf(OMNIJAR);
            if (ijar >= 0) {
                int nBegin = sClassPath.lastIndexOf(sPathSeparator, ijar);
                if (nBegin < 0)
                    nBegin = 0;
                else {
                    nBegin++;
                }
                sOJPath = sClassPath.substring(nBegin, ijar + OMNIJAR.length());
            }
            // we need to get the absolute path
            File file = new File(sOJPath);
            sOmniJar = file.getAbsolutePath();

            String sTRPath = "NOTFOUND";
            String sTr4jJar = "UNAVAILABLE";
            Properties env = EnvFactory.getProperties();
            String sPath = env.getProperty("Path", "");
            if (sPath.equals("")) {
                sPath = env.getProperty("PATH", "");
            }
            String sLCpath = sPath.toLowerCase();

            String TR4JJAR = "tr4j.jar";
            ijar = sLCpath.indexOf(TR4JJAR);
            if (ijar >= 0) {
                int nBegin = sPath.lastIndexOf(sPathSeparator, ijar);
                if (nBegin < 0)
                    nBegin = 0;
                else {
                    nBegin++;
                }
                sTRPath = sPath.substring(nBegin, ijar + TR4JJAR.length());
            }
            // we need to get the absolute path
            file = new File(sTRPath);
            sTr4jJar = file.getAbsolutePath();
            
            sResponse = "OSName:'" + sOSName + "'" +
                                  " OSVersion:'" + sOSVersion + "'" +
                                  " JVMVersion:'" + sJVMVersion + "'" +
                                  " GMTOffset:'" + Globals.getCurrentGmtOffset() + "'" +
                                  " user.dir:'" + sUserDir + "'" +
                                  " path.separator:'" + sPathSeparator + "'" +
                                  " file.separator:'" + sFileSeparator + "'" +
                                  " omni.jar:'" + sOmniJar + "'" +
                                  " tr4j.jar:'" + sTr4jJar + "'" +
                                  " ProductVersion:'" + sProductVersion + "'" + 
                                  " CharForBit:'" + SettingsFactory.getInstance().getGlobalSettings().isCharForBitData() + "'";
            bError = false;
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processMkdirRequest(OmniMessage msg) throws IOException {

        String sResponse;
        boolean bError = true;

        String sDir = msg.getArgumentValue("--dir");
        if ((sDir == null) || sDir.isEmpty()) {
            sResponse = "MKDIR command error: --dir not specified";
            // Directory not created
        } else {

            File file = new File(sDir);
            if (file.isDirectory() || file.mkdirs()) {
                sResponse = "+OK";
                bError = false;
            } else {
                sResponse = "Error creating directory";
                bError = true;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void generateKeys(OmniMessage msg) {
        EncryptionKeys.generatePublicPrivateKey();
    }

    private void getPublicKey(OmniMessage msg) throws IOException {
        String sResponse = null;
        boolean bError = true;

        try {
            String path = EncryptionKeys.getEncryptionKeysDirectorPath();
            byte[] bytes = Files.readAllBytes(Paths.get(path + File.separator + "cdc_RSA.pub"));
            sResponse = Base64.getEncoder().encodeToString(bytes);

            bError = false;
        } catch (FileNotFoundException | NoSuchFileException exp) {
            sResponse = "Public Key is missing: " + exp.getMessage();
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    private void processGetServerInfo(OmniMessage msg) throws IOException {
        String sConnID;
        String sStmtID;
        String sResponse;
        boolean bError = true;

        sResponse = "GETSERVERINFO command error: 2 parameters are required.";
        if (msg.getCountParms() == 2) {
            StringTokenizer tokens = new StringTokenizer(msg.getRequest());
            // skip the command token
            tokens.nextToken();
            // connection and statement handles
            sConnID = tokens.nextToken();
            sStmtID = tokens.nextToken();
            String sSQL = "";

            ListenerConnection refConn = null;
            try {
                sResponse = "GETSERVERINFO invalid connection handle " + sConnID;
                int nConnID = Integer.parseInt(sConnID);
                refConn = m_arConnections.get(nConnID);
                sResponse = "GETSERVERINFO connection is already closed.";
                if (refConn instanceof KafkaListenerConnection || refConn instanceof GcpPubSubListenerConnection) {
                    bError = false;
                } else if (refConn != null) {
                    sResponse = "GETSERVERINFO invalid statement handle " + sStmtID;
                    int nStmtID = Integer.parseInt(sStmtID);

                    State oldState = this.m_reqHandler.setState(State.STATE_WAIT_DBMS);
                    try {
                        GdbcConnection refGDBC = refConn.getGdbcConnection();
                        GdbcDatabaseMetadata refDBMD = refGDBC.getDatabaseMetadata();

                        String sDriverVer = refDBMD.getDriverVersion();
                        String sDBMSVer = refDBMD.getDatabaseProductVersion();
                        String sMaxStatements = String.valueOf(refDBMD.getMaxStatements());
                        String sDBMSEdition = null;
                        switch (refGDBC.getDbmsType()) {
                            case 1: // Oracle
                                sSQL = "select value from sys.v_$parameter where name = 'compatible'";
                                refConn.execute(nStmtID, sSQL);
                                sDBMSVer = refConn.fetch(nStmtID, 1).trim();
                                break;
                            case 2:
                                // the version is taken from between the first two slashes
                                int i1 = sDBMSVer.indexOf('/');
                                int i2 = sDBMSVer.indexOf('/', i1 + 1);
                                sDBMSVer = sDBMSVer.substring(i1 + 1, i2);
                                break;
                            case 3: // SQL Server
                            case 10: // SQL Azure
                                sSQL = "SELECT @@VERSION";
                                refConn.execute(nStmtID, sSQL);
                                String sResult = refConn.fetch(nStmtID, 1);
                                Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+[\\.\\d+]*");
                                Matcher matcher = pattern.matcher(sResult);
                                if (matcher.find()) {
                                    sDBMSVer = matcher.group();
                                } else {
                                    LOG.logInfo("Unable to locate SQL Server version from @@version result: " + sResult);
                                    sDBMSVer = "0"; // If failing, just set it to zero
                                }
                                if (refGDBC.getDbmsType() == 3) {
                                    // the edition name follows "Microsoft Corporation"
                                    int firstMarker = sResult.indexOf("Microsoft Corporation") + 25;
                                    int secondMarker = sResult.indexOf(' ', firstMarker);
                                    sDBMSEdition = sResult.substring(firstMarker, secondMarker);
                                } else {
                                    sDBMSEdition = "SQL Azure";
                                }
                                break;
                            case 7:
                                // strip a leading "SQL" and put a dot after the major version
                                if (sDBMSVer.startsWith("SQL")) {
                                    sDBMSVer = sDBMSVer.substring(3);
                                }
                                StringBuilder srvVersion = new StringBuilder(sDBMSVer);
                                srvVersion.setCharAt(2, '.');
                                sDBMSVer = srvVersion.toString();
                                break;
                            default:
                        }
                        if (sDBMSVer.startsWith("SQL")) {
                            sDBMSVer = sDBMSVer.substring(3);
                        }
                        sResponse = "SrvVersion:'" + sDBMSVer + "'" +
                                  " SrvDriver:'" + sDriverVer + "'" +
                                  " SrvMaxStmts:'" + sMaxStatements + "'";

                        if (refGDBC.getDbmsType() == 3 || 
                            refGDBC.getDbmsType() == 10)
                            sResponse += " SrvEdition:'" + sDBMSEdition + "'";

                        bError = false;
                    } catch (GdbcSqlException e) {
                        sResponse = "GETSERVERINFO execute error " + e.getMessage();
                    } catch (OmniExceptions e) {
                        sResponse = "GETSERVERINFO error " + e.getMessage();
                    } finally {
                        this.m_reqHandler.setState(oldState);
                        this.setActiveStatement(null);
                    }
                }
            } catch (NumberFormatException e) {
                sResponse += "; number format exception.";

            } catch (IndexOutOfBoundsException e) {
                sResponse += "; index out of bounds exception.  Connection is closed.";
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }
}
