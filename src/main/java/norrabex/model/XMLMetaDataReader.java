package norrabex.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import norrabex.dataflow.ColumnMap;
import norrabex.dataflow.DataFlowCollection;
import norrabex.dataflow.Distribution;
import norrabex.dataflow.PathGroup;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.expr.ExprCollection;
import norrabex.expr.Expression;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.Table;
import norrabex.metadata.TableDefinition;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.ModelParserBase;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

/**
 * XMLMetaDataReader provides functionality to read an XML
 * model and save the read data to an instance of the OmniMetaData
 * class.
 *
 */
class XMLMetaDataReader extends MetaDataReader {

   /**
    * Instance of OmniMessages for logging warning, error and
    * informational messages.
    */
    private final OmniMessages omniMessages =
            MessageLoader.getInstance ().getOmniMessages ();

    /**
    * Instance of the OmniLogger class for  messages about the
    * model validation.
    */
    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger (XMLMetaDataReader.class);

    /**
    * A boolean value indicating whether the host is a
    * single host
    */
    private boolean m_bSingleHost = false;

    /**
     * A string specifying the name of the local host.
     */
    private String m_sLocalHost;

    /**
    * Name of the model
    */
    private String m_sModelName;

    /**
     *  Boolean indicating if Monitoring Console version
     *  is required to be stored.
     */
    private boolean m_bMonConVersion;

    /**
     * A object of the ElementParser class which initiates a parsing
     * process for the parsing the individual elements of the
     * omnimodel XML file storing the results of the parsing
     * temporarily in memory before comitting it to the
     * in-memory cache at the end of the parsing process.
    */
    ElementParser m_modelParser;

    /**
    * Constructor creates an XMLMetaDataReader.
    */
    XMLMetaDataReader (OmniMetaData metadata, int nWidth,
        int nDepth, String sHost)
        throws MetaDataIOException {
        super (metadata);

        m_sModelName = metadata.getModelName ();

        // With exactly one host, a non-empty host name is required. It is passed to every parser
        // from the path group onward, and a null or "" name ends construction with a
        // MetaDataIOException.
        if (nWidth == OmniMetaData.WD_SINGLEHOST) {
            m_bSingleHost = true;
            if (sHost == null || sHost.equals ("")) {
                throw new MetaDataIOException (
                    new OmniModelParseException (
                        omniMessages.hostExpected ()));
            }
            m_sLocalHost = sHost;
        }

        // This must run after m_bSingleHost and m_sLocalHost are set, because getParser reads both
        // to choose the single-host constructors.
        m_modelParser = getParser (nDepth);

        try {
            // Both model files are parsed once here so that a malformed network or dataflow file
            // makes construction fail, wrapped as MetaDataIOException, before readMetaData is
            // called.
            initializeModelReader ();
        } catch (OmniModelParseException | IOException e) {
            throw new MetaDataIOException (e);
        }
    }

    /**
     * routine to read the model
     */
    @Override
    public void readMetaData () throws MetaDataIOException {
        try {
            // isXMLKernelCompatible never returns false. A version mismatch throws instead, so the
            // full parse runs only on a matching model.
            if (isXMLKernelCompatible ()) {
                getMetaDataFromXML ();
            }
        } catch (OmniModelParseException | IOException e) {
            throw new MetaDataIOException (e);
        }
    }

    /**
     *
     * @return ModelInfo
     * @throws MetaDataIOException
     */
    @Override
    public ModelInfo readModelInfo () throws MetaDataIOException {

        // The collection is attached to m_metadata before the ModelInfo parse. Its ModelInfo is
        // returned afterwards, and any earlier MD collection on m_metadata is replaced.
        MetaDataCollection mdCollection =
            MetaDataCollection.createInstance (m_sModelName);
        try {
            // metadata components
            m_metadata.setMDCollection (mdCollection);

            ModelInfoElementParser modelParser =
                new ModelInfoElementParser (m_sModelName);
            modelParser.parseElement ();
        } catch (OmniModelParseException | IOException e) {
            throw new MetaDataIOException (e);
        }
        return mdCollection.getModelInfo ();
    }

    /**
    * This method performs the initial parsing of the model file to ensure
    * that the model is well formed and will subsequently be parsed
    * successfully.
    **/
    private void initializeModelReader ()
        throws OmniModelParseException, IOException {
        boolean bError = false;

        try {
            ModelLocator modelLocator = ModelLocator.getInstance ();

            ModelParserBase parser = new ModelParserBase (true);

            // The network model is parsed before the dataflow model, so a fault in the network
            // file is reported first.
            parser.parse (modelLocator.getNetworkModel (m_sModelName));
            parser.parse (modelLocator.getDataflowModel (m_sModelName));

            bError = false;
        } finally {
            Object[] args = {m_sModelName};

            if (bError) {
                throw new ModelValidationException (args);
            }
        }
    }

    /**
    * This method reads the model and stores the parsed data
    * in the metadata collections.
    *
    * @exception OmniModelParseException is thrown in case of errors
    *            and if the parsing fails because of some problems.
    */
    private void getMetaDataFromXML ()
    throws OmniModelParseException, IOException {

        // Hash tables used for caching information temporarily
        // while the model is being parsed
        HashMap<String, Expression> expressionMap = new HashMap<>();
        HashMap<String, Request> requestMap = new HashMap<>();
        HashMap<String, TgtTableMap> ttmMap = new HashMap<>();
        HashMap<String, TableDefinition> tableDefMap = new HashMap<>();
        HashMap<String, Table> tableMap = new HashMap<>();
        HashMap<String, Table> tableIDMap = new HashMap<>();
        HashMap<String, OmniHost> hostMap = new HashMap<>();
        HashMap<String, OmniServer> serverMap = new HashMap<>();
        HashMap<Integer, Request> requestIDMap = new HashMap<>();
        HashMap<String, ColumnMap> ttmColumnMap = new HashMap<>();
        HashMap<String, Distribution> distributionMap =  new HashMap<>();
        HashMap<String, PathGroup> pathGroupMap = new HashMap<>();
        HashMap<String, ArrayList<JoinedTable>> joinedTableMap = new HashMap<>();
        HashMap<String, JoinedTable> joinedTableIDMap =
            new HashMap<>();

        // Create instances of the various collections of metadata

        DataFlowCollection dfCollection =
            DataFlowCollection.createInstance (m_sModelName);
        // All three collections are created, attached to m_metadata and given the empty maps above
        // before parseElement runs. Each map object is shared with its collection rather than
        // handed over after parsing.
        MetaDataCollection mdCollection =
            MetaDataCollection.createInstance (m_sModelName);
        ExprCollection expCollection =
            ExprCollection.createInstance (m_sModelName);

        // metadata components
        m_metadata.setDFCollection (dfCollection);
        m_metadata.setMDCollection (mdCollection);
        m_metadata.setEXPCollection (expCollection);

        // Define mappings of the instances of collection of metadata
        mdCollection.setTableMap (tableMap);
        mdCollection.setTableDefMap (tableDefMap);
        mdCollection.setTableIDMap (tableIDMap);
        mdCollection.setHostMap (hostMap);
        mdCollection.setServerMap (serverMap);
        mdCollection.setJoinedTableMap (joinedTableMap);
        mdCollection.setJoinedTableIDMap (joinedTableIDMap);
        expCollection.setExpressionMap (expressionMap);
        dfCollection.setTTMMap (ttmMap);
        dfCollection.setDistributionMap (distributionMap);
        dfCollection.setRequestMap (requestMap);
        dfCollection.setColumnMap (ttmColumnMap);
        dfCollection.setRequestIDMap (requestIDMap);
        dfCollection.setPathGroupMap (pathGroupMap);

        Object[] singleArg = new String[1];

        // get the Locator object
        ModelLocator modelLocator = ModelLocator.getInstance ();

        // Keep a log of the model file names
        singleArg[0] = modelLocator.getNetworkModel (m_sModelName);

        LOG.logInfo (omniMessages.networkModelFile (singleArg));

        singleArg[0] = modelLocator.getDataflowModel (m_sModelName);

        LOG.logInfo (omniMessages.dataflowModelFile (singleArg));

        Object[] args = {m_sModelName};

        LOG.logInfo (omniMessages.begunModelParse (args));

        // This runs the whole parser chain chosen by getParser for the depth given to the
        // constructor.
        m_modelParser.parseElement ();

        String sStripModelName =
            Globals.getModelFileNameFromURL (m_sModelName);

        // The name derived from m_sModelName must equal the name recorded in the parsed ModelInfo
        // exactly. String.equals is case-sensitive, so "Sales" against "sales" fails with an
        // IOException carrying the caseMismatch message.
        if (!sStripModelName.equals (
                mdCollection.getModelInfo ().getModelName ())) {

            Object[] args1 = {sStripModelName,
                              mdCollection.getModelInfo ().getModelName ()};

            String sMsgString = omniMessages.caseMismatch (args1);

            throw new IOException (sMsgString);
        }

        // This is logged only when the names match.
        LOG.logInfo (omniMessages.doneModelParse (args));
    }

    /**
     * method to get the appropriate parser
     * @param nDepth
     * @return
     */
    private ElementParser getParser (int nDepth) {
        // nDepth picks where the chain stops. 10, 8 and 9 give the ModelInfo, ConvTab and
        // MethodDef parsers alone. 1, 11, 2, 3, 4, 5 and 6 return host/server, path group, TTM,
        // request, column map, table and table def. 7 is table after request, then ModelInfo. 1000
        // links the full chain, and any other value returns MethodDef without the links made at
        // 1000.
        ModelInfoElementParser modelInfoParser =
            new ModelInfoElementParser (m_sModelName);


        // Early returns keep later parsers from being built. Each later parser takes its
        // predecessor in its constructor, so this build order cannot be changed.
        if (nDepth == OmniMetaData.DP_MODELINFO) {
            return modelInfoParser;
        }

        ConvTabElementParser convTabParser =
            new ConvTabElementParser (m_sModelName);

        if (nDepth == OmniMetaData.DP_CONVTAB) {
            return convTabParser;
        }

        MethodDefElementParser methodDefParser =
            new MethodDefElementParser (m_sModelName);

        if (nDepth == OmniMetaData.DP_METHODDEF) {
            return methodDefParser;
        }

        // HostServer has no previous parser
        HostServerElementParser hostServerParser =
            new HostServerElementParser (m_sModelName);

        if (nDepth == OmniMetaData.DP_NETWORK) {
            return hostServerParser;
        }

        // PathGroup has parent HOSTSERVER and child TTM
        PathGroupElementParser pathGroupParser = null;

        // In single-host mode the local host name goes to every parser from here on, and the
        // multi-host constructors are used otherwise.
        if (m_bSingleHost) {
            pathGroupParser =
                new PathGroupElementParser (hostServerParser,
                    m_sModelName, m_sLocalHost);
        } else {
            pathGroupParser =
                new PathGroupElementParser (hostServerParser,
                    m_sModelName);
        }

        if (nDepth == OmniMetaData.DP_PATHGROUPS) {
            return pathGroupParser;
        }

        // TTM has parent PathGroup and child Request
        TTMElementParser pathTTMParser = null;

        if (m_bSingleHost) {
            pathTTMParser =
                new TTMElementParser (pathGroupParser, m_sModelName,
                    m_sLocalHost);
        } else {
            pathTTMParser =
                new TTMElementParser (pathGroupParser, m_sModelName);
        }

        if (nDepth == OmniMetaData.DP_TTM) {
            return pathTTMParser;
        }

        // Request has parent TTM and child ColumnMap
        RequestElementParser requestParser = null;

        if (m_bSingleHost) {
            requestParser =
                new RequestElementParser (pathTTMParser, m_sModelName,
                    m_sLocalHost);
        } else {
            requestParser =
                new RequestElementParser (pathTTMParser, m_sModelName);
        }

        if (nDepth == OmniMetaData.DP_REQUEST) {
            return requestParser;
        }

        // Table parsed directly after Request, followed by ModelInfo
        if (nDepth == OmniMetaData.DP_TABLEWOCOLMAP) {
            TableElementParser tableParser;

            if (m_bSingleHost) {
                tableParser =
                    new TableElementParser (requestParser, m_sModelName,
                        m_sLocalHost);
            } else {
                tableParser = new TableElementParser (requestParser,
                        m_sModelName);
            }

            modelInfoParser.setPreviousParser (tableParser);
            return modelInfoParser;
        }

        // ColumnMap has parent Request and child Table
        ColumnMapElementParser colMapParser = null;

        if (m_bSingleHost) {
            colMapParser =
                new ColumnMapElementParser (requestParser, m_sModelName,
                    m_sLocalHost);
        } else {
            colMapParser =
                new ColumnMapElementParser (requestParser, m_sModelName);
        }

        if (nDepth == OmniMetaData.DP_COLUMNMAP) {
            return colMapParser;
        }

        TableElementParser tableElParser = null;

        if (m_bSingleHost) {
            tableElParser =
                new TableElementParser (colMapParser, m_sModelName,
                    m_sLocalHost);
        } else {
            tableElParser =
                new TableElementParser (colMapParser, m_sModelName);
        }

        if (nDepth == OmniMetaData.DP_TABLE) {
            return tableElParser;
        }

        TableDefElementParser tableDefParser = null;

        if (m_bSingleHost) {
            tableDefParser =
                new TableDefElementParser (tableElParser,
                    m_sModelName, m_sLocalHost);
        } else {
            tableDefParser =
                new TableDefElementParser (tableElParser,
                    m_sModelName);
        }

        if (nDepth == OmniMetaData.DP_TABLEDEF) {
            return tableDefParser;
        }

        // For 1000 the chain runs MethodDef, ConvTab, ModelInfo, TableDef, Table, ColumnMap,
        // Request, TTM, PathGroup, HostServer, each joined to its predecessor.
        if (nDepth == OmniMetaData.DP_ALL) {
            modelInfoParser.setPreviousParser (tableDefParser);
            convTabParser.setPreviousParser (modelInfoParser);
            methodDefParser.setPreviousParser (convTabParser);
        }

        return methodDefParser;
    }

    /**
     *
     * @throws MetaDataIOException
     */
    private boolean isXMLKernelCompatible ()
        throws MetaDataIOException, OmniModelParseException {

        boolean blnIsCompatible = false;
        // This parses the model's ModelInfo through readModelInfo, which also sets a fresh MD
        // collection on m_metadata.
        ModelInfo modelInfo = readModelInfo ();

        XMLKernelCompatibilityVersion compatibleVersion =
            new XMLKernelCompatibilityVersion ();
        XMLKernelCompatibilityVersion xmlVersion =
            new XMLKernelCompatibilityVersion (
                modelInfo.getXMLKernelVersion ());

        // The no-argument version object is compared with the model's declared version. A mismatch
        // throws IncorrectXMLKernelVersionException carrying both versions, so this method returns
        // true or throws.
        if (compatibleVersion.equals (xmlVersion)) {
            blnIsCompatible = true;
        } else {
            Object[] args =
                new Object[] {compatibleVersion.getVersion (),
                              xmlVersion.getVersion ()};

            throw new IncorrectXMLKernelVersionException(args);
        }

        return blnIsCompatible;
    }

}
