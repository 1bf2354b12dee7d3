/*
 * Builds the request side of a dataflow model from the dataflow document that ModelLocator
 * supplies for the model name, and stores the results in the model's shared DataFlowCollection.
 * parse walks each distribution element. It hands replication, copy and sync request elements to a
 * per-kind parser that builds a request object and fills in its schedule, server logins and Kafka
 * staging settings. It also gathers table-map references that resolve in the collection's map. A
 * distribution is stored only when at least one reference resolves. In single-host mode, the
 * requests of any other distribution are taken back out of the collection.
 */
package norrabex.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.DataFlowCollection;
import norrabex.dataflow.DataStageReqFileProperties;
import norrabex.dataflow.DataStageReqProperties;
import norrabex.dataflow.Distribution;
import norrabex.dataflow.KafkaDataStageProperties;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.dataflow.Schedule;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.SyncSchedule;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.MetaDataCollection;
import norrabex.modellocator.ModelLocator;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;

/**
 * Reads the request elements of one model. registerElements must run before parse so that the
 * shared model parser knows these element names.
 */
class RequestElementParser extends ElementParser
{  
    /**
     * Element names matched against ParseElement.getName() or looked up with getChildElement; each
     * must match the document's tag text exactly.
     */
    private final static String ELEM_DF_DISTRIBDEF  = "distribDef";
    private final static String ELEM_DF_REQUESTDEF  = "request";
    private final static String ELEM_DF_REPREQUEST   = "repRequest";
    private final static String ELEM_DF_COPYREQUEST   = "copyRequest";
    private final static String ELEM_DF_SYNCREQUEST   = "syncRequest";
    private final static String ELEM_DF_DATASTAGE_REQ = "dataStage";    
    private final static String ELEM_DF_DATASTAGE_FILE_REQ = "dataStageFile";
    private final static String ELEM_DF_KAFKA_DATASTAGE_STAGE = "kafkaDataStage";
    private final static String ELEM_DF_AS400CS      = "as400CS";
    private final static String ELEM_DF_TTMREFDEF    = "ttmRefDef";
    private final static String ELEM_DF_SVRLGN      = "serverLogin";
    private final static String ELEM_DF_SCHEDULE        = "schedule";

    // Attributes
    private final static String ATTR_DF_FILE_SVR        = "fileServer";
    /**
     * Attribute names read with getAttrValue; an attribute that is absent is handled case by case
     * in the parse methods below.
     */
    private final static String ATTR_DF_TGT_FILE        = "targetFile";
    private final static String ATTR_DF_SQ_NAME         = "seqname";
    private final static String ATTR_DF_SVR             = "server";
    private final static String ATTR_DF_PORT            = "port";
    private final static String ATTR_DF_PROJECT         = "project";
    private final static String ATTR_DF_JOBNAME         = "jobname";
    private final static String ATTR_DF_LGN               = "login";
    private final static String ATTR_DF_STATE           = "state";
    private final static String ATTR_DF_TRANSSTATE      = "transState";
    private final static String ATTR_DF_ERRORMODE       = "errorMode";
    private final static String ATTR_DF_ERRORMODE_COPY  = "errorMode";
    /**
     * Read only by parseSyncRequest, which passes it to SyncRequest along with the plain
     * errorMode.
     */
    private final static String ATTR_DF_ERRORMODE_REP   = "repErrorMode";
    /**
     * Passed only to the RepRequest constructor used when the request has neither dataStage nor
     * dataStageFile children.
     */
    private final static String ATTR_DF_FASTREPERRORMODE   = "loadErrorMode";
    private final static String ATTR_DF_APPLYMODE       = "applyMode";
    private final static String ATTR_DF_MODIFYLEVEL     = "modifyLevel";
    private final static String ATTR_DF_PATHGROUP       = "pathGroupRef";
    private final static String ATTR_DF_TRANSINTEGRITY  = "transactionIntegrity";
    private final static String ATTR_DF_DETECTIONTYPE   = "detectionType";
    private final static String ATTR_DF_ROWOPERATION    = "rowOperation";
    private final static String ATTR_DF_RESOLUTIONTYPE  = "resolutionType";
    private final static String ATTR_DF_COMMITCYCLE     = "commitCycle";
    private final static String ATTR_DF_ISOLATIONLEVEL  = "isolationLevel";
    private final static String ATTR_DF_SOURCELOCKING   = "sourceLocking";
    private final static String ATTR_DF_TARGETAPPLYMODE = "targetApplyMode";
    private final static String ATTR_DF_RESOLVEINSERT   = "resolveInsertColls";
    private final static String ATTR_DF_RESOLVEUPDATE   = "resolveUpdateColls";
    private final static String ATTR_DF_RESOLVEDELETE   = "resolveDeleteColls";
    private final static String ATTR_DF_COUNT           = "count";
    private final static String ATTR_DF_REQID           = "reqID";
    private final static String ATTR_DF_DEFAULT         = "default";
    private final static String ATTR_DF_RETRANSMIT      = "retransmit";
    private final static String ATTR_DF_ORDERED         = "ordered";
    private final static String ATTR_DF_LABEL           = "label";
    private final static String ATTR_DF_TTM_REF         = "ttmRef";
    private final static String ATTR_DF_DRR_REF         = "drrRef";
    private final static String ATTR_DF_START_TIME      = "startTime";
    private final static String ATTR_DF_STOP_TIME       = "stopTime";
    private final static String ATTR_DF_REQ_DUR         = "duration";
    private final static String ATTR_DF_REQ_DUR_UNITS   = "durInterval";
    private final static String ATTR_DF_REP_INTERVAL    = "repeat";
    private final static String ATTR_DF_REP_INTERVAL_UNITS = "interval";
    private final static String ATTR_DF_CONTINUE           = "syncContinue";
    private final static String ATTR_DF_FASTLOAD           = "fastLoad";
    private final static String ATTR_DF_DEL_OLD_FILES      = "deleteOldFiles";
    private final static String ATTR_DF_TRAN_BUNDLE_SIZE   = "maxTransactionBundled";
    private final static String ATTR_DF_APPLY_BATCH_SIZE   = "applyBatchsize";
    private final static String ATTR_DF_APPLY_BATCH_DURATION   = "applyBatchDuration";
    /**
     * The four Kafka staging attributes are read from the kafkaDataStage child element, not from
     * the request element itself.
     */
    private final static String ATTR_OF_ENABLED_KAFKA_DATA_STAGING = "enabledKafkaDataStaging";
    private final static String ATTR_OF_KAFKA_DATA_STAGING_BROKERS = "brokers";
    private final static String ATTR_OF_KAFKA_DATA_STAGING_PAYLOAD_FORMAT = "payLoadFormat";
    private final static String ATTR_OF_KAFKA_DATA_STAGING_CONFIG_FILE = "kafkaConfigFile";
    
    /**
     * Optional integer; an absent or empty value leaves the request's concurrent table copy
     * setting untouched.
     */
    private final static String ATTR_DF_CONCURRENT_TABLE_COPY = "concurrentTableCopy";
    
    private final static String ATTR_DF_NAME = "name";
    
    /**
     * Copy-phase resolution attributes of a sync request; unlike the plain resolve attributes,
     * these default to RS_SOURCECORRECT when absent or unrecognised.
     */
    private final static String ATTR_DF_CAP_COPY_RESOLVEINSERT   = "resolveInsertCollsCopy";
    private final static String ATTR_DF_CAP_COPY_RESOLVEUPDATE   = "resolveUpdateCollsCopy";
    private final static String ATTR_DF_CAP_COPY_RESOLVEDELETE   = "resolveDeleteCollsCopy";
         /**
          * When true, parse removes from the collection the requests of every distribution that
          * resolved no table map; it is set only by the constructors that take a host name.
          */
         private boolean m_bSingleHost;
         /**
          * Stored by the host-name constructors; no method shown here reads it.
          */
         private String  m_sHostName;

    /**
     * Chains to an earlier element parser; leaves single-host mode off.
     */
    RequestElementParser(ElementParser prevElementParser, String sModelName)
    {
        super(prevElementParser, sModelName );
    }

    RequestElementParser(String sModelName)
    {
        super(sModelName);
    }

    /**
     * Same as the chaining constructor, but turns on single-host mode and records the host name.
     */
    RequestElementParser(ElementParser prevElementParser, String sModelName, String sHostName)
    {
        super(prevElementParser, sModelName );
        m_bSingleHost = true;
        m_sHostName = sHostName;
    }

    /**
     * Standalone variant that also turns on single-host mode.
     */
    RequestElementParser(String sModelName, String sHostName)
    {
        super(sModelName);
        m_bSingleHost = true;
        m_sHostName = sHostName;
    }


    @Override
    void registerElements()
    {
        // Earlier registrations are cleared first, so the parser works with exactly this set: the
        // dataflow root plus every element name the methods below read.
        m_modelParser.deregisterAllElements();
        m_modelParser.registerElement("dataflow"); 
        m_modelParser.registerElement(ELEM_DF_DISTRIBDEF); 
        m_modelParser.registerElement(ELEM_DF_REQUESTDEF); 
        m_modelParser.registerElement(ELEM_DF_TTMREFDEF); 
        m_modelParser.registerElement(ELEM_DF_REPREQUEST); 
        m_modelParser.registerElement(ELEM_DF_COPYREQUEST); 
        m_modelParser.registerElement(ELEM_DF_SYNCREQUEST); 
        m_modelParser.registerElement(ELEM_DF_SCHEDULE); 
        m_modelParser.registerElement(ELEM_DF_SVRLGN); 
        m_modelParser.registerElement(ELEM_DF_DATASTAGE_REQ); 
        m_modelParser.registerElement(ELEM_DF_DATASTAGE_FILE_REQ); 
        m_modelParser.registerElement(ELEM_DF_KAFKA_DATASTAGE_STAGE);
        m_modelParser.registerElement(ELEM_DF_AS400CS); 
    }

    @Override
    void parse() throws OmniModelParseException, IOException
    {
        // Both collections are looked up by model name, so every request and distribution built
        // here lands in that model's shared collections.
        MetaDataCollection mdCollection = MetaDataCollection.getInstance(m_sModelName);
        DataFlowCollection dfCollection = DataFlowCollection.getInstance(m_sModelName);
        // Table-map references are checked against the keys of this map. Any table map not already
        // in it is treated as unknown and silently dropped.
        HashMap<String, TgtTableMap> mapTTMID = dfCollection.getTTMMap();
        ModelLocator modelLocator = ModelLocator.getInstance();
        
        // The parsed tree's first child is taken as the dataflow root. Its children are expected
        // to be the distribution elements.
        ParseElement root =  m_modelParser.parse(modelLocator.getDataflowModel(m_sModelName));        
        root = (ParseElement) root.firstChild();
        List<ParseElement> listDistribs = root.children();
        // A root with no children means there are no distributions at all. The parser is reset
        // before throwing, so it is left clean for the next parse.
        if (null == listDistribs)
        {
            m_modelParser.reset();
            Object[] args = {ELEM_DF_DISTRIBDEF};
            throw new MalformedXMLException(args);
        }

        for(ParseElement elDistrib: listDistribs)
        {
            // A Distribution is created for every distribution element, but it is only stored in
            // the collection further down, once a table map resolves.
            String distribLabel = elDistrib.getAttrValue(ATTR_DF_LABEL);
            Distribution distribution = new Distribution(distribLabel, dfCollection);
            List<ParseElement> listDistObjs = elDistrib.children();
            
            // distribution with no request detail ??
            if (null == listDistObjs)
            {
                // A distribution with no children has no requests or table maps, so it is skipped
                // without being stored or changing the collection.
                continue;
            }

            // listTTMs collects the resolved table-map keys for this distribution. listRequest
            // collects the labels of the requests already added, so they can be removed again in
            // single-host mode.
            ArrayList<String> listTTMs = new ArrayList<String>();
            ArrayList<String> listRequest = new ArrayList<String>();
            for(ParseElement elRequest: listDistObjs)
            {
                String sElementType = elRequest.getName();
                String sRequestLabel = null;
                String sModifyLevel = null;
                String sErrorMode = null;
                String sRequestID = null;
                int nRequestID = 0;
                String sProtection = null;
                int nReqProtection = 0;
                // Element names not listed here are ignored in this loop. That includes schedule,
                // serverLogin and the data-stage elements, which the request parsers read from
                // inside each request.
                switch(sElementType)
                {
                    case ELEM_DF_REPREQUEST:
                        sRequestLabel = elRequest.getAttrValue(ATTR_DF_LABEL);
                        // The request is stored in the collection right away, under its label. If
                        // two requests share a label, both calls go to addRequest, in document
                        // order.
                        dfCollection.addRequest(sRequestLabel, parseRepRequest(elRequest, distribution, dfCollection,mdCollection));
                        listRequest.add(sRequestLabel);
                        break;
                    case ELEM_DF_COPYREQUEST:
                        sRequestLabel = elRequest.getAttrValue(ATTR_DF_LABEL);
                        dfCollection.addRequest(sRequestLabel, parseCopyRequest(elRequest, distribution, dfCollection));
                        listRequest.add(sRequestLabel);
                        break;
                    case ELEM_DF_SYNCREQUEST:
                        sRequestLabel = elRequest.getAttrValue(ATTR_DF_LABEL);
                        dfCollection.addRequest(sRequestLabel, parseSyncRequest(elRequest, distribution, dfCollection));
                        listRequest.add(sRequestLabel);
                        break;

                    case ELEM_DF_TTMREFDEF:
                        // ttmRef takes priority: drrRef is looked at only when ttmRef is absent.
                        // For example, a ttmRef that is present but unknown drops the element,
                        // even if its drrRef would resolve.
                        String sTTMRef = elRequest.getAttrValue(ATTR_DF_TTM_REF);
                        String sDRRRef = elRequest.getAttrValue(ATTR_DF_DRR_REF);
                        
                        if (sTTMRef != null)
                        {
                            if (mapTTMID.containsKey(sTTMRef))
                                listTTMs.add(sTTMRef);
                        }
                        else if (sDRRRef != null)
                        {
                            if (mapTTMID.containsKey(sDRRRef))
                                listTTMs.add(sDRRRef);
                        }
                        break;

                    case ELEM_DF_AS400CS:
                        // Records a server and name pair on the distribution straight from the
                        // element's attributes.
                        distribution.addServerProcess(elRequest.getAttrValue(ATTR_DF_SVR), elRequest.getAttrValue(ATTR_DF_NAME));
                        break;
                }
            }

            // A distribution is kept only if at least one table-map reference resolved. For
            // example, two ttmRefDef children naming keys that are not in the map leave listTTMs
            // empty, so the distribution is never stored.
            if (listTTMs.size() > 0)
            {
                distribution.addTableMappings(listTTMs);
                dfCollection.addDistribution(distribLabel, distribution);
            }
            else if (m_bSingleHost)
            {
                // Undoes the addRequest calls made above for this distribution. Outside
                // single-host mode, those requests stay in the collection even though their
                // distribution is dropped.
                for(String s: listRequest)
                    dfCollection.removeRequest(s);
            }
        }
    }

    /**
     * Matches case-insensitively, so "TargetCorrect" and "targetcorrect" both map to
     * RS_TARGETCORRECT. Null or any other text, such as "bogus", returns the caller's default
     * unchanged.
     */
    private static int convertResStringToInt(String sResolution, int nDefault)
    {
        if (sResolution == null)
            return nDefault;

        if (sResolution.equalsIgnoreCase("targetcorrect"))
            return RequestIF.RS_TARGETCORRECT;
        if (sResolution.equalsIgnoreCase("sourcecorrect"))
            return RequestIF.RS_SOURCECORRECT;
        if (sResolution.equalsIgnoreCase("none"))
            return RequestIF.RS_NONE;
        return nDefault;
    }

    /**
     * Passes the six raw attribute strings, absent ones included, straight to Schedule. Any
     * IllegalArgumentException from that constructor is turned into MalformedElementException by
     * setSchedule.
     */
    private Schedule parseSchedule(ParseElement elSchedule) throws IllegalArgumentException
    {
        String sStartTime = elSchedule.getAttrValue(ATTR_DF_START_TIME);
        String sStopTime = elSchedule.getAttrValue(ATTR_DF_STOP_TIME);
        String sReqDuration = elSchedule.getAttrValue(ATTR_DF_REQ_DUR);
        String sReqDurationUnits = elSchedule.getAttrValue(ATTR_DF_REQ_DUR_UNITS);
        String sRepInterval = elSchedule.getAttrValue(ATTR_DF_REP_INTERVAL);
        String sRepIntervalUnits= elSchedule.getAttrValue(ATTR_DF_REP_INTERVAL_UNITS);

        return new Schedule(sStartTime, sStopTime, sReqDuration,
                            sReqDurationUnits, sRepInterval, sRepIntervalUnits);
    }

    /**
     * Reads the same six attributes as parseSchedule, plus the continue flag, which only
     * SyncSchedule takes.
     */
    private SyncSchedule parseScheduleForSyncReq(ParseElement elSchedule)
            throws IllegalArgumentException
    {
        String sStartTime = elSchedule.getAttrValue(ATTR_DF_START_TIME);
        String sStopTime = elSchedule.getAttrValue(ATTR_DF_STOP_TIME);
        String sReqDuration = elSchedule.getAttrValue(ATTR_DF_REQ_DUR);
        String sReqDurationUnits = elSchedule.getAttrValue(ATTR_DF_REQ_DUR_UNITS);
        String sRepInterval = elSchedule.getAttrValue(ATTR_DF_REP_INTERVAL);
        String sRepIntervalUnits= elSchedule.getAttrValue(ATTR_DF_REP_INTERVAL_UNITS);
        String sContinue = elSchedule.getAttrValue(ATTR_DF_CONTINUE);
        boolean bContinue = false;

        // An absent flag is treated as "0". Only the exact text "1" turns it on, so "true" or
        // "yes" give false.
        if (sContinue == null) {
            sContinue = "0";
        }
        if(sContinue.equals("1")) {
            bContinue =true;
        }

        return new SyncSchedule(sStartTime, sStopTime, sReqDuration,
                                sReqDurationUnits, sRepInterval, sRepIntervalUnits, bContinue);
    }

    /**
     * Builds a replication request. The order is fixed: the reqID is parsed first, then the
     * resolution and protection values, then the data-stage children that pick the constructor.
     * Setters, schedule, logins, the old-file flag and Kafka settings are applied afterwards.
     */
    private RepRequest parseRepRequest(ParseElement elRequest,
                                       Distribution distribution,
                                       DataFlowCollection dfCollection,
                                       MetaDataCollection mdCollection)
            throws InvalidNumberException, MalformedElementException
    {
        int nRequestID = 0;
        int nReqProtection =0;
        String sRequestLabel = elRequest.getAttrValue(ATTR_DF_LABEL);
        String sRequestID = elRequest.getAttrValue(ATTR_DF_REQID);
        String sModifyLevel = elRequest.getAttrValue(ATTR_DF_MODIFYLEVEL);
        String sErrorMode = elRequest.getAttrValue(ATTR_DF_ERRORMODE);
        String sFastRepErrorMode = elRequest.getAttrValue(ATTR_DF_FASTREPERRORMODE);
        String sDelOldFiles = elRequest.getAttrValue(ATTR_DF_DEL_OLD_FILES);

        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text. So a missing reqID also ends in InvalidNumberException, after the parser is
            // reset.
            nRequestID = Integer.parseInt(sRequestID);
        }
        catch (NumberFormatException except) {
            m_modelParser.reset();
            Object[] args = {ATTR_DF_REQID, ELEM_DF_REQUESTDEF};
            throw new InvalidNumberException(args);
        }

        String sResolveInsert = elRequest.getAttrValue(ATTR_DF_RESOLVEINSERT);
        // An absent or unrecognised resolve attribute falls back to RS_NONE for all three row
        // operations.
        int nInsert = convertResStringToInt(sResolveInsert, RequestIF.RS_NONE);

        String sResolveUpdate = elRequest.getAttrValue(ATTR_DF_RESOLVEUPDATE);
        int nUpdate = convertResStringToInt(sResolveUpdate, RequestIF.RS_NONE);

        String sResolveDelete = elRequest.getAttrValue(ATTR_DF_RESOLVEDELETE);
        int nDelete = convertResStringToInt(sResolveDelete, RequestIF.RS_NONE);

        String sPathGroupRef = elRequest.getAttrValue(ATTR_DF_PATHGROUP);

        // Sets a bit for each operation whose resolution value is below 2: bit 2 for insert, bit 4
        // for update and bit 8 for delete. For example, values of 0, 3 and 1 give 2 | 8 = 10. A
        // request whose three values are all 2 or more keeps 0.
        nReqProtection = 0;
        if (nInsert < 2)
            nReqProtection |= 2;
        if (nUpdate < 2)
            nReqProtection |= 4;
        if (nDelete < 2)
            nReqProtection |= 8;

        RepRequest repRequest = null;
        // Both lookups scan the same children of the request element. A port that is missing or
        // not numeric in a dataStage child aborts the whole request with InvalidNumberException.
        DataStageReqProperties[] dataStageServers = getDataStageReqInformation(elRequest,mdCollection);
        DataStageReqFileProperties[] dataStageFileServers = getDataStageReqFileInformation(elRequest,mdCollection);
        // The four branches cover every combination of empty and non-empty arrays, so repRequest
        // is always assigned before the setters below. Only the first branch passes loadErrorMode.
        if ( (dataStageServers.length == 0) && (dataStageFileServers.length == 0) )
        {
            repRequest = new RepRequest(sRequestLabel,
                                        nRequestID,
                                        distribution, sModifyLevel,
                                        sErrorMode, nReqProtection, dfCollection,sFastRepErrorMode );
        }
        else if ( (dataStageServers.length != 0) && (dataStageFileServers.length != 0) )
        {
            repRequest = new RepRequest(sRequestLabel,
                                        nRequestID,
                                        distribution, sModifyLevel,
                                        sErrorMode, nReqProtection, dfCollection,dataStageServers,dataStageFileServers);
        }
        else if ( (dataStageFileServers.length != 0) && (dataStageServers.length == 0)  )
        {
            repRequest = new RepRequest(sRequestLabel,
                                        nRequestID,
                                        distribution, sModifyLevel,
                                        sErrorMode, nReqProtection, dfCollection,dataStageFileServers);
        }
        else if ( (dataStageFileServers.length == 0) && (dataStageServers.length != 0) )
        {
            repRequest = new RepRequest(sRequestLabel,
                                        nRequestID,
                                        distribution, sModifyLevel,
                                        sErrorMode, nReqProtection, dfCollection,dataStageServers);
        }

        // The resolutions are applied after construction, so every constructor overload receives
        // the same three values.
        repRequest.setResolveInsert(nInsert);
        repRequest.setResolveUpdate(nUpdate);
        repRequest.setResolveDelete(nDelete);
        
        if (sPathGroupRef != null)
            repRequest.setPathGroupLabel(sPathGroupRef);

        String sTransactionIntegrity = elRequest.getAttrValue(ATTR_DF_TRANSINTEGRITY);
        if (sTransactionIntegrity != null)
            repRequest.setTransactionIntegrity(sTransactionIntegrity);

        String sDetectionType = elRequest.getAttrValue(ATTR_DF_DETECTIONTYPE);
        if (sDetectionType != null)
            repRequest.setDetectionType(sDetectionType);

        String sResolutionType = elRequest.getAttrValue(ATTR_DF_RESOLUTIONTYPE);
        if (sResolutionType != null)
            repRequest.setResolutionType(sResolutionType);

        String sTransBundleSize = elRequest.getAttrValue(ATTR_DF_TRAN_BUNDLE_SIZE);
        if(sTransBundleSize != null) {
            // Unlike reqID, a value that is present but not numeric raises NumberFormatException
            // from Integer.parseInt, and it reaches the caller unchanged.
            int nTransBundleSize = Integer.parseInt(sTransBundleSize);
            repRequest.setTransactionBundling(nTransBundleSize);            
        }
        
        String sApplyBatchSize = elRequest.getAttrValue(ATTR_DF_APPLY_BATCH_SIZE);
        // Absent and empty values are both skipped here, whereas the bundle size above only skips
        // absent values.
        if(sApplyBatchSize != null && !sApplyBatchSize.isEmpty()) {
            int nApplyBatchSize = Integer.parseInt(sApplyBatchSize);
            repRequest.setApplyBatchSize(nApplyBatchSize);            
        }

        String sApplyBatchDuration = elRequest.getAttrValue(ATTR_DF_APPLY_BATCH_DURATION);
        if(sApplyBatchDuration != null && !sApplyBatchDuration.isEmpty()) {
            int nApplyBatchDuration = Integer.parseInt(sApplyBatchDuration);
            repRequest.setApplyBatchDuration(nApplyBatchDuration);            
        }


        setSchedule(repRequest,elRequest);         
        setServerLogin(repRequest,elRequest);
        
        // The flag is set only when the attribute exists. "1" gives true, and any other text
        // explicitly gives false.
        if(sDelOldFiles != null) {
        	boolean deleteOldFiles = sDelOldFiles.equals("1");
        	repRequest.setDelOldFiles(deleteOldFiles);
        }
        
        setKafkaDataStage(repRequest,elRequest);

        return repRequest;
    }

    /**
     * Builds a copy request. The protection value always stays 0 here, because copy requests read
     * no resolve attributes.
     */
    private CopyRequest parseCopyRequest(ParseElement elRequest,
                                         Distribution distribution,
                                         DataFlowCollection dfCollection)
            throws InvalidNumberException, MalformedElementException
    {
        int nRequestID = 0;
        int nReqProtection = 0;
        String sRequestLabel = elRequest.getAttrValue(ATTR_DF_LABEL);
        String sRequestID = elRequest.getAttrValue(ATTR_DF_REQID);
        String sModifyLevel = elRequest.getAttrValue(ATTR_DF_MODIFYLEVEL);
        String sErrorMode = elRequest.getAttrValue(ATTR_DF_ERRORMODE);
        String sFastLoad = elRequest.getAttrValue(ATTR_DF_FASTLOAD);
        String sPathGroupRef = elRequest.getAttrValue(ATTR_DF_PATHGROUP);

        try {
            nRequestID = Integer.parseInt(sRequestID);
        }
        catch (NumberFormatException except) {
            m_modelParser.reset();
            Object[] args = {ATTR_DF_REQID, ELEM_DF_REQUESTDEF};
            throw new InvalidNumberException(args);
        }

        CopyRequest copyRequest = new CopyRequest(sRequestLabel,
                                                  nRequestID,
                                                  distribution, sModifyLevel, sErrorMode,
                                                  nReqProtection, dfCollection );
        // Optional settings are applied only when present, except that commit cycle and source
        // locking are passed on even when absent.
        if (sPathGroupRef != null)
            copyRequest.setPathGroupLabel(sPathGroupRef);

        String sIsolationLevel = elRequest.getAttrValue(ATTR_DF_ISOLATIONLEVEL);
        if (sIsolationLevel != null)
            copyRequest.setIsolationLevel(sIsolationLevel);

        String sApplyMode = elRequest.getAttrValue(ATTR_DF_TARGETAPPLYMODE);
        if (sApplyMode != null)
            copyRequest.setTargetApplyMode(sApplyMode);

        String sCommitCycle = elRequest.getAttrValue(ATTR_DF_COMMITCYCLE);
        copyRequest.setCommitCycle(sCommitCycle);

        String sSourceLocking = elRequest.getAttrValue(ATTR_DF_SOURCELOCKING);
        copyRequest.setSourceLocking(sSourceLocking);

        String sOrdered = elRequest.getAttrValue(ATTR_DF_ORDERED);
        // Only the exact text "1" gives true; absent or any other text explicitly sets false.
        if("1".equals(sOrdered)) {
            copyRequest.setOrdered(true);
        } else {
            copyRequest.setOrdered(false);
        }

        // setFastLoad is called only for "1". Any other value leaves the request's own default in
        // place rather than setting false.
        if(sFastLoad != null && sFastLoad.equals("1")) {
            copyRequest.setFastLoad(true);
        }
        
        String sConcurrentTableCopy = elRequest.getAttrValue(ATTR_DF_CONCURRENT_TABLE_COPY);
        if(sConcurrentTableCopy != null && !sConcurrentTableCopy.isEmpty()) {
            int nConcurrentTableCopy = Integer.parseInt(sConcurrentTableCopy);
            copyRequest.setNumberOfConcurrentTableCopy(nConcurrentTableCopy);            
        }

        String sCount =  elRequest.getAttrValue(ATTR_DF_COUNT);
        try {
            // An absent count gives 0. For example, count="5" gives 5, while count="five" throws
            // InvalidNumberException naming count. Unlike the reqID error, the parser is not reset
            // first.
            int nCount = 0;
            if (sCount != null)
                nCount = Integer.parseInt(sCount);

            copyRequest.setCount(nCount);
        }
        catch (NumberFormatException except) {
            Object[] args = {ATTR_DF_COUNT, ELEM_DF_REQUESTDEF};
            throw new InvalidNumberException(args);
        }

        setSchedule(copyRequest,elRequest);
        setServerLogin(copyRequest,elRequest);
        setKafkaDataStage(copyRequest,elRequest);
        
        return copyRequest;
    }

    /**
     * Builds a sync request. It combines the replication-style resolve and protection handling
     * with the copy-style isolation, commit, ordering and count settings, and adds the three
     * copy-phase resolutions.
     */
    private SyncRequest parseSyncRequest(ParseElement elRequest,
                                         Distribution distribution,
                                         DataFlowCollection dfCollection)
            throws InvalidNumberException, MalformedElementException
    {
        int nRequestID = 0;
        int nReqProtection = 0;
        String sRequestLabel = elRequest.getAttrValue(ATTR_DF_LABEL);
        String sRequestID = elRequest.getAttrValue(ATTR_DF_REQID);
        String sModifyLevel = elRequest.getAttrValue(ATTR_DF_MODIFYLEVEL);
        String sFastLoad = elRequest.getAttrValue(ATTR_DF_FASTLOAD);
        String sPathGroupRef = elRequest.getAttrValue(ATTR_DF_PATHGROUP);
        String sResolveInsertCopy ;
        String sResolveUpdateCopy ;
        String sResolveDeleteCopy ;

        try {
            nRequestID = Integer.parseInt(sRequestID);
        }
        catch (NumberFormatException except) {
            m_modelParser.reset();
            Object[] args = {ATTR_DF_REQID, ELEM_DF_REQUESTDEF};
            throw new InvalidNumberException(args);
        }

        String sResolveInsert = elRequest.getAttrValue(ATTR_DF_RESOLVEINSERT);
        int nInsert = convertResStringToInt(sResolveInsert, RequestIF.RS_NONE);

        String sResolveUpdate = elRequest.getAttrValue(ATTR_DF_RESOLVEUPDATE);
        int nUpdate = convertResStringToInt(sResolveUpdate, RequestIF.RS_NONE);

        String sResolveDelete = elRequest.getAttrValue(ATTR_DF_RESOLVEDELETE);
        int nDelete = convertResStringToInt(sResolveDelete, RequestIF.RS_NONE);

        sResolveInsertCopy = elRequest.getAttrValue(ATTR_DF_CAP_COPY_RESOLVEINSERT);
        // The copy-phase resolutions default to RS_SOURCECORRECT, so an element without these
        // attributes gets RS_NONE for the apply-phase resolutions but source-correct for the
        // copy-phase ones.
        int nInsertCopy = convertResStringToInt(sResolveInsertCopy, RequestIF.RS_SOURCECORRECT);

        sResolveUpdateCopy = elRequest.getAttrValue(ATTR_DF_CAP_COPY_RESOLVEUPDATE);
        int nUpdateCopy = convertResStringToInt(sResolveUpdateCopy, RequestIF.RS_SOURCECORRECT);

        sResolveDeleteCopy = elRequest.getAttrValue(ATTR_DF_CAP_COPY_RESOLVEDELETE);
        int nDeleteCopy = convertResStringToInt(sResolveDeleteCopy, RequestIF.RS_SOURCECORRECT);

        // Uses the same bit layout as parseRepRequest and is built from the apply-phase
        // resolutions only. The copy-phase values do not affect it.
        nReqProtection = 0;
        if (nInsert < 2)
            nReqProtection |= 2;
        if (nUpdate < 2)
            nReqProtection |= 4;
        if (nDelete < 2)
            nReqProtection |= 8;


        String sErrorMode = elRequest.getAttrValue(ATTR_DF_ERRORMODE);
        String sRepErrorMode = elRequest.getAttrValue(ATTR_DF_ERRORMODE_REP);


        // Both errorMode and repErrorMode are handed to the constructor; either may be null if its
        // attribute is absent.
        SyncRequest syncRequest = new SyncRequest(sRequestLabel,
                                                  nRequestID,
                                                  distribution, sModifyLevel,
                                                  sErrorMode, nReqProtection, dfCollection, sRepErrorMode );

        if (sPathGroupRef != null)
            syncRequest.setPathGroupLabel(sPathGroupRef);

        String sIsolationLevel = elRequest.getAttrValue(ATTR_DF_ISOLATIONLEVEL);
        if (sIsolationLevel != null)
            syncRequest.setIsolationLevel(sIsolationLevel);

        String sApplyMode = elRequest.getAttrValue(ATTR_DF_TARGETAPPLYMODE);
        if (sApplyMode != null)
            syncRequest.setTargetApplyMode(sApplyMode);

        String sCommitCycle = elRequest.getAttrValue(ATTR_DF_COMMITCYCLE);
        syncRequest.setCommitCycle(sCommitCycle);

        String sSourceLocking = elRequest.getAttrValue(ATTR_DF_SOURCELOCKING);
        syncRequest.setSourceLocking(sSourceLocking);

        String sOrdered = elRequest.getAttrValue(ATTR_DF_ORDERED);
        if("1".equals(sOrdered)) {
            syncRequest.setOrdered(true);
        } else {
            syncRequest.setOrdered(false);
        }

        if(sFastLoad != null && sFastLoad.equals("1")) {
            syncRequest.setFastLoad(true);
        }
        
        String sConcurrentTableCopy = elRequest.getAttrValue(ATTR_DF_CONCURRENT_TABLE_COPY);
        if(sConcurrentTableCopy != null && !sConcurrentTableCopy.isEmpty()) {
            int nConcurrentTableCopy = Integer.parseInt(sConcurrentTableCopy);
            syncRequest.setNumberOfConcurrentTableCopy(nConcurrentTableCopy);
        }


        String sCount =  elRequest.getAttrValue(ATTR_DF_COUNT);
        try {
            int nCount = 0;
            if (sCount != null)
                nCount = Integer.parseInt(sCount);

            syncRequest.setCount(nCount);
        }
        catch (NumberFormatException except) {
            Object[] args = {ATTR_DF_COUNT, ELEM_DF_REQUESTDEF};
            throw new InvalidNumberException(args);
        }
        // Applied after the count is parsed, so an invalid count throws before any resolution is
        // set on the request.
        syncRequest.setResolveInsert(nInsert);
        syncRequest.setResolveUpdate(nUpdate);
        syncRequest.setResolveDelete(nDelete);
        syncRequest.setResolveInsertCapturedDuringCopyPhase(nInsertCopy);
        syncRequest.setResolveUpdateCapturedDuringCopyPhase(nUpdateCopy);
        syncRequest.setResolveDeleteCapturedDuringCopyPhase(nDeleteCopy);




        String sTransactionIntegrity = elRequest.getAttrValue(ATTR_DF_TRANSINTEGRITY);
        if (sTransactionIntegrity != null)
            syncRequest.setTransactionIntegrity(sTransactionIntegrity);

        String sDetectionType = elRequest.getAttrValue(ATTR_DF_DETECTIONTYPE);
        if (sDetectionType != null)
            syncRequest.setDetectionType(sDetectionType);

        String sResolutionType = elRequest.getAttrValue(ATTR_DF_RESOLUTIONTYPE);
        if (sResolutionType != null)
            syncRequest.setResolutionType(sResolutionType);

        // setSchedule picks SyncSchedule for this request because it is a SyncRequest, so the
        // syncContinue attribute is honoured only here.
        setSchedule(syncRequest,elRequest);
        setServerLogin(syncRequest,elRequest);
        
        String sTransBundleSize = elRequest.getAttrValue(ATTR_DF_TRAN_BUNDLE_SIZE);
        // Only absence is checked; an empty or non-numeric value raises NumberFormatException from
        // Integer.parseInt.
        if(sTransBundleSize != null) {
            int nTransBundleSize = Integer.parseInt(sTransBundleSize);
            syncRequest.setTransactionBundling(nTransBundleSize);            
        }
        
        String sApplyBatchSize = elRequest.getAttrValue(ATTR_DF_APPLY_BATCH_SIZE);
        if(sApplyBatchSize != null && !sApplyBatchSize.isEmpty()) {
            int nApplyBatchSize = Integer.parseInt(sApplyBatchSize);
            syncRequest.setApplyBatchSize(nApplyBatchSize);            
        }
        
        String sApplyBatchDuration = elRequest.getAttrValue(ATTR_DF_APPLY_BATCH_DURATION);
        if(sApplyBatchDuration != null && !sApplyBatchDuration.isEmpty()) {
            int nApplyBatchDuration = Integer.parseInt(sApplyBatchDuration);
            syncRequest.setApplyBatchDuration(nApplyBatchDuration);            
        }
        
        setKafkaDataStage(syncRequest,elRequest);
        return syncRequest;
    }

    /**
     * Scans the request's direct children in document order. Each serverLogin child passes its
     * server and login attributes, absent ones included, to addServerLogin. Other children are
     * ignored.
     */
    private void setServerLogin(Request request,ParseElement elRequest) {
        List<ParseElement> listServerLogins = elRequest.children();

        // A request with no children simply gets no logins.
        if(listServerLogins == null) {
            return;
        }

        for(ParseElement elServerLogin: listServerLogins)
        {
            String sElementType = elServerLogin.getName();

            if (sElementType.equals(ELEM_DF_SVRLGN)) {
                request.addServerLogin(elServerLogin.getAttrValue(ATTR_DF_SVR), elServerLogin.getAttrValue(ATTR_DF_LGN));
            }
        }

    }

    /**
     * Collects one DataStageReqProperties for each dataStage child, in document order. Port is the
     * only attribute that is parsed as a number.
     */
    private DataStageReqProperties[] getDataStageReqInformation(ParseElement elRequest, MetaDataCollection mdCollection)
            throws InvalidNumberException
    {
        List<ParseElement> listDataStageServerElements = elRequest.children();
        if (null == listDataStageServerElements )
        {
            // No children yields an empty array rather than null, which is what lets
            // parseRepRequest test the length directly.
            return new DataStageReqProperties[0];
        }

        ArrayList<DataStageReqProperties> listDataStageServerProperties = new ArrayList<DataStageReqProperties>(listDataStageServerElements.size());
        // nElements is not read afterwards.
        int nElements = listDataStageServerElements.size();
        for(ParseElement elDataStageProperties: listDataStageServerElements)
        {
            String sElementType = elDataStageProperties.getName();

            if (sElementType.equals(ELEM_DF_DATASTAGE_REQ))
            {
                try
                {
                    // Argument order is server, port, project, job name and metadata collection.
                    listDataStageServerProperties.add(new DataStageReqProperties(elDataStageProperties.getAttrValue(ATTR_DF_SVR),
                                                                                Integer.parseInt(elDataStageProperties.getAttrValue(ATTR_DF_PORT)), 
                                                                                elDataStageProperties.getAttrValue(ATTR_DF_PROJECT),
                                                                                elDataStageProperties.getAttrValue(ATTR_DF_JOBNAME), 
                                                                                mdCollection));
                }                                                     
                catch (NumberFormatException except)
                {
                    // A missing or non-numeric port on any dataStage child stops the scan and
                    // rejects the whole request.
                    Object[] args = {ELEM_DF_DATASTAGE_REQ,  ATTR_DF_PORT };
                    throw new InvalidNumberException(args);
                }
            }
        }
        return listDataStageServerProperties.toArray(new DataStageReqProperties[0]);
    }

    /**
     * Collects one DataStageReqFileProperties for each dataStageFile child, in document order. No
     * attribute is parsed here, so the values pass through as raw strings.
     */
    private DataStageReqFileProperties[] getDataStageReqFileInformation(ParseElement elRequest, MetaDataCollection mdCollection)
            throws InvalidNumberException
    {
        List<ParseElement> listDataStageServerFileElements = elRequest.children();
        if (null == listDataStageServerFileElements )
        {
            // Returns an empty array for a request with no children, so the caller's length checks
            // work without null tests.
            return new DataStageReqFileProperties[0];
        }

        ArrayList<DataStageReqFileProperties> listDataStageServerProperties = new ArrayList<DataStageReqFileProperties>(listDataStageServerFileElements.size());
        for(ParseElement elDataStageFileProperties: listDataStageServerFileElements)
        {
            String sElementType = elDataStageFileProperties.getName();

            if (sElementType.equals(ELEM_DF_DATASTAGE_FILE_REQ))
            {
                // Argument order is server, file server, project, target file and sequence name,
                // followed by the metadata collection.
                listDataStageServerProperties.add(new DataStageReqFileProperties(
                    elDataStageFileProperties.getAttrValue(ATTR_DF_SVR),
                    elDataStageFileProperties.getAttrValue(ATTR_DF_FILE_SVR),
                    elDataStageFileProperties.getAttrValue(ATTR_DF_PROJECT), 
                    elDataStageFileProperties.getAttrValue(ATTR_DF_TGT_FILE),
                    elDataStageFileProperties.getAttrValue(ATTR_DF_SQ_NAME),
                    mdCollection));
                
            }
        }
        return listDataStageServerProperties.toArray(new DataStageReqFileProperties[0]);
    }

    private void setSchedule(Request request,ParseElement elRequest) throws MalformedElementException
    {
        // A request without a schedule child is left with no schedule set here.
        ParseElement elSchedule = elRequest.getChildElement(ELEM_DF_SCHEDULE);
        if (elSchedule != null)
        {
            try
            {
                // The schedule type follows the request's runtime class. A SyncRequest gets a
                // SyncSchedule carrying the continue flag; every other request type gets a plain
                // Schedule.
                if (request instanceof SyncRequest)
                {
                    SyncSchedule schedule = parseScheduleForSyncReq(elSchedule);
                    request.setSchedule(schedule);
                }
                else
                {
                    Schedule schedule = parseSchedule(elSchedule);
                    request.setSchedule(schedule);
                }
            }
            catch (IllegalArgumentException except)
            {
                // Any IllegalArgumentException from building the schedule is reported as a
                // malformed schedule element, not as a bad number.
                Object[] args = {ELEM_DF_SCHEDULE};
                throw new MalformedElementException(args);
            }
        }
    }

    /**
     * Reads at most the single kafkaDataStage child that getChildElement returns. A request
     * without one keeps whatever Kafka setting it already had.
     */
    private void setKafkaDataStage(Request request,ParseElement elRequest) throws MalformedElementException {
        ParseElement parseElement = elRequest.getChildElement(ELEM_DF_KAFKA_DATASTAGE_STAGE);
        if(parseElement != null) {
            try {
                KafkaDataStageProperties kafkaDataStageProperties = parseKafkaDataStageProperties(parseElement);
                request.setKafkaDataStageProperties(kafkaDataStageProperties);
            } catch (IllegalArgumentException exception) {
                // An IllegalArgumentException from the properties constructor is reported as a
                // malformed kafkaDataStage element.
                Object[] args = {ELEM_DF_KAFKA_DATASTAGE_STAGE};
                throw new MalformedElementException(args);
            }
        }
    }

    private KafkaDataStageProperties parseKafkaDataStageProperties(ParseElement parseElement) {
        // Argument order is enabled flag, config file, brokers and payload format, which differs
        // from the order the constants are declared in; keep it aligned with the constructor when
        // editing.
        return new KafkaDataStageProperties(parseElement.getAttrValue(ATTR_OF_ENABLED_KAFKA_DATA_STAGING),parseElement.getAttrValue(ATTR_OF_KAFKA_DATA_STAGING_CONFIG_FILE),
                parseElement.getAttrValue(ATTR_OF_KAFKA_DATA_STAGING_BROKERS),parseElement.getAttrValue(ATTR_OF_KAFKA_DATA_STAGING_PAYLOAD_FORMAT));
    }
}
