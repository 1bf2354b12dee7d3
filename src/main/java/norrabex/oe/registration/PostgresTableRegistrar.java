package norrabex.oe.registration;

import java.util.Locale;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.OmniCore;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.changeselector.ChangeSelector;
import norrabex.oe.changeselector.PostgresChangeSelector;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * This class extends from its super classes to implement table registration
 * activities specific to Postgres databases.
 * 
 */
public class PostgresTableRegistrar extends AbstractTableRegistrar
{
    public static final OmniLogger LOG = 
                                      OmniLogger.getOmniLogger(PostgresTableRegistrar.class);
    private final OmniMessages omniMessages = 
            MessageLoader.getInstance().getOmniMessages();
    // Template names
    public static final String TEMPLATE_CREATE_PUBLISHER = "create_pub.tpl";
    public static final String TEMPLATE_ADD_TABLE_TO_PUBLISHER = "pub_add_table.tpl";
    public static final String TEMPLATE_REPLICA_FULL =  "replica_full.tpl";
    private static final String TEMPLATE_SET_REGISTER_PENDING = "setpending.tpl";
    private static final String TEMPLATE_INSERT_REGISTER_MSG = "insrpmsg.tpl";
    private static final String REGISTER_PENDING_STATE = "0";
    //templates used for PostgreSQL
    private static final String TEMPLATE_PENDING_AND_SET_REGISTER_PENDING = "setpendingandregisteredstatus.tpl";

    /**
     * Creates a new instance of PostgresTableRegistrar
     *
     * @param metadata server metadata
     * @param srcServer a OmniServer object
     * @param executorPool a TemplateSqlExecutorPool object
     * @param toolsFactory supplies tools for the table registration
     */
    public PostgresTableRegistrar(OmniMetaData   metadata,
                                  OmniServer     srcServer,
                                  TemplateSqlExecutorPool executorPool,
                                  AbstractCaptureToolsFactory toolsFactory)
    {
        super(metadata, srcServer, executorPool, toolsFactory, null);
    }

    //~ Methods ..................................................................................................
    /**
     * Over-riding the super class method
     *
     * @param srcTable The UserTable object
     * @param tableName Target Table name, e.g. testdb.ted.t1_rep
     * @param repDbName target database name, supplies the owner
     * @param tplExecutor template sql executor
     * @param regCatalog current registration
     * @param request current request
     *
     * @return true if the table was added to the publication, false
     *         otherwise
     */
    @Override
    boolean doRegisterTable(UserTable srcTable, DbmsEntityName tableName,
                            DbmsEntityName repDbName,
                            TemplateSqlExecutor tplExecutor,
                            RegistrationCatalog regCatalog, Request request)
    {
        String sTableName  = srcTable.getTableName();
        //Using the Schema as well to create the publish tables
        String sTableOwner = srcTable.getTableSchema();
        
        String rpUser = repDbName.getFullOwner();
        boolean tableReplicated = false;
        try
        {
            // Each template below is committed on its own, so earlier steps stay committed if a
            // later one fails.
            tplExecutor.setAutoCommit(false);
            SingleValueMap args = new SingleValueMap();
            // The owner gets a trailing dot so the template can prepend it directly to object
            // names.
            args.addValue("GENERIC_REP_DBPATH", rpUser + ".");
            args.addValue("TABLE_TO_REPLICATE",sTableName);
            //Using the Schema as well to create the publish tables
            args.addValue("TABLE_OWNER_TO_REPLICATE",sTableOwner);
            String name_suffix = getNameSuffix();
            // One publication and one subscriber name per model, shared by every registered table.
            // For example, suffix "sales_model_v2" gives pub_sales_model_v2 and
            // sub_sales_model_v2.
            String pub_name = "pub_"+name_suffix;
            String sub_name = "sub_"+name_suffix;
            args.addValue("PUBLISHER_NAME",pub_name);
            args.addValue("SUBSCRIBER_NAME", sub_name);
            args.addValue("NAME_SUFFIX",name_suffix);
            // This runs and commits on every registration, before the publisher check, even when
            // the table is already in the publication.
            tplExecutor.executeTemplate(TEMPLATE_REPLICA_FULL, 6, args,null);
            tplExecutor.commit();
            //Step -1 Check if the publisher already exists.
            if(!doesPublisherExist(tplExecutor,pub_name)){
                //Step -2 Publisher does not exist, create a new one
                LOG.logInfo("Creating a new publisher with name "+pub_name);
                tplExecutor.executeTemplate(TEMPLATE_CREATE_PUBLISHER, 6, args,null);
                tplExecutor.commit();
                //Step -3 create a replication slot with the subscriber name
                createReplicationSlot(tplExecutor, sub_name);
                tplExecutor.commit();
            //Step -4 Publisher exists
            }else{
                //Step -5 Check if the table is part of the existing Publisher.
                if (isPublisherWithTableCreated(tplExecutor,srcTable,pub_name)){
                    //Step -5 Publisher exists and it has the table.
                    LOG.logInfo("Publisher "+pub_name+" with table "+srcTable+" already exists.");                    
                }else{
                    //Step -6 Publisher exists, Table is not part of the existing 
                    // publisher.
                    LOG.logInfo("Adding table "+srcTable.getTableName()+
                            " to existing publisher "+pub_name);
                    //Since the publication will be updated, stop the stream
                    closeStream();
                    // This runs only after closeStream has returned, so no stream is reading the
                    // publication while it is altered.
                    tplExecutor.executeTemplate(
                            TEMPLATE_ADD_TABLE_TO_PUBLISHER, 
                            6, args,null);
                    tplExecutor.commit();                               
                }
 
            }
            tableReplicated = true;
            // Auto-commit is restored only on success. After any caught exception this is skipped,
            // so the executor stays in manual commit and tableReplicated stays false.
            tplExecutor.setAutoCommit(true);
        }
        catch (TemplateExpandException e)
        {
            reportException(e);
        }
        catch (GdbcSqlException e)
        {
            reportException(e);
        }
        catch (TemplateNotFoundException e)
        {
            reportException(e);
        }
        // True also when the table was already in the publication and nothing was added.
        return tableReplicated;
    }
    
    /** When a new table is added to the publisher, the existing stream is
     * stopped. If a stream is open, this method closes it.
     */
    private void closeStream()
    {
        ChangeSelector template = PostgresChangeSelector.createTemplate();
        // A null component means no change selector is running for this template, so there is
        // nothing to stop.
        AbstractComponent component= ThreadManager.getInstance().
                    getComponent(template);
        if (component != null)
        {
            // This assumes the component registered for a Postgres template is a
            // PostgresChangeSelector.
            PostgresChangeSelector pgcs= (PostgresChangeSelector)component;
            pgcs.closeStream();
        }else{
            LOG.logInfo(template+"is already closed!");
        }    
    }
    
    /**
     * Over-ridden method from AbstractTableRegistrar.java.
     * Marks the pending_capture_state as '0' (register pending) and
     * updates the register status in the rp_rel table.
     * @param tplExecutor template sql executor
     * @param sRequestNumber current request number
     * @param svm template arguments
     * @return number of updated rows
     * @throws norrabex.gdbc.GdbcSqlException
     * @throws norrabex.template.TemplateExpandException
     * @throws norrabex.template.TemplateNotFoundException
     */
    @Override
    protected int updateRpRel(TemplateSqlExecutor tplExecutor, 
            String      sRequestNumber, 
            SingleValueMap svm)
            throws GdbcSqlException, TemplateExpandException, 
            TemplateNotFoundException
    {
        int count = 0;
        // The timestamp is taken in GMT.
        svm.addValue("UPDATE_TIMESTAMP" ,getGmtTimestamp());
        svm.addValue("REQUEST_NUMBER", sRequestNumber);
        // "0" is the register-pending state written to pending_capture_state.
        svm.addValue("PENDING_CAPTURE_STATE", REGISTER_PENDING_STATE);
        // The suffix is passed so the template uses the same model-derived name as the publication
        // and subscriber.
        svm.addValue("NAME_SUFFIX",getNameSuffix());
        //Update the pending capture state
        tplExecutor.setAutoCommit(false);
        // The returned count is the number of rows updated, passed back to the caller.
        count = tplExecutor.executeTemplate(TEMPLATE_PENDING_AND_SET_REGISTER_PENDING, 2, svm,null);
        tplExecutor.commit();
        tplExecutor.setAutoCommit(true);
        LOG.logInfo("Updated rp_rel for table "+svm.getValue("TABLE_TO_REPLICATE")+
                " with UPDATE_TIMESTAMP as "+svm.getValue("UPDATE_TIMESTAMP")+
                " and state: "+svm.getValue("PENDING_CAPTURE_STATE"));
        return count;
    }

    /*Disables auto-commit on the connection
    */
    @Override
    public boolean setupConnectionProperties(TemplateSqlExecutor tplExecutor) 
            throws GdbcSqlException
    {
        // Always reports success and leaves the connection in manual commit, so callers must
        // commit explicitly.
        tplExecutor.setAutoCommit(false);
        return true;
        
    }
    
    /**
     * Returns the model name to be used as the suffix in naming Publication.
     * Model name, used as a suffix in naming a publication should not contain
     * '-' or '.', changed to '_'.
     * Model name cannot be all uppercased upon creating a publication/subscription
     * Changed to lower case.
     * @return String
     */
    public static String getNameSuffix()
    {
        String name = OmniCore.getModelName();
        // Both replacements must run before lowercasing, and the dot is escaped because replaceAll
        // takes a regex, where a bare "." would match every character. Locale.ROOT keeps the
        // lowercasing independent of the JVM's default locale. For example, model "Sales-Model.v2"
        // gives "sales_model_v2".
        return name.replaceAll("-","_").replaceAll("\\.", "_").toLowerCase(Locale.ROOT);
    }

    /**
     * This method is to check if the publisher created has the specific table 
     * added to it.
     * @param executor
     * @param userTable
     * @param pub_name
     * @return
     * @throws GdbcSqlException 
     */
    private boolean isPublisherWithTableCreated(TemplateSqlExecutor executor, 
           UserTable userTable,String pub_name) throws GdbcSqlException {
        // Schema, table and publication name are spliced into the SQL text, so each goes through
        // quoteLiteral first.
        String query = "select PUBNAME from pg_publication_tables "+
                "where schemaname = '"+quoteLiteral(userTable.getTableSchema())+
                "' and tablename = '"+quoteLiteral(userTable.getTableName())+
                "' and PUBNAME = '"+quoteLiteral(pub_name)+"'";
        MultiValueMap mValueMap = executor.executeSqlQuery(query);
        SingleValueMap resultSet = mValueMap.convertToSingleValueMap();
        boolean isPublisherInList = false;
        // A row matches only when the returned PUBNAME equals pub_name, ignoring case. When no row
        // comes back, the key is absent and the result is false.
        isPublisherInList = ( (resultSet.containsKey("PUBNAME")) && 
                (resultSet.getValue("PUBNAME").equalsIgnoreCase(pub_name)) )? true : false;
        return isPublisherInList;
    }
    
    /**
     * This method checks if the publisher exists in PostgreSQL, returns a 
     * boolean if publisher with given name exists.
     * @param executor
     * @param pub_name
     * @return
     * @throws GdbcSqlException 
     */
    private boolean doesPublisherExist(TemplateSqlExecutor executor,String pub_name)
            throws GdbcSqlException{
        boolean doesPublisherExist = false;
        // count(oid) always returns one row with a single value, 0 when the name is unknown.
        String sQuery = "select count(oid) from pg_publication where "
                + "pubname = '"+quoteLiteral(pub_name)+"'";
        MultiValueMap mValueMap = executor.executeSqlQuery(sQuery);
        SingleValueMap resultSet = mValueMap.convertToSingleValueMap();
        // The default of "0" makes an empty result mean "no publisher". Only the last value is
        // kept, and anything other than exactly "0" counts as existing.
        String val = "0";
        for (String s: resultSet.getKeys()){
            val = resultSet.getValue(s);
        }
        if (val.equals("0")){
            doesPublisherExist = false;
        }else{
            doesPublisherExist = true;
        }
        return doesPublisherExist;
    }
    
    /**
     * Created a replication slot of subscriber for the model.
     * @param executor
     * @param sub_name
     * @throws GdbcSqlException 
     */
    private void createReplicationSlot(TemplateSqlExecutor executor, String sub_name) 
            throws GdbcSqlException{
        // pgoutput is PostgreSQL's built-in logical replication output plugin.
        String query = "SELECT " + " pg_create_logical_replication_slot('" +
                quoteLiteral(sub_name) + "', 'pgoutput');";
        executor.executeSqlQuery(query);
    }

    /**
     * Escapes a value for use inside a single-quoted SQL string literal.
     * @param value the raw value, may be null
     * @return the value with single quotes doubled
     */
    private static String quoteLiteral(String value)
    {
        // Doubling quotes keeps the value inside its literal. For example, O'Brien becomes
        // O''Brien.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Method for capturing template processing error during the 
     * template processing.
     * @param e the template expand exception
     */
    private void reportException(TemplateExpandException e)
    {
        Object[] msg = { e.getTemplateName() };

        // The error is added to the registration's detailed errors and logged as well, using the
        // template name as the message argument.
        addDetailedError(omniMessages.templateProcessingError(msg));
        LOG.logError(omniMessages.templateProcessingError(msg));
    }

    
    /**
     * Method for capturing database errors.
     * @param e the database exception
     */
    private void reportException(GdbcSqlException e)
    {
        Object[] msg = { e.getSqlMessage() };

        // The database's own SQL message is what is reported.
        addDetailedError(omniMessages.databaseError(msg));
        LOG.logError(omniMessages.databaseError(msg));
    }

    /**
     * Method for capturing template processing error during the 
     * template processing.
     * @param e the template not found exception
     */
    private void reportException(TemplateNotFoundException e)
    {
        Object[] msg = { e.getTemplateName() };

        addDetailedError(omniMessages.templateProcessingError(msg));
        LOG.logError(omniMessages.templateProcessingError(msg));
    }
}
