package norrabex.oe.applier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Properties;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyMeter;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.base.BrokerApplyConnection;
import norrabex.oe.applier.base.ChangeBroker;
import norrabex.oe.applier.base.ChangeBrokerAdapterIF;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.base.CopyBrokerAdapterIF;
import norrabex.oe.applier.base.FileCopyMeter;
import norrabex.oe.applier.base.FileHwmMeter;
import norrabex.oe.applier.base.FileHwmMeterApplyConnection;
import norrabex.oe.applier.base.FileSyncMeter;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.applier.base.TbChangeBroker;
import norrabex.oe.applier.cloudDW.ChangeBrokerCloudDWAdapter;
import norrabex.oe.applier.cloudDW.CopyBrokerCloudDWAdapter;
import norrabex.oe.applier.datastage.ChangeBrokerDsAdapter;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.applier.file.ChangeBrokerFileAdapter;
import norrabex.oe.applier.load.CopyBrokerLoadAdapter;
import norrabex.oe.applier.sql.ChangeBrokerSqlAdapter;
import norrabex.oe.applier.sql.CopyBrokerSqlAdapter;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.applier.sql.SqlConnection;
import norrabex.oe.applier.sql.SqlHwmMeter;
import norrabex.oe.applier.sql.SqlTargetTable;
import norrabex.oe.applier.streamDB.ChangeBrokerStreamingAdapter;
import norrabex.oe.applier.streamDB.CopyBrokerStreamingAdapter;
import norrabex.oe.support.CloudDatabaseInfo;
import norrabex.oe.support.CopyMeter;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.SyncMeter;
import norrabex.oe.support.SyncMeterConnection;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * AccessMethodFactory - creates access method managers, apply connections and their
 * required "helper" objects. Since an applier may use one of many access methods to
 * perform the actual apply, which depends upon multiple input parameters, the object
 * instantiations are funneled through this factory.
 */
public class AccessMethodFactory
{
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(AccessMethodFactory.class);

   /**
    * This class holds only static factory methods and is never instantiated.
    */
   private AccessMethodFactory() {};


   /**
    * createAccessMethodManager - create an access method manager for a copy stream
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    */
   static synchronized AccessMethodManager createAccessMethodManager (CopyApplyProperties applyProps,
                                                                      String sModelName,
                                                                      OmniServer srcServer,
                                                                      OmniServer tgtServer,
                                                                      Request request,
                                                                      OeComponentIF applier)
   {
      //
      // instantiate target table objects
      //
      Map<String, ? extends BasicTargetTable> mapTgtTables =
         createTargetTables( srcServer, tgtServer, request, applyProps.isSqlAccessMethod());

      // The public factory methods are synchronized on the class object, so no two of them run at
      // the same time. createTargetTables is not synchronized when called directly.
      AccessMethodManager amManager = null;

      // The first true flag wins, in the order streaming, cloud DW, SQL, load. If no flag is set
      // the method returns null, and callers must handle that.
      if(applyProps.isStreamingAccessMethod())
      {
         // The raw Map cast bypasses generics. The map holds whatever value type
         // createTargetTables chose, and a mismatch with the type this builder declares shows up
         // only as a ClassCastException when entries are read. The streaming and cloud DW builders
         // expect CSVTargetFileProperties values.
         amManager = createStreamingIngestAMManager(applyProps, sModelName, tgtServer, request, applier, (Map) mapTgtTables);
      }
      else if(applyProps.isCloudDWAccessMethod())
      {
         amManager = createCloudDWIngestAMManager(applyProps, sModelName, tgtServer, request, applier, (Map) mapTgtTables);
      }
      else if (applyProps.isSqlAccessMethod())
      {
         amManager = createSqlAMManager (applyProps, tgtServer, request, applier, (Map) mapTgtTables);
      }
      else if (applyProps.isLoadAccessMethod())
      {
         amManager = createSqlAndLoaderAMManager
            (applyProps, tgtServer, request, applier, (Map) mapTgtTables);
      }

      return amManager;
   }


   /**
    * createAccessMethodManager - create an access method manager for a change stream
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    */
   static synchronized AccessMethodManager createAccessMethodManager (ChangeApplyProperties applyProps,
                                                                      String sModelName,
                                                                      OmniServer srcServer,
                                                                      OmniServer tgtServer,
                                                                      Request request,
                                                                      OeComponentIF applier,
                                                                      Observer applyProcessor)
   {
      //
      // instantiate target table objects
      //
      Map<String, ? extends BasicTargetTable> mapTgtTables =
         createTargetTables( srcServer, tgtServer, request, applyProps.isSqlAccessMethod());

      AccessMethodManager amManager = null;

      // For change streams SQL is tested first, then streaming, cloud DW, file system and
      // DataStage. With no match the result is null.
      if (applyProps.isSqlAccessMethod())
      {
         amManager = createSqlAMManager (applyProps, srcServer, tgtServer,
                                         request, applier, (Map) mapTgtTables);
      }
      else if (applyProps.isStreamingAccessMethod())
      {
         amManager = createStreamingAMManager (applyProps, sModelName, srcServer, tgtServer,
                                               request, applier, (Map) mapTgtTables);
      }
      else if (applyProps.isCloudDWAccessMethod())
      {
         amManager = createCloudDWAMManager (applyProps, sModelName, srcServer, tgtServer,
                                             request, applier, (Map) mapTgtTables);
      }
      else if (applyProps.isFileSystemAccessMethod())
      {
         amManager = createFileSystemAMManager (applyProps, sModelName, srcServer, tgtServer,
                                               request, applier, (Map) mapTgtTables, applyProcessor);
      }
      else if (applyProps.isDataStageAccessMethod())
      {
         amManager = createFileHwmAndDSAMManager (applyProps, sModelName, srcServer, tgtServer,
                                               request, applier, (Map) mapTgtTables);
      }

      return amManager;
   }


   /**
    * createAccessMethodManagerForTb - create an access method manager for a change stream
    *                                  utilizing the TbChangeBroker object
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param applyProcessor - apply Processor object (implements Observer) to register
    *                         a callback for file processing
    */
   static synchronized AccessMethodManager createAccessMethodManagerForTb (ChangeApplyProperties applyProps,
                                                                      String sModelName,
                                                                      OmniServer srcServer,
                                                                      OmniServer tgtServer,
                                                                      Request request,
                                                                      OeComponentIF applier,
                                                                      Observer applyProcessor)
   {
      //
      // instantiate target table objects
      //
      Map<String, ? extends BasicTargetTable> mapTgtTables =
         createTargetTables( srcServer, tgtServer, request, applyProps.isSqlAccessMethod());

      AccessMethodManager amManager = null;

      // The flags are tested in the same order as the plain change stream factory. Only the SQL,
      // streaming and cloud DW paths use a TbChangeBroker; file system and DataStage reuse the
      // builders that create a plain ChangeBroker.
      if (applyProps.isSqlAccessMethod())
      {
         amManager = createSqlAMManagerForTb (applyProps, srcServer, tgtServer,
            request, applier, (Map) mapTgtTables);
      }
      else if (applyProps.isStreamingAccessMethod())
      {
         amManager = createStreamingAMManagerTb (applyProps, sModelName, srcServer, tgtServer,
            request, applier, (Map) mapTgtTables);
      }
      else if (applyProps.isCloudDWAccessMethod())
      {
         amManager = createCloudDWAMManagerTb (applyProps, sModelName, srcServer, tgtServer,
            request, applier, (Map) mapTgtTables);
      }
      else if (applyProps.isFileSystemAccessMethod())
      {
         amManager = createFileSystemAMManager (applyProps, sModelName, srcServer, tgtServer,
            request, applier, (Map) mapTgtTables, applyProcessor);
      }
      else if (applyProps.isDataStageAccessMethod())
      {
         amManager = createFileHwmAndDSAMManager (applyProps, sModelName, srcServer, tgtServer,
            request, applier, (Map) mapTgtTables);
      }

      return amManager;
   }


   /**
    * createApplyConnection - create a new ApplyConnection object
    */
   static synchronized BrokerApplyConnection createApplyConnection (CopyBroker accessMethod)
   {
      // The overload is picked from the argument's static type at compile time, not from its
      // runtime class.
      return (new BrokerApplyConnection(accessMethod));
   }


   /**
    * createApplyConnection - create a new ApplyConnection object
    */
   static synchronized BrokerApplyConnection createApplyConnection (ChangeBroker accessMethod)
   {
      return (new BrokerApplyConnection(accessMethod));
   }


   /**
    * createApplyConnection - create a new ApplyConnection object
    */
   static synchronized BrokerApplyConnection createApplyConnection (TbChangeBroker accessMethod)
   {
      return (new BrokerApplyConnection(accessMethod));
   }


   /**
    * createApplyConnection - create a new ApplyConnection object
    */
   static synchronized ApplyConnection createApplyConnection (FileHwmMeter accessMethod)
   {
      // A FileHwmMeter gets its own connection type rather than a broker connection.
      return (new FileHwmMeterApplyConnection(accessMethod));
   }


   /**
    * createApplyConnection - create a new ApplyConnection object
    */
   static synchronized SqlApplyConnection createApplyConnection (SqlConnection accessMethod,
                                                                 DBMSUser connUser)
   {
      return (new SqlApplyConnection(accessMethod,connUser));
   }


   // -------------------   private methods   -----------------------------


   /**
    * createSqlAMManager - create a access method manager using SQL to perform the apply
    *
    * @param applyProps - properties defined for the applier
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target tables to their SQL properties
    */
   private static AccessMethodManager createSqlAMManager (CopyApplyProperties applyProps,
                                                          OmniServer tgtServer,
                                                          Request request,
                                                          OeComponentIF applier,
                                                          Map<String, SqlTargetTable> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useSqlAccessMethod(args));

      //
      // create broker and broker adapter
      //
      CopyBrokerSqlAdapter sqlAdapter = new CopyBrokerSqlAdapter
         (tgtServer, request, applier, mapTgtTables, applyProps.getApplyMode());

      CopyBroker copyBroker = new CopyBroker
         (tgtServer, request, applyProps.getErrorMode(), sqlAdapter);

      //
      // get the SQL connection to be used for all SQL_DB operations
      //
      SqlConnection sqlConn = sqlAdapter.getSqlConnection();

      //
      // get connection user information
      //
      DBMSUser connUser = request.getServerLoginDBMSUser(tgtServer);
      // When the request names no login user for the target server, the target's replication user
      // is used instead.
      if (connUser == null)
         connUser = tgtServer.getReplicationUser();

      //
      // create a separate SQL connection for performing truncate statements
      // in certain special situations
      //
      SqlConnection truncSqlConn = null;
      // A truncate connection exists only when the apply mode deletes on the target; otherwise the
      // manager receives null. An MS SQL target with a prepared statement limit of 0 reuses the
      // apply connection. Any positive limit, or a target that is not MS SQL, opens a separate
      // connection.
      if (applyProps.getApplyMode().isDeleteOnTarget())
      {
         // MS SQL targets without a prepared statement limit perform the
         // truncate on the same SQL connection as the apply

         if (tgtServer.isMSSQL() && tgtServer.getMaxPreparedStmts() == 0)
            truncSqlConn = sqlConn;
         else
            truncSqlConn = createSqlConnection(tgtServer);
      }

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      if (request instanceof SyncRequest)
      {
         // With JNI the sync or copy meter is built on the separate initial connection, so meter
         // work and apply statements use different connections. In the non-JNI branch both share
         // sqlConn.
         if (sqlConn.isJNISqlConnection())
         {
            //
            // target server is a JNI connection, so use separate connection
            // for applying the byte arrays
            //
            SqlConnection initialConn = createSqlConnection(tgtServer);
            SyncMeter syncMeter = createSyncMeter (tgtServer, (SyncRequest)request, applier, initialConn);
            amManager = new SqlInitialJNIAMManager (copyBroker, syncMeter, sqlConn,
                                                    initialConn, truncSqlConn, connUser);
         }
         else
         {
            //
            // target server is a non-JNI connection, so create a SQL access method that
            // reuses the same SQL connection for initial apply and normal apply
            //
            SyncMeter syncMeter = createSyncMeter (tgtServer, (SyncRequest)request, applier, sqlConn);
            amManager = new SqlAMManager (copyBroker, syncMeter, sqlConn, truncSqlConn,
                                          connUser);
         }
      }
      else if (request instanceof CopyRequest)
      {
         if (sqlConn.isJNISqlConnection())
         {
            //
            // target server is a JNI connection, so use separate connection
            // for applying the byte arrays
            //
            SqlConnection initialConn = createSqlConnection(tgtServer);
            CopyMeter copyMeter = createCopyMeter (tgtServer, (CopyRequest)request, applier, initialConn);
            amManager = new SqlInitialJNIAMManager (copyBroker, copyMeter, sqlConn,
                                                    initialConn, truncSqlConn, connUser);
         }
         else
         {
            //
            // target server is a non-JNI connection, so create a SQL access method that
            // reuses the same SQL connection for initial apply and normal apply
            //
            CopyMeter copyMeter = createCopyMeter (tgtServer, (CopyRequest)request, applier, sqlConn);
            amManager = new SqlAMManager (copyBroker, copyMeter, sqlConn, truncSqlConn,
                                          connUser);
         }
      }
      else
      {
         // A request that is neither a sync nor a copy request gets no sync or copy meter.
         amManager = new SqlAMManager (copyBroker, sqlConn, truncSqlConn,
                                       connUser);
      }

      return amManager;
   }


   /**
    * createSqlAndLoaderAMManager - create a access method manager using a loader
    *                               to perform the apply
    *
    * @param applyProps - properties defined for the applier
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target tables to their properties
    */
   private static AccessMethodManager createSqlAndLoaderAMManager (CopyApplyProperties applyProps,
                                                                   OmniServer tgtServer,
                                                                   Request request,
                                                                   OeComponentIF applier,
                                                                   Map<String, TargetTable> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useLoadAccessMethod(args));

      //
      // create broker and broker adapter
      //
      CopyBrokerAdapterIF adapter = new CopyBrokerLoadAdapter
         (tgtServer, request, applier, mapTgtTables, applyProps.getApplyMode());

      CopyBroker copyBroker = new CopyBroker
         (tgtServer, request, applyProps.getErrorMode(), adapter);


      //
      // separate SQL connection for the meters
      //
      SqlConnection sqlConn = createSqlConnection (tgtServer);

      //
      // get connection user information
      //
      DBMSUser connUser = request.getServerLoginDBMSUser(tgtServer);
      if (connUser == null)
         connUser = tgtServer.getReplicationUser();

      //
      // create a separate SQL connection for performing truncate statements
      //
      SqlConnection truncSqlConn = null;
      // There is no MS SQL exception here: deleting on the target always opens a separate truncate
      // connection.
      if (applyProps.getApplyMode().isDeleteOnTarget())
         truncSqlConn = createSqlConnection(tgtServer);

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      if (request instanceof SyncRequest)
      {
         SyncMeter syncMeter = createSyncMeter (tgtServer, (SyncRequest)request, applier, sqlConn);
         amManager = new SqlAndLoaderAMManager (copyBroker, syncMeter, sqlConn, truncSqlConn,
                                                connUser);
      }
      else if (request instanceof CopyRequest)
      {
         CopyMeter copyMeter = createCopyMeter (tgtServer, (CopyRequest)request, applier, sqlConn);
         amManager = new SqlAndLoaderAMManager (copyBroker, copyMeter, sqlConn, truncSqlConn,
                                                connUser);
      }
      else
      {
         amManager = new SqlAndLoaderAMManager (copyBroker, sqlConn, truncSqlConn,
                                                connUser);
      }

      return amManager;
   }


   /**
    * createStreamingIngestAMManager - create a access method manager using the streaming approach
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target table streaming properties
    */
   private static AccessMethodManager createStreamingIngestAMManager
      (CopyApplyProperties applyProps, String sModelName, OmniServer tgtServer, Request request,
       OeComponentIF applier, Map<String, CSVTargetFileProperties> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useStreamingAccessMethod(args));

      //
      // create broker and broker adapter
      //
      CopyBrokerAdapterIF adapter = new CopyBrokerStreamingAdapter
         (tgtServer, request, applier, mapTgtTables);

      CopyBroker copyBroker = new CopyBroker
         (tgtServer, request, applyProps.getErrorMode(), adapter);

      //
      // create access method manager
      //
      AccessMethodManager amManager = null;

      // A copy stream sent to a streaming target uses only a file-based sync or copy meter tied to
      // the model name. No ApplyMeter or HWM meter is created on this path.
      if (request instanceof SyncRequest)
      {
         FileSyncMeter fileSyncMeter = createFileSyncMeter
            (tgtServer, (SyncRequest)request, applier, sModelName);
         amManager = new StreamingAMManager (copyBroker, fileSyncMeter);
      }
      else if (request instanceof CopyRequest)
      {
         FileCopyMeter fileCopyMeter = createFileCopyMeter
            (tgtServer, (CopyRequest)request, applier, sModelName);
         amManager = new StreamingAMManager (copyBroker, fileCopyMeter);
      }
      else
         amManager = new StreamingAMManager (copyBroker);

      return amManager;
   }

   /**
    * createCloudDWIngestAMManager - create a access method manager for a cloudDW target
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target table file properties
    */
   private static AccessMethodManager createCloudDWIngestAMManager
   (CopyApplyProperties applyProps, String sModelName, OmniServer tgtServer, Request request,
    OeComponentIF applier, Map<String, CSVTargetFileProperties> mapTgtTables)
   {
      LOG.logInfo("createCloudDWIngestAMManager");
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useCloudDwAccessMethod(args));

      //
      // create broker and broker adapter
      //
      CopyBrokerAdapterIF adapter = new CopyBrokerCloudDWAdapter
         (tgtServer, request, applier, mapTgtTables);

      CopyBroker copyBroker = new CopyBroker
         (tgtServer, request, applyProps.getErrorMode(), adapter);

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      // As with streaming copy, only a file-based sync or copy meter is created; there is no
      // ApplyMeter or HWM meter.
      if (request instanceof SyncRequest)
      {
         FileSyncMeter fileSyncMeter = createFileSyncMeter
            (tgtServer, (SyncRequest)request, applier, sModelName);
         amManager = new CloudDWAMManager (copyBroker, fileSyncMeter);
      }
      else if (request instanceof CopyRequest)
      {
         FileCopyMeter fileSyncMeter = createFileCopyMeter
            (tgtServer, (CopyRequest)request, applier, sModelName);
         amManager = new CloudDWAMManager (copyBroker, fileSyncMeter);
      }
      else
      {
         LOG.logInfo("copyRequest - not creating fileSyncMeter");
         amManager = new CloudDWAMManager(copyBroker);
      }

      return amManager;
   }


   /**
    * createSqlAMManager - create a access method manager using SQL to perform the apply
    *
    * @param applyProps - properties defined for the applier
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target tables to their SQL properties
    */
   private static AccessMethodManager createSqlAMManager (ChangeApplyProperties applyProps,
                                                          OmniServer srcServer,
                                                          OmniServer tgtServer,
                                                          Request request,
                                                          OeComponentIF applier,
                                                          Map<String, SqlTargetTable> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useSqlAccessMethod(args));

      //
      // create broker and broker adapter
      //

      boolean bDisallowBatching = (applyProps.getTransactionCommitThresholdCount() > 0);

      // Batching is disallowed as soon as any of three settings is positive: the commit threshold
      // count, the commit timeout, or the target's prepared statement limit. For example, count 0,
      // timeout 0 and limit 0 keep batching allowed, while a count of 500 alone disables it.
      if (applyProps.getTransactionCommitTimeoutThreshold() > 0)
      {
         bDisallowBatching = true;
      }

      // disallow batching when a prepared statement limit is set for the target server
      if (tgtServer.getMaxPreparedStmts() > 0)
      {
         bDisallowBatching = true;
      }

      ChangeBrokerSqlAdapter sqlAdapter = new ChangeBrokerSqlAdapter
         (tgtServer, request, applier, mapTgtTables, applyProps.getProtectedResolutionType(),
          bDisallowBatching, applyProps.getMaxOpenUpdateStmts(),
          applyProps.getUpdateStmtsCacheSize(), applyProps.getApplierBatchSize());

      ChangeBroker chgBroker = new ChangeBroker
         (tgtServer, request, applyProps.getErrorMode(), sqlAdapter);

      //
      // get the SQL connection to be used for all SQL_DB operations
      //
      SqlConnection sqlConn = sqlAdapter.getSqlConnection();

      //
      // get connection user information
      //
      DBMSUser connUser = request.getServerLoginDBMSUser(tgtServer);
      if (connUser == null)
         connUser = tgtServer.getReplicationUser();

      //
      // create apply meter
      //
      Object ameterAndMeter[] = createSqlApplyMeter
         ( srcServer, tgtServer, request, false, applier);

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      // The initial connection is opened before the request type is checked, so it exists even
      // when no sync or copy meter uses it.
      if (sqlConn.isJNISqlConnection())
      {
         //
         // target server is a JNI connection, so use separate connection
         // for applying the byte arrays
         //
         SqlConnection initialConn = createSqlConnection(tgtServer);
         if (request instanceof SyncRequest)
         {
            SyncMeter syncMeter = createSyncMeter (tgtServer, (SyncRequest)request, applier, initialConn);
            // Index 0 is the ApplyMeter and index 1 the SqlHwmMeter it wraps. createSqlApplyMeter
            // fixes this order, and the casts here depend on it.
            amManager = new SqlInitialJNIAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], syncMeter, sqlConn,
                initialConn, connUser, (SqlHwmMeter)ameterAndMeter[1]);

         }
         else if (request instanceof CopyRequest)
         {
            CopyMeter copyMeter = createCopyMeter (tgtServer, (CopyRequest)request, applier, initialConn);
            amManager = new SqlInitialJNIAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], copyMeter, sqlConn,
                initialConn, connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
         else
         {
            amManager = new SqlInitialJNIAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], sqlConn,
                initialConn, connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
      }
      else
      {
         //
         // target server is a non-JNI connection, so create a SQL access method that
         // reuses the same SQL connection for initial apply and normal apply
         //
         if (request instanceof SyncRequest)
         {
            SyncMeter syncMeter = createSyncMeter (tgtServer, (SyncRequest)request, applier, sqlConn);
            amManager = new SqlAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], syncMeter, sqlConn,
                connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
         else if (request instanceof CopyRequest)
         {
            CopyMeter copyMeter = createCopyMeter (tgtServer, (CopyRequest)request, applier, sqlConn);
            amManager = new SqlAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], copyMeter, sqlConn,
                connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
         else
         {
            amManager = new SqlAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], sqlConn,
                connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
      }

      return amManager;
   }

   /**
    * createSqlAMManagerForTb - create a access method manager using SQL to perform the apply
    *                           using the TbChangeBroker object
    *
    * @param applyProps - properties defined for the applier
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target tables to their SQL properties
    */
   private static AccessMethodManager createSqlAMManagerForTb (ChangeApplyProperties applyProps,
      OmniServer srcServer,
      OmniServer tgtServer,
      Request request,
      OeComponentIF applier,
      Map<String, SqlTargetTable> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useSqlAccessMethod(args));

      //
      // create broker and broker adapter
      //
      ChangeBrokerSqlAdapter sqlAdapter = new ChangeBrokerSqlAdapter
         (tgtServer, request, applier, mapTgtTables, applyProps.getProtectedResolutionType(),
          true, applyProps.getMaxOpenUpdateStmts(),
          applyProps.getUpdateStmtsCacheSize(), applyProps.getApplierBatchSize());

      // The adapter above always gets true for the batching flag, whatever the commit thresholds
      // or the prepared statement limit are.
      TbChangeBroker chgBroker = new TbChangeBroker
         (tgtServer, request, applyProps.getErrorMode(), sqlAdapter);

      //
      // get the SQL connection to be used for all SQL_DB operations
      //
      SqlConnection sqlConn = sqlAdapter.getSqlConnection();

      //
      // get connection user information
      //
      DBMSUser connUser = request.getServerLoginDBMSUser(tgtServer);
      if (connUser == null)
         connUser = tgtServer.getReplicationUser();

      //
      // create apply meter
      //
      Object ameterAndMeter[] = createSqlApplyMeter
         ( srcServer, tgtServer, request, false, applier);

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      if (sqlConn.isJNISqlConnection())
      {
         //
         // target server is a JNI connection, so use separate connection
         // for applying the byte arrays
         //
         SqlConnection initialConn = createSqlConnection(tgtServer);
         if (request instanceof SyncRequest)
         {
            SyncMeter syncMeter = createSyncMeter (tgtServer, (SyncRequest)request, applier, initialConn);
            amManager = new SqlInitialJNIAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], syncMeter, sqlConn,
                initialConn, connUser, (SqlHwmMeter)ameterAndMeter[1]);

         }
         else if (request instanceof CopyRequest)
         {
            CopyMeter copyMeter = createCopyMeter (tgtServer, (CopyRequest)request, applier, initialConn);
            amManager = new SqlInitialJNIAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], copyMeter, sqlConn,
                initialConn, connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
         else
         {
            amManager = new SqlInitialJNIAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], sqlConn, initialConn,
                connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
      }
      else
      {
         //
         // target server is a non-JNI connection, so create a SQL access method that
         // reuses the same SQL connection for initial apply and normal apply
         //
         if (request instanceof SyncRequest)
         {
            SyncMeter syncMeter = createSyncMeter (tgtServer, (SyncRequest)request, applier, sqlConn);
            amManager = new SqlAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], syncMeter, sqlConn,
                connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
         else if (request instanceof CopyRequest)
         {
            CopyMeter copyMeter = createCopyMeter (tgtServer, (CopyRequest)request, applier, sqlConn);
            amManager = new SqlAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], copyMeter, sqlConn,
                connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
         else
         {
            amManager = new SqlAMManager
               (chgBroker, (ApplyMeter)ameterAndMeter[0], sqlConn,
                connUser, (SqlHwmMeter)ameterAndMeter[1]);
         }
      }

      return amManager;
   }

   /**
    * createFileHwmAndDSAMManager - create a access method manager using DataStage
    *                               with File-based Hwm processing
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target tables to their properties
    */
   private static AccessMethodManager createFileHwmAndDSAMManager
      (ChangeApplyProperties applyProps,
       String sModelName,
       OmniServer srcServer,
       OmniServer tgtServer,
       Request request,
       OeComponentIF applier,
       Map<String, BasicTargetTable> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useDataStageAccessMethod(args));

      //
      // create broker and broker adapter
      //
      ChangeBrokerAdapterIF adapter = new ChangeBrokerDsAdapter
         (tgtServer, request, applier, mapTgtTables);

      ChangeBroker chgBroker = new ChangeBroker
         (tgtServer, request, applyProps.getErrorMode(), adapter);

      //
      // create apply meter
      //
      Object meterAndFile[] = createFileApplyMeter
         ( sModelName, srcServer, tgtServer, request );


      // No sync or copy meter is built on this path, and the request type does not change the
      // manager that is created.
      return (new FileHwmAndDsAMManager
         (chgBroker, (ApplyMeter)meterAndFile[0], (FileHwmMeter)meterAndFile[1]));
   }

   /**
    * createFileSystemAMManager - create a access method manager using FileSystem
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target tables to their properties
    * @param applyProcessor - the object to register as the callback from the
    *                         processed file processor
    */
   private static AccessMethodManager createFileSystemAMManager
      (ChangeApplyProperties applyProps,
       String sModelName,
       OmniServer srcServer,
       OmniServer tgtServer,
       Request request,
       OeComponentIF applier,
       Map<String, CSVTargetFileProperties> mapTgtTables,
       Observer applyProcessor)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useFileSystemAccessMethod(args));

      //
      // create broker and broker adapter
      //
    ChangeBrokerAdapterIF adapter = new ChangeBrokerFileAdapter
            (tgtServer, request, applier, mapTgtTables, applyProcessor);

    ChangeBroker chgBroker = new ChangeBroker
            (tgtServer, request, applyProps.getErrorMode(), adapter);

      //
      // create apply meter
      //
      Object meterAndFile[] = createFileApplyMeter
         ( sModelName, srcServer, tgtServer, request );


      // No sync or copy meter is built on this path, and the request type does not change the
      // manager that is created.
      return (new FileSystemAMManager
         (chgBroker, (ApplyMeter)meterAndFile[0], (FileHwmMeter)meterAndFile[1]));
   }


   /**
    * createStreamingAMManager - create a access method manager using the
    *                            streaming approach
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target table streaming properties
    */
   private static AccessMethodManager createStreamingAMManager
   (ChangeApplyProperties applyProps,
    String sModelName,
    OmniServer srcServer,
    OmniServer tgtServer,
    Request request,
    OeComponentIF applier,
    Map<String, CSVTargetFileProperties> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useStreamingAccessMethod(args));

      //
      // create broker and broker adapter
      //
      ChangeBrokerAdapterIF adapter = new ChangeBrokerStreamingAdapter
         (tgtServer, request, applier, mapTgtTables, applyProps.getProtectEnclosureChar());

      // These lines only log the batch setting. The broker is created the same way whether
      // batching is enabled or not.
      if(!tgtServer.getKafkaMDOHolder().isEnableBatch())
      {
         LOG.logInfo("Parameter for Asynchronous Apply state: Disabled");
      }
      else
      {
         LOG.logInfo("Parameter for Asynchronous Apply state: Enabled, Cache Size: " + tgtServer.getKafkaMDOHolder().getBatchSize());
      }

      ChangeBroker chgBroker = new ChangeBroker
         (tgtServer, request, applyProps.getErrorMode(), adapter);

      //
      // create apply meter
      //
      Object meterAndFile[] = createFileApplyMeter
         ( sModelName, srcServer, tgtServer, request );

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      if (request instanceof SyncRequest)
      {
         FileSyncMeter fileSyncMeter = createFileSyncMeter
            (tgtServer, (SyncRequest)request, applier, sModelName);
         amManager = new StreamingAMManager
            (chgBroker, (ApplyMeter)meterAndFile[0],
             fileSyncMeter, (FileHwmMeter)meterAndFile[1]);
      }
      else if (request instanceof CopyRequest)
      {
         FileCopyMeter fileCopyMeter = createFileCopyMeter
            (tgtServer, (CopyRequest)request, applier, sModelName);

         amManager = new StreamingAMManager
            (chgBroker, (ApplyMeter)meterAndFile[0],
             fileCopyMeter, (FileHwmMeter)meterAndFile[1]);
      }
      else
      {
         amManager = new StreamingAMManager
            (chgBroker, (ApplyMeter)meterAndFile[0],
             (FileHwmMeter)meterAndFile[1]);
      }

      return amManager;
   }


   /**
    * createCloudDWAMManager - create a access method manager for a cloudDW target
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target table file properties
    */
   private static AccessMethodManager createCloudDWAMManager
   (ChangeApplyProperties applyProps,
    String sModelName,
    OmniServer srcServer,
    OmniServer tgtServer,
    Request request,
    OeComponentIF applier,
    Map<String, CSVTargetFileProperties> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useCloudDwAccessMethod(args));

      //
      // create broker and broker adapter
      //
      ChangeBrokerAdapterIF adapter = new ChangeBrokerCloudDWAdapter
         (tgtServer, request, applier, mapTgtTables);

      // The batch setting here is only logged. The broker below is created the same way either
      // way.
      CloudDatabaseInfo dbInfo = (CloudDatabaseInfo) tgtServer.getDatabaseInfo();
      if(dbInfo != null && !dbInfo.isEnableBatch())
      {
         LOG.logInfo("Parameter for Asynchronous Apply state: Disabled");
      }
      else
      {
         LOG.logInfo("Parameter for Asynchronous Apply state: Enabled, Cache Size: " + (dbInfo != null ? dbInfo.getBatchSize() : "0"));
      }

      ChangeBroker chgBroker = new ChangeBroker
         (tgtServer, request, applyProps.getErrorMode(), adapter);

      //
      // create apply meter
      //
      Object meterAndFile[] = createFileApplyMeter
         ( sModelName, srcServer, tgtServer, request );

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      if (request instanceof SyncRequest)
      {
         FileSyncMeter fileSyncMeter = createFileSyncMeter
            (tgtServer, (SyncRequest)request, applier, sModelName);
         amManager = new CloudDWAMManager
            (chgBroker, (ApplyMeter)meterAndFile[0],
               fileSyncMeter, (FileHwmMeter)meterAndFile[1]);
      }
      else if (request instanceof CopyRequest)
      {
         FileCopyMeter fileCopyMeter = createFileCopyMeter
            (tgtServer, (CopyRequest)request, applier, sModelName);

         amManager = new CloudDWAMManager
            (chgBroker, (ApplyMeter)meterAndFile[0],
               fileCopyMeter, (FileHwmMeter)meterAndFile[1]);
      }
      else
      {
         amManager = new CloudDWAMManager
            (chgBroker, (ApplyMeter)meterAndFile[0],
               (FileHwmMeter)meterAndFile[1]);
      }

      return amManager;
   }

   /**
    * createStreamingAMManagerTb - create an access method manager using the
    *                            streaming approach utilizing the
    *                            TbChangeBroker object
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target table streaming properties
    */
   private static AccessMethodManager createStreamingAMManagerTb (ChangeApplyProperties applyProps,
      String sModelName,
      OmniServer srcServer,
      OmniServer tgtServer,
      Request request,
      OeComponentIF applier,
      Map<String, CSVTargetFileProperties> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useStreamingAccessMethod(args));

      //
      // create broker and broker adapter
      //
      ChangeBrokerAdapterIF adapter = new ChangeBrokerStreamingAdapter
         (tgtServer, request, applier, mapTgtTables, applyProps.getProtectEnclosureChar());

      TbChangeBroker chgBroker = new TbChangeBroker
         (tgtServer, request, applyProps.getErrorMode(), adapter);

      //
      // create apply meter
      //
      Object meterAndFile[] = createFileApplyMeter (sModelName, srcServer, tgtServer, request);

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      if (request instanceof SyncRequest)
      {
         FileSyncMeter fileSyncMeter = createFileSyncMeter (tgtServer, (SyncRequest)request,
            applier, sModelName);
         amManager = new StreamingAMManager (chgBroker, (ApplyMeter)meterAndFile[0],
            fileSyncMeter, (FileHwmMeter)meterAndFile[1]);
      }
      else if (request instanceof CopyRequest)
      {
         FileCopyMeter fileCopyMeter = createFileCopyMeter (tgtServer,
            (CopyRequest)request, applier, sModelName);

         amManager = new StreamingAMManager (chgBroker,
            (ApplyMeter)meterAndFile[0], fileCopyMeter, (FileHwmMeter)meterAndFile[1]);
      }
      else
      {
         amManager = new StreamingAMManager (chgBroker, (ApplyMeter)meterAndFile[0],
            (FileHwmMeter)meterAndFile[1]);
      }

      return amManager;
   }

   /**
    * createCloudDWAMManagerTb - create an access method manager for a cloudDW
    *                            target utilizing the TbChangeBroker object
    *
    * @param applyProps - properties defined for the applier
    * @param sModelName - apply model name
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param applier - applier
    * @param mapTgtTables - mapping of target table file properties
    */
   private static AccessMethodManager createCloudDWAMManagerTb (ChangeApplyProperties applyProps,
      String sModelName,
      OmniServer srcServer,
      OmniServer tgtServer,
      Request request,
      OeComponentIF applier,
      Map<String, CSVTargetFileProperties> mapTgtTables)
   {
      Object args[] = {tgtServer.getLabel()};
      LOG.logInfo(omniMessages.useCloudDwAccessMethod(args));

      //
      // create broker and broker adapter
      //
      ChangeBrokerAdapterIF adapter = new ChangeBrokerCloudDWAdapter
         (tgtServer, request, applier, mapTgtTables);

      TbChangeBroker chgBroker = new TbChangeBroker
         (tgtServer, request, applyProps.getErrorMode(), adapter);

      //
      // create apply meter
      //
      Object meterAndFile[] = createFileApplyMeter (sModelName, srcServer, tgtServer, request);

      //
      // create access method manager
      //
      AccessMethodManager amManager;

      if (request instanceof SyncRequest)
      {
         FileSyncMeter fileSyncMeter = createFileSyncMeter (tgtServer, (SyncRequest)request,
            applier, sModelName);
         amManager = new CloudDWAMManager (chgBroker, (ApplyMeter)meterAndFile[0],
            fileSyncMeter, (FileHwmMeter)meterAndFile[1]);
      }
      else if (request instanceof CopyRequest)
      {
         FileCopyMeter fileCopyMeter = createFileCopyMeter (tgtServer,
            (CopyRequest)request, applier, sModelName);

         amManager = new CloudDWAMManager (chgBroker,
            (ApplyMeter)meterAndFile[0], fileCopyMeter, (FileHwmMeter)meterAndFile[1]);
      }
      else
      {
         amManager = new CloudDWAMManager (chgBroker, (ApplyMeter)meterAndFile[0],
            (FileHwmMeter)meterAndFile[1]);
      }

      return amManager;
   }

   /**
    * createSqlApplyMeter - create a SqlHwmMeter and an ApplyMeter using it
    */
   private static Object[] createSqlApplyMeter (OmniServer srcServer,
                                                OmniServer tgtServer,
                                                Request request,
                                                boolean bRequiresCommits,
                                                OeComponentIF applier)
   {
      // The HWM meter is built first because the ApplyMeter takes it. Callers cast the returned
      // array by index as [ApplyMeter, SqlHwmMeter], so the order must not change. All callers
      // here pass false for bRequiresCommits.
      SqlHwmMeter sqlHwmMeter = new SqlHwmMeter
         (tgtServer, srcServer.getServerId(), request, bRequiresCommits, applier);
      ApplyMeter applyMeter = new ApplyMeter (tgtServer, request, sqlHwmMeter);

      Object ameterAndMeter[] = new Object[2];
      ameterAndMeter[0] = applyMeter;
      ameterAndMeter[1] = sqlHwmMeter;

      return (ameterAndMeter);
   }

   /**
    * createFileApplyMeter - create a FileHwmMeter and an ApplyMeter using it
    */
   private static Object[] createFileApplyMeter (String sModelName,
                                                OmniServer srcServer,
                                                OmniServer tgtServer,
                                                Request request )
   {
     //
     // create a File Hwm Meter
     //
     FileHwmMeter fileHwmMeter = new FileHwmMeter
        (sModelName, tgtServer, srcServer.getServerId(), request);

     // The order [ApplyMeter, FileHwmMeter] is what the file, DataStage, streaming and cloud DW
     // builders cast by index.
     ApplyMeter applyMeter = new ApplyMeter (tgtServer, request, fileHwmMeter);

      Object ameterAndHwm[] = new Object[2];
      ameterAndHwm[0] = applyMeter;
      ameterAndHwm[1] = fileHwmMeter;

      return (ameterAndHwm);
   }

   // =============   sync and copy meter methods ===================

   /**
    * createSyncMeter - create a SyncMeter object
    */
   private static SyncMeter createSyncMeter (OmniServer tgtServer,
                                             SyncRequest request,
                                             OeComponentIF applier,
                                             SqlConnection initialSqlConn)
   {
      // The meter connection wraps the GDBC connection of the given SqlConnection, so meter work
      // runs on that same underlying connection. Callers choose whether that is the apply
      // connection or a separate initial one.
      SyncMeterConnection syncConn = new SyncMeterConnection(initialSqlConn.getGdbcConnection());
      return (new SyncMeter (tgtServer, request,
                             (short) 2, applier, syncConn));
   }


   /**
    * createCopyMeter - create a CopyMeter object
    */
   private static CopyMeter createCopyMeter (OmniServer tgtServer,
                                             CopyRequest request,
                                             OeComponentIF applier,
                                             SqlConnection initialSqlConn)
   {
      // The CopyMeter wraps the given connection the same way as the SyncMeter does.
      SyncMeterConnection meterConn = new SyncMeterConnection(initialSqlConn.getGdbcConnection());
      return (new CopyMeter (tgtServer, request,
                             (short) 2, applier, meterConn));
   }


   /**
    * createFileSyncMeter - create a FileSyncMeter object
    */
   private static FileSyncMeter createFileSyncMeter (OmniServer tgtServer,
                                    SyncRequest request,
                                    OeComponentIF applier,
                                    String sApplyModel)
   {
      return ( new FileSyncMeter (tgtServer, request,
                             (short) 2, applier, sApplyModel) );
   }

   /**
    * createFileCopyMeter - create a FileCopyMeter object
    */
   private static FileCopyMeter createFileCopyMeter (OmniServer tgtServer,
                                                   CopyRequest request,
                                                   OeComponentIF applier,
                                                   String sApplyModel)
   {
      return ( new FileCopyMeter (tgtServer, request,
         (short) 2, applier, sApplyModel) );
   }

   // =============   createSqlConnection   =========================

   /**
    * createSqlConnection - create a SQL connection
    */
   private static SqlConnection createSqlConnection (OmniServer tgtServer)
   {
      Properties additionConnProperties = null;
      // The extra properties stay null unless the target is Postgres or uses JDBC encryption.
      if(tgtServer.isPostgres())
      {
         additionConnProperties = new Properties();
         additionConnProperties.putAll(tgtServer.getPostgresConnectionProperties());
      }
      if(tgtServer.isJdbcEncryption())
      {
         if(additionConnProperties == null)
         {
            additionConnProperties = new Properties();
         }
         // Encryption properties are added after the Postgres ones, so on a shared key the
         // encryption value wins.
         additionConnProperties.putAll(tgtServer.getEncryptionProperties());
      }
      return (SqlConnection.createSqlConnection(tgtServer.getServerName(), tgtServer.getServerURL(), tgtServer.isJdbcEncryption(), additionConnProperties));
   }


   // ============== createTargetTables   ======================

   /**
    * createTargetTables - create the Map of Target tables for a particular request
    *                      between a source and a target.
    *
    * @param srcServer - source server
    * @param tgtServer - target server
    * @param request - active replication request
    * @param bSql - false indicates a load or bulk loader must be used
    *
    * @return - Map of table names to a TargetTable for each table to be applied
    *
    * @exception IllegalStateException - raised when a table mapping is undefined
    *
    */
   public static Map<String, ?extends BasicTargetTable> createTargetTables (OmniServer srcServer,
                                                           OmniServer tgtServer,
                                                           Request request,
                                                           boolean bSql)
   {
      //
      // gather all required target table definitions
      //
      TgtTableMap reqTgtMappings[] = request.getTargetTableMappingForSourceToTargetServers
         (srcServer.getServerId(), tgtServer.getServerId());

      // A request with no mappings between these two servers cannot be applied. The message is
      // logged and an IllegalStateException is thrown, so no manager is built from a null or empty
      // mapping array.
      if (reqTgtMappings == null || reqTgtMappings.length == 0)
      {
         Object args[] = {request.getLabel()};
         String sMsg = omniMessages.noRequestMappings(args);
         LOG.logError(sMsg);
         throw new IllegalStateException (sMsg);
      }


      //
      // allocate Map with an initial size greater than the number of entries to be applied
      //
      HashMap<String, BasicTargetTable> mapTgtTables = new HashMap<String, BasicTargetTable>
                                                             (reqTgtMappings.length + 5);

      //
      // define target tables
      //
      URLItf url = tgtServer.getServerURL();
      // A server without a URL yields null database types, and the table factories below receive
      // that null.
      GdbcDatabaseTypes gdbcTypes = (url == null) ? null : url.getDatabaseInfo().getDatabaseTypes();

      // Several mappings can share one table, so the map may end up with fewer entries than
      // mappings. For example, 10 mappings give an initial capacity of 15, which can hold them
      // all.
      for (int idx=0; idx < reqTgtMappings.length; idx++)
      {
         String sTableName = reqTgtMappings[idx].getTargetTableName();

         //
         // check if target table name is already in the Map;
         // and if not then add it
         //
         if (!containsTableIgnoreCase(mapTgtTables, sTableName))
         {
            ArrayList<TgtTableMap> listMappings = new ArrayList<TgtTableMap>();
            listMappings.add(reqTgtMappings[idx]);

            //
            // search for remaining mappings associated with this target table
            //
            for (int idx2=idx+1; idx2 < reqTgtMappings.length; idx2++)
            {
                 // Later mappings are matched ignoring case, so "ORDERS" and "orders" land in one
                 // list. The map key stays the spelling of the mapping that started the list.
                 if (sTableName.compareToIgnoreCase(reqTgtMappings[idx2].getTargetTableName()) == 0)
                    listMappings.add(reqTgtMappings[idx2]);
            }

            // The array keeps the request's order, with the mapping that created the entry at
            // index 0.
            TgtTableMap arrMappings[] = listMappings.toArray(new TgtTableMap[0]);

            //
            // create target table object
            //
            BasicTargetTable tgtTable;

            // fast replication to a Teradata target uses target file properties
            boolean bUseLoad = false;
            // Only a RepRequest can ask for fast replication, and the cast is guarded by
            // isRepRequest().
            if(request.isRepRequest())
            {
               RepRequest repRequest = (RepRequest) request;
               if(repRequest.isFastRepToBeUsed() && tgtServer.isTeradata())
               {
                  bUseLoad = true;
               }
            }

            // Branch order decides the table type. Fast replication to a Teradata target wins over
            // bSql. A streaming server never gets a SqlTargetTable, even when bSql is true. The
            // access method managers cast this map to the value type they expect, so reordering
            // these branches changes what they receive.
            if(bUseLoad)
            {
               tgtTable = CSVTargetFileProperties.createTargetFileProperties(arrMappings);
            }
            else if ( bSql  && !tgtServer.isStreaming())
            {
               tgtTable = SqlTargetTable.createSqlTargetTable (arrMappings, gdbcTypes, url.getGdbcDriver());
            }
            else if(tgtServer.isDatastage())
            {
               tgtTable = BasicTargetTable.createBasicTargetTable (arrMappings);
            }
            else if(tgtServer.isFileSystem())
            {
               tgtTable = CSVTargetFileProperties.createTargetFileProperties(arrMappings);
            }
            else if(tgtServer.isKafka())
            {
               tgtTable = CSVTargetFileProperties.createStreamTargetFileProperties(arrMappings, gdbcTypes);
            }
            else if (tgtServer.isCloudDW())
            {
               tgtTable = CSVTargetFileProperties.createTargetFileProperties(arrMappings);
            }
            else
            {
              tgtTable = TargetTable.createTargetTable (arrMappings, gdbcTypes);
            }

            // The key is the exact spelling of the first mapping for the table.
            mapTgtTables.put(sTableName, tgtTable);
         }
      }

      return (mapTgtTables);
   }

   /**
    * containsTableIgnoreCase - true if the Map already holds the table name, ignoring case
    */
   public static boolean containsTableIgnoreCase (Map<String, ?> map, String sTableName)
   {
      for (String sKey : map.keySet())
      {
         if (sKey.compareToIgnoreCase(sTableName) == 0)
            return true;
      }
      return false;
   }
}
