package norrabex.client.generic.controller;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;

import norrabex.client.generic.config.DBMSDetails;
import norrabex.client.generic.config.ProjectConfigValidation;
import norrabex.client.generic.config.ValidationMessage;
import norrabex.client.generic.model.CSTables;
import norrabex.client.generic.status.HostStatus;
import norrabex.meta2.dataflow.generated.ColMap;
import norrabex.meta2.dataflow.generated.ColRelation;
import norrabex.meta2.dataflow.generated.Column;
import norrabex.meta2.dataflow.generated.Source;
import norrabex.meta2.dataflow.generated.TableDef;
import norrabex.meta2.dataflow.generated.Target;
import norrabex.meta2.dataflow.generated.Ttm;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;
import norrabex.meta2.model.generated.TableMapping;
import norrabex.meta2.network.generated.DbmsServer;
import norrabex.meta2.network.generated.DbmsUser;
import norrabex.meta2.network.generated.Host;
import norrabex.metadata.error.MessagesBundle;
import norrabex.metadata.error.UnsupportedDatabaseTypeException;
import norrabex.metadata.error.ValidationException;
import norrabex.metadata.generator.SupportedDatatypesTool;
import norrabex.metadata.generator.SupportedMappingDatatypesTool;
import norrabex.metadata.generator.mapping.MappingValidationResult;
import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCDatabaseType;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.impl.DbCommandResultImpl;
import norrabex.protocol.CLiP.generated.impl.MetabaseStatusImpl;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;
import norrabex.security.LicenseInfo;

/**
 * Validates a project's model against the licence, the model rules and the
 * data connections. This class can be extended in specific platform variants
 * to add additional functionality.
 *
 */
public class ProjectController {

    public static final int STATE_SHUTDOWN = 0;

    public static final int STATE_PASSIVE = 1;

    public static final int STATE_ACTIVE = 2;

    protected static final OmniLogger LOG = OmniLogger.getOmniLogger(ProjectController.class);

    /**
     * The RULE_* values are keys into the Validation bundle. Rules checked per connection are
     * formatted with MessageFormat, with the data connection label as argument {0}.
     */
    protected String RULE_VALIDATE_LICENSE = "RULE_VALIDATE_LICENSE";

    protected String RULE_MINIMUM_HOST_SOURCE_AND_TARGET_DATA_CONNECTION = "RULE_MINIMUM_HOST_SOURCE_AND_TARGET_DATA_CONNECTION";

    protected String RULE_VALIDATE_MODEL_NAME = "RULE_VALIDATE_MODEL_NAME";

    protected String RULE_VALIDATE_SERVERS_NAME = "RULE_VALIDATE_SERVERS_NAME";

    protected String RULE_VALIDATE_SERVERS_SUPPORTED = "RULE_VALIDATE_SERVERS_SUPPORTED";

    protected String RULE_VALIDATE_SUPPORTEDDATATYPES_SOURCE_TARGET = "RULE_VALIDATE_SUPPORTEDDATATYPES_SOURCE_TARGET";

    protected String RULE_VALIDATE_DATATYPE = "RULE_VALIDATE_DATATYPE";

    protected String RULE_VALIDATE_DATATYPES_MAPPING = "RULE_VALIDATE_DATATYPES_MAPPING";

    protected String RULE_VALIDATE_AS400_MULTIPLE_TABLE = "RULE_VALIDATE_AS400_MULTIPLE_TABLE";

    protected String RULE_VALIDATE_AS400_CS_UNIQUE_NAME = "RULE_VALIDATE_AS400_CS_UNIQUE_NAME";

    protected String RULE_VALIDATE_AS400_ON_BOX_DATA_CONNECTOR_RULE = "RULE_VALIDATE_AS400_ON_BOX_DATA_CONNECTOR_RULE";

    protected String RULE_VALIDATE_DATA_CONNECTION_VERSION = "RULE_VALIDATE_DATA_CONNECTION_VERSION";

    protected String RULE_VALIDATE_REPLICATION_USER = "RULE_VALIDATE_REPLICATION_USER";

    protected String RULE_VALIDATE_CONNECTION_2_DATA_CONNECTION = "RULE_VALIDATE_CONNECTION_2_DATA_CONNECTION";

    protected String RULE_VALIDATE_SQL_COMMAND = "RULE_VALIDATE_SQL_COMMAND";

    protected String RULE_VALIDATE_AS400_TABLE_JOURNAL_SERVER = "RULE_VALIDATE_AS400_TABLE_JOURNAL_SERVER";

    protected String RULE_VALIDATE_AS400_TABLE_JOURNAL = "RULE_VALIDATE_AS400_TABLE_JOURNAL";

    protected String RULE_VALIDATE_AS400_TABLE_JOURNAL_OPTION = "RULE_VALIDATE_AS400_TABLE_JOURNAL_OPTION";

    protected String RULE_VALIDATE_AS400_TABLE_JOURNAL_NAME = "RULE_VALIDATE_AS400_TABLE_JOURNAL_NAME";

    protected String RULE_VALIDATE_ORACLE_ARCHIVEMODE = "RULE_VALIDATE_ORACLE_ARCHIVEMODE";

    protected String RULE_VALIDATE_METABASE_VERSION_INSTALLED = "RULE_VALIDATE_METABASE_VERSION_INSTALLED";

    protected String RULE_VALIDATE_METABASE_VERSION_AVAILABLE = "RULE_VALIDATE_METABASE_VERSION_AVAILABLE";

    protected String RULE_VALIDATE_SQLSERVER_CDC_ENABLED_USERDATABASE = "RULE_VALIDATE_SQLSERVER_CDC_ENABLED_USERDATABASE";

    protected String RULE_VALIDATE_SQLSERVER_METABASE_INSTALL_TYPE = "RULE_VALIDATE_SQLSERVER_METABASE_INSTALL_TYPE";

    protected String certificatePath;

    protected ModelUtil mModel;

    protected ProjectConfigValidation projectValidation;

    protected Locale locale = new Locale("en", "US");

    /**
     * Field initializers run in order, so the bundle is loaded with the locale above. Assigning
     * locale later does not reload the bundle.
     */
    protected ResourceBundle validationResourceBundle = ResourceBundle.getBundle("norrabex.client.generic.config.Validation", locale);

    /**
     * Set to the rule whose listener commands are running, and set back to empty when they finish.
     */
    protected String currentRule = "";

    protected String expectedMessage = "";

    protected MessagesBundle messages;
    /**
     * Constructor.
     *
     * @param model                the MetaDataModel contain the MetaData
     *                             obtained from MetaData file or
     *                             from the remote server interface
     * @param projectValidation    the initial held validation status
     * @throws ValidationException   if errors occur
     *
     */
    public ProjectController(ModelUtil model, ProjectConfigValidation projectValidation) throws ValidationException {

        this(model, projectValidation, "");
    }

    /**
     * Constructor.
     *
     * @param model                the MetaDataModel contain the MetaData
     *                             obtained from MetaData file or
     *                             from the remote server interface
     * @param projectValidation    the initial held validation status
     * @param certificatePath      certificate path used to start the listener host controllers
     * @throws ValidationException   if errors occur
     *
     */
    public ProjectController(ModelUtil model, ProjectConfigValidation projectValidation, String certificatePath) throws ValidationException {

        mModel = model;
        this.certificatePath = certificatePath;
        this.projectValidation = projectValidation;

        try {
            // A failure to load the message bundle surfaces as a ValidationException, so no
            // controller is created without messages.
            messages = new MessagesBundle();
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Method to validate that the MetaData is valid and ready for commit.
     *
     * @return ProjectConfigValidation the validation status for MetaData
     *            validation
     */
    public ProjectConfigValidation validateConfiguration(HashMap<String,String> journalMap) {
        return validateConfiguration(journalMap, true);
    }

    /**
     * Method to validate that the MetaData is valid and ready for commit.
     *
     * @param validateLicence whether to validate the license.
     * @return ProjectConfigValidation the validation status for MetaData
     *            validation
     */
    public ProjectConfigValidation validateConfiguration(HashMap<String,String> journalMap, boolean validateLicence) {

        // The licence check is optional. All other rules always run, in this order, and each one
        // adds its messages to the same projectValidation.
        if(validateLicence) {

            // Check a valid license exists
            validateLicense();
        }
        // Now check the model layout. Cater for test to check that we have one
        // source and target server
        validateModelOneHostTwoServers();

        validateModelModelName();

        // Validate the Model Server Names validity
        validateServerName();

        // Run the DBMS data connection validation rules
        validateDBMSDataConnectionRules();

        // Validate the Supported DataTypes and/or Lengths
        validateSupportedDatatypes();

        // Validate the Mapping between data types and lengths
        validateMappingDatatypesMatching();

        // Validate DB2/400 Table Journaling against the source side.
        validateDB2400TablesJournal(journalMap);

        return projectValidation;
    }

    /**
     * Runs only the data connection and journal rules. The licence, model shape, name and datatype
     * rules are skipped.
     */
    public ProjectConfigValidation validateDBConfiguration(HashMap<String,String> journalMap) {

        // Run the DBMS data connection validation rules
        validateDBMSDataConnectionRules();

        // Validate DB2/400 Table Journaling against the source side.
        validateDB2400TablesJournal(journalMap);

        return projectValidation;
    }

    /**
     * Method to validate the User's licensing.
     */
    protected void validateLicense() {

        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setProjectValidationItem();

        validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_LICENSE));

        try {
            // Any exception from the licence lookup makes the result fatal, and the exception text
            // goes into the message.
            LicenseInfo.getLicenseInfo("omnilicense");

            validationMessage.setMessage(messages.getMessage("license.valid"));
        } catch (Exception x) {
            validationMessage.setFatal();
            validationMessage.setMessage(String.format(messages.getMessage("license.invalid"), x.getMessage()));
        }

        // store the validation message
        projectValidation.addValidation(validationMessage);
    }

    /**
     * Method to validate that the MetaData contains the minimum
     * servers/Distributions to be potentially valid for distribution.
     */
    private void validateModelOneHostTwoServers() {

        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setProjectValidationItem();

        validationMessage.setValidationRule(validationResourceBundle.getString(RULE_MINIMUM_HOST_SOURCE_AND_TARGET_DATA_CONNECTION));

        if (mModel != null) {
            // Check the host server count
            int targetServerCount = getTargetServerCount();
            int sourceServerCount = getSourceServerCount();

            // A model needs at least one counted source server and one counted target server.
            // Otherwise this is an error rather than a fatal failure.
            if (targetServerCount <= 0 || sourceServerCount <= 0) {
                validationMessage.setError();
                validationMessage.setMessage(messages.getMessage("server.missing"));
            }
        } else {
            // Fatal error. No model loaded.
            validationMessage.setFatal();
            validationMessage.setMessage(messages.getMessage("no.host"));
        }

        // store the validation message
        projectValidation.addValidation(validationMessage);
    }

    /**
     * Method to return the number of target Servers within the model
     *
     * @return int the number of known **GOOD** target servers.
     */
    protected int getTargetServerCount() {

        HashSet<Server> servers = new HashSet<Server>();
        Map<String, Distribution> distributions = mModel.getDistributions();
        Iterator<Entry<String, Distribution>> iterator = distributions.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Distribution> pair = iterator.next();
            Distribution distrib = pair.getValue();
            Iterator<Server> serverIterator = mModel.getDistTargetServers(distrib);
            while (serverIterator.hasNext()) {
                Server targetServer = serverIterator.next();
                // Only Kafka and Snowflake targets are counted. The set counts a server shared by
                // several distributions only once.
                if (targetServer.isKafka() || targetServer.isSnowflake())
                    servers.add(targetServer);
            }
        }
        return servers.size();
    }

    /**
     * Method to return the number of source Servers within the model
     *
     * @return int the number of known **GOOD** source servers.
     */
    protected int getSourceServerCount() {

        HashSet<Server> servers = new HashSet<Server>();
        Map<String, Distribution> distributions = mModel.getDistributions();
        Iterator<Entry<String, Distribution>> iterator = distributions.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Distribution> pair = iterator.next();
            Distribution distrib = pair.getValue();
            Iterator<Server> serverIterator = mModel.getDistSourceServers(distrib).iterator();
            while (serverIterator.hasNext()) {
                // Query the type of this source Server
                Server sourceServer = serverIterator.next();
                // Only these source types are counted, and a server shared by several
                // distributions is counted once.
                if (sourceServer.isAs400() || sourceServer.isOracle() || sourceServer.isDMXCDCDB2Z() || sourceServer.isMSSQLServer()|| sourceServer.isDB2UDB() )
                    servers.add(sourceServer);
            }
        }
        return servers.size();
    }


    /**
     * Method to validate that the model has a valid name
     */
    private void validateModelModelName() {

        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setProjectValidationItem();

        validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_MODEL_NAME));

        if (mModel.getName() != null) {
        	// check for the first char is a digit
        	if (Character.isDigit(mModel.getName().charAt(0)) || mModel.getName().contains(" ") || mModel.getName().contains(".")) {
                validationMessage.setError();
                validationMessage.setMessage(messages.getMessage("invalid.char.model.name"));
            }
        } else {
            // Fatal error. The model has no name.
            validationMessage.setFatal();
            validationMessage.setMessage(messages.getMessage("invalid.model.name"));
        }

        // store the validation message
        projectValidation.addValidation(validationMessage);
    }

    /**
     * Method to validate that no server label within the model contains a space
     */
    private void validateServerName() {

        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_SERVERS_NAME));

        // All servers share one message. If several labels contain a space, its text names the
        // last one found.
        if (mModel.getServer() != null) {
            // Check the server names for database name validity
            Map<String, Server> servers = mModel.getServer();
            Iterator<Entry<String, Server>> iterator = servers.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Server> server = iterator.next();
                if (server.getValue().getLabel().contains(" ")) {
                    validationMessage.setError();
                    validationMessage.setMessage(String.format(messages.getMessage("space.in.server.name"), server.getValue().getLabel()));
                }
            }
        }

        // store the validation message
        projectValidation.addValidation(validationMessage);
    }

    /**
     * Method to validate that the column data types of all mapped tables
     * are supported
     */
    private void validateSupportedDatatypes() {

        Map<String, Distribution> distributions = mModel.getDistributions();
        Map<String, TableDef> tabledefinitions = mModel.getAllTableDefinitions();

        if (mModel.getDistributions()!= null) {
        	for (Distribution dist : distributions.values())
        	{
        		Iterator<TableMapping> mappingIterator = dist.getMappings().iterator();
            	while (mappingIterator.hasNext())
            	{
            		TableMapping mapping = mappingIterator.next();
                    Table srcTable = mapping.getSource();
                    Table tgtTable = mapping.getTarget();

                    // Validate the Data Type for each column on a valid for source type perspective
                    validateSourceDatatype(srcTable, tgtTable, tabledefinitions);

                    // Beware of the KAFKA exception for Target Data Type matching...
                    if (!tgtTable.getServer().getType().equalsIgnoreCase("kafka")) {
                        // Validate the Data Type for each column on a valid for target type perspective
                        validateTargetDatatype(tgtTable, tabledefinitions);

                    }
            	}
            }
        } else {
            ValidationMessage validationMessage = new ValidationMessage();
            validationMessage.setTableMappingItem();

            validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_SUPPORTEDDATATYPES_SOURCE_TARGET));

            validationMessage.setError();
            validationMessage.setMessage(messages.getMessage("no.dataflow"));

            // store the validation message
            projectValidation.addValidation(validationMessage);
        }
    }

    private void validateSourceDatatype(Table srcTable, Table tgtTable, Map<String, TableDef> tabledefinitions) {

        CDCDatabaseType srcType = CDCDatabaseType.retrieveByShareType(srcTable.getServer().getType());
        CDCDatabaseType tgtType = CDCDatabaseType.retrieveByShareType(tgtTable.getServer().getType());

        // Get the table definition for this source table
        TableDef tableDefinition = tabledefinitions.get(srcTable.getTableDefinition());

        int invalid = 0;
        // Each unsupported column gets its own error message. A table with no unsupported columns
        // gets one message with just the rule set.
        for (Column column : tableDefinition.getColumn()) {
            // Check the Datatype against the supported list.
            try {
				if(!SupportedDatatypesTool.isSupported(srcType, tgtType, column.getDbDataType())) {
					ValidationMessage validationMessage = new ValidationMessage();
					validationMessage.setTableMappingItem();

					validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_DATATYPE));

					validationMessage.setError();
					validationMessage.setMessage(String.format(messages.getMessage("datatype.not.supported"), column.getDbDataType(), column.getName(), srcTable.getNameWithServer()));

					// store the validation message
					projectValidation.addValidation(validationMessage);
					invalid++;
				}
			} catch (UnsupportedDatabaseTypeException e) {
				e.printStackTrace();
			}

        }

        // Flag anything ok!
        if (invalid == 0) {
            ValidationMessage validationTableDatatypeMessage = new ValidationMessage();
            validationTableDatatypeMessage.setTableMappingItem();
            validationTableDatatypeMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_DATATYPE));

            // store the validation message
            projectValidation.addValidation(validationTableDatatypeMessage);
        }


    }

    private void validateTargetDatatype(Table tgtTable, Map<String, TableDef> tabledefinitions) {

        DBMSDetails dbmsDetails = new DBMSDetails(tgtTable.getServer().getType());

        // Get the table definition for this target table
        TableDef tableDefinition = tabledefinitions.get(tgtTable.getTableDefinition());

        int invalid = 0;
        // As on the source side, there is one error per unsupported column, or a single rule-only
        // message when the whole table passes.
        for (Column column : tableDefinition.getColumn()) {
            // Check the Datatype against the DBMS supported list.
            if(!dbmsDetails.isDBMSDatatypeSupported(column.getDbDataType())) {
                ValidationMessage validationMessage = new ValidationMessage();
                validationMessage.setTableMappingItem();

                validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_DATATYPE));

                validationMessage.setError();
                validationMessage.setMessage(String.format(messages.getMessage("datatype.not.supported"), column.getDbDataType(), column.getName(), tgtTable.getNameWithServer()));

                // store the validation message
                projectValidation.addValidation(validationMessage);
                invalid++;
            }
        }

        // Flag anything ok!
        if (invalid == 0) {
            ValidationMessage validationTableDatatypeMessage = new ValidationMessage();
            validationTableDatatypeMessage.setTableMappingItem();
            validationTableDatatypeMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_DATATYPE));

            // store the validation message
            projectValidation.addValidation(validationTableDatatypeMessage);
        }
    }

    private void validateMappingDatatypesMatching() {

        // One counter covers the whole dataflow. Warnings count as well, so the single pass
        // message appears only when no relation raised a warning or an error.
        int invalid = 0;
        for (Source source : mModel.getModelDataflow().getSource())
        {
            Server sourceServer = mModel.getServer().get(source.getDbmsServer());
            CDCDatabaseType srcType = CDCDatabaseType.retrieveByShareType(sourceServer.getType());

        	for (Target target : source.getTarget())
        	{
        		Server targetServer = mModel.getServer().get(target.getDbmsServer());
                CDCDatabaseType tgtType = CDCDatabaseType.retrieveByShareType(targetServer.getType());

                for (Ttm ttm : target.getTtm())
                {
                    ColMap mapping = (ColMap) ttm.getRefColMap();

                    norrabex.meta2.dataflow.generated.Table srcTable = retrieveTableByID(ttm.getTriggerTable().getTblRef());
                    norrabex.meta2.dataflow.generated.Table tgtTable = retrieveTableByID(ttm.getTargetTable().getTblRef());

                    TableDef srcTableDef = (TableDef) srcTable.getTblDefRef();
                    TableDef tgtTableDef = (TableDef) tgtTable.getTblDefRef();

                    for (ColRelation relation : mapping.getColRelation()) {
                        // Only want to check where the target is from an actual source column.
                        if (relation.getExpression().getIsExpr() == null) {
                            // Determine the source Column
                            Column srcColumn = retrieveColumnByName(srcTableDef, relation.getName());
                            Column tgtColumn = retrieveColumnByName(tgtTableDef, relation.getExpression().getvalue());

                            // If either column is missing from its table definition, the relation
                            // is skipped without any message.
                            if (srcColumn != null && tgtColumn != null) {

                                CDCColumnDescription srcColumnDesc = convertColumnToCDCColumnDescription(srcColumn,
                                        srcTable.getCatalog(), srcTable.getSchema(), srcTable.getName());
                                CDCColumnDescription tgtColumnDesc = convertColumnToCDCColumnDescription(tgtColumn,
                                        tgtTable.getCatalog(), tgtTable.getSchema(), tgtTable.getName());
                                try {
                                    MappingValidationResult result = SupportedMappingDatatypesTool.isSupported(srcType, tgtType, srcColumnDesc, tgtColumnDesc);

                                    switch (result.getType()) {
                                        case WARNING:
                                            ValidationMessage validationWarning = new ValidationMessage();
                                            validationWarning.setTableMappingItem();
                                            validationWarning.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_DATATYPES_MAPPING));

                                            validationWarning.setWarning();
                                            validationWarning.setMessage(result.getMessage());

                                            // store the validation message
                                            projectValidation.addValidation(validationWarning);
                                            invalid++;
                                            break;
                                        case ERROR:
                                            ValidationMessage validationError = new ValidationMessage();
                                            validationError.setTableMappingItem();
                                            validationError.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_DATATYPES_MAPPING));

                                            validationError.setError();
                                            validationError.setMessage(result.getMessage());

                                            // store the validation message
                                            projectValidation.addValidation(validationError);
                                            invalid++;
                                            break;
                                        default:
                                            // nothing required here
                                            break;
                                    }

                                } catch (UnsupportedDatabaseTypeException | IOException e) {
                                    // set the validation error message for unsupported database types.
                                    ValidationMessage error = new ValidationMessage();
                                    error.setTableMappingItem();
                                    error.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_DATATYPES_MAPPING));

                                    error.setError();
                                    error.setMessage("ERROR - " + e.getMessage());

                                    // store the validation message
                                    projectValidation.addValidation(error);
                                    invalid++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Flag anything ok!
        if (invalid == 0) {
            ValidationMessage validationMessage = new ValidationMessage();
            validationMessage.setTableMappingItem();

            validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_DATATYPES_MAPPING));
            // store the validation message
            projectValidation.addValidation(validationMessage);
        }
    }

    private CDCColumnDescription convertColumnToCDCColumnDescription(Column column, String catalog, String schema, String name) {

        CDCColumnDescription cdcColumnDescription = new CDCColumnDescription();
        cdcColumnDescription.setDataType(column.getDbDataType());
        cdcColumnDescription.setColumnName(column.getName());
        cdcColumnDescription.setLength(column.getLength());
        cdcColumnDescription.setScale(column.getScale());
        cdcColumnDescription.setNullable(column.getNullable());

        // A catalog is put in front of the schema only when it is non-empty. For example, catalog
        // "C" and schema "S" give "C.S", while an empty catalog gives "S".
        if (!(catalog == null || catalog.isEmpty())) {
            // If CATALOG was populated, prefix the schema with it ("CATALOG.SCHEMA"), else use the schema alone.
            cdcColumnDescription.setSchemaName(catalog + "." + schema);
        } else {
            cdcColumnDescription.setSchemaName(schema);
        }

        cdcColumnDescription.setTableName(name);

        return cdcColumnDescription;
    }

    private Column retrieveColumnByName(TableDef tableDefinition, String name) {

        // Names are matched exactly, including case. The first match wins, and null means no
        // column has that name.
        for (Column column : tableDefinition.getColumn()) {

            if (column.getName().equals(name)) {
                return column;
            }
        }

        return null;
    }

    private norrabex.meta2.dataflow.generated.Table retrieveTableByID(String id) {

        // Returns null when no dataflow table has this id.
        for (norrabex.meta2.dataflow.generated.Table table : mModel.getModelDataflow().getTable()) {
            if (table.getTableID().equals(id)) {
                return table;
            }
        }

        return null;
    }

    private void validateDB2400TablesJournal(HashMap<String,String> journalMap) {
        HashMap<String, DbmsServer> dbmsServerHashMap = new HashMap<>();
        HashMap<String, HashMap<String,CSTables>> tables = new HashMap<>();

        List<Host> hosts = mModel.getModelNetwork().getHost();
        if (hosts != null && hosts.size() > 0) {
            for (Host host : hosts) {
                List<DbmsServer> dbmsServers = host.getDbmsServer();
                for (DbmsServer dbmsServer : dbmsServers) {
                    if(dbmsServer.getDbmsType().equals("db2400")) {
                        dbmsServerHashMap.putIfAbsent(dbmsServer.getDbmsLabel(), dbmsServer);
                        // An empty journal map is registered for every db2400 server up front.
                        // Because of this, each db2400 server is visited below even if no
                        // replicating mapping uses it.
                        tables.putIfAbsent(dbmsServer.getDbmsLabel(), new HashMap<>());
                    }
                }
            }
        }

        if(mModel.getDistributions() != null) {
            Map<String, Distribution> distributions = mModel.getDistributions();
            for(Map.Entry<String,Distribution> distribution: distributions.entrySet()) {
                // Only distributions with a request in a replication phase are checked
                Boolean hasReplication = false;

                Map<String, Request> requests = distribution.getValue().getRequests();
                for (Map.Entry<String, Request> request : requests.entrySet()) {
                    // A single request with a replication phase is enough to include the whole
                    // distribution.
                    if (request.getValue().getRepPhase() != null) {
                        hasReplication = true;
                        break;
                    }
                }

                if(hasReplication) {
                    Set<TableMapping> mappings = distribution.getValue().getMappings();
                    for(TableMapping mapping: mappings) {
                        if(mapping.getSource().getServer().isAs400()) {
                            Table source = mapping.getSource();
                            // The lookup relies on the model server label being equal to the
                            // network DbmsLabel. The map holds only servers of type db2400.
                            DbmsServer dbmsServer = dbmsServerHashMap.get(mapping.getSource().getServer().getLabel());
                            // The expected journal is keyed by distribution label, not by server.
                            // All AS/400 tables of one distribution are therefore grouped under a
                            // single journal.
                            String journalName = journalMap.get(distribution.getValue().getLabel());
                            String csName = distribution.getValue().getCSProcess().getName();

                            // putIfAbsent keeps the CS name of the first distribution seen for a
                            // journal. Later distributions on the same server and journal only add
                            // their tables, and the HashSet lists a table mapped twice only once.
                            tables.get(dbmsServer.getDbmsLabel()).putIfAbsent(journalName, new CSTables(csName));
                            tables.get(dbmsServer.getDbmsLabel()).get(journalName).getTableNames().add(source);
                        }
                    }
                }
            }
        }

        // Each db2400 server gets its own listener session and its own server-level message here,
        // including servers that have no tables to check.
        for(Map.Entry<String,  HashMap<String,CSTables>> tablesSet: tables.entrySet()) {
            validateDB2400TableJournalStatusUsingDB2400Command(dbmsServerHashMap.get(tablesSet.getKey()), tablesSet.getValue());
        }
    }

    /**
     * Method to validate all rules on the data connections within the model.
     *
     */
    private void validateDBMSDataConnectionRules() {

        if (mModel != null) {

            // Check AS/400 data connections have a unique AS/400 server within the changeselector
            validateDB2400UChangeSelectorUniqueName();

            List<Host> hosts = mModel.getModelNetwork().getHost();
            DBMSDetails dbmsDetails;

            if (hosts != null && hosts.size() > 0) {

                for (Host host : hosts) {
                    // Check the host entries for DBMS servers and then run the associated validation option
                    List<DbmsServer> dbmsServers = host.getDbmsServer();

                    for (DbmsServer dbmsServer : dbmsServers) {

                        // Snowflake connections skip every data connection rule, including the
                        // connection test.
                        if (!dbmsServer.getDbmsType().equals("snowflake")) {
                            // Get the DBMSDetails related to the DBMSType to be able to check SUPPORTED versions.
                            dbmsDetails = new DBMSDetails(dbmsServer.getDbmsType());

                            // validate DB2400 on box source side data connections. If ON Box the host and DBSID must be the same.
                            validateDB2400OnBoxRules(host, dbmsServer);

                            // Check for the specific version requirement from DBMSDetails
                            validateDBMSVersion(dbmsServer, dbmsDetails);

                            // Check for the specific replication Users
                            validateReplicationUserRule(dbmsServer, dbmsDetails);

                            // Now try and connect to the data connection
                            // to ensure that the data connection details are valid
                            validateDBMSConnection(dbmsServer);

                            // Check the rules that are specific to a data connection:
                            // 1. Archivemode must be enabled on ORACLE.
                            // 2. Check the expected metabase version on the data connection.
                            // 3. Check CDC is enabled on sql server user databases.
                            // 4. check the metabase type . ie log based or trigger based.
                            validateRulesUsingSQL(dbmsServer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to validate that all AS/400 source servers have a unique name
     * within the CS changeprocesses
     *
     */
    protected void validateDB2400UChangeSelectorUniqueName() {

        boolean valid = true;
        boolean hasOneAS400 = false;

        String duplicateCsName = "";

        if (mModel.getServer() != null) {

            Map<String, Server> servers = mModel.getServer();

            Iterator<Entry<String, Server>> iterator = servers.entrySet().iterator();
            while (iterator.hasNext()) {

                Entry<String, Server> srv = iterator.next();

                // Check if this is the correct server type. We are only interested in AS/400 servers.
                HashSet<String> csNames = new HashSet<>();
				if (srv.getValue().isAs400()) {

				    hasOneAS400 = true;
				    Map<String, DbmsProcess> processes = srv.getValue().getProcesses();
                    for(Entry<String, DbmsProcess> proc: processes.entrySet()) {

                        // Look for a CS server within the AS/400 server
                        if(proc.getValue().getType().equals("CS")) {

                            if(csNames.contains(proc.getValue().getName())) {
                                duplicateCsName = proc.getValue().getName() + "@" + srv.getValue().getLabel();
                                valid = false;
                                // The scan stops at the first duplicate, so only one name@server
                                // is reported.
                                break;

                            }
                            // build out list of unique cs names.
                            csNames.add(proc.getValue().getName());
                        }
                    }
				}

                // If we have already tripped up just exit.
				if (!valid) {
					break;
				}
            }
        }

        // Only add if we have one AS400 database type
        if (hasOneAS400) {

            ValidationMessage validationMessage = new ValidationMessage();
            validationMessage.setServerValidationItem();

            validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_AS400_CS_UNIQUE_NAME));

            if (!valid) {
                validationMessage.setError();
                validationMessage.setMessage(String.format(messages.getMessage("cs.duplicated"), duplicateCsName));
            }

            // store the validation message
            projectValidation.addValidation(validationMessage);
        }
    }

    /**
     * Method to validate the AS/400 source databases to check that the source
     * data connection is rightly setup
     *
     * @param host host with the source server
     * @param dbmsServer  source data connection
     */
    private void validateDB2400OnBoxRules(Host host, DbmsServer dbmsServer) {

        // Validate that DB2/400 data connection to its owning host
        if (dbmsServer.getDbmsType().equals("db2400") &&
                dbmsServer.getRemote().equals("0")) {

            ValidationMessage validationMessage = new ValidationMessage();
            validationMessage.setServerValidationItem();

            validationMessage.setValidationRule(validationResourceBundle.getString(RULE_VALIDATE_AS400_ON_BOX_DATA_CONNECTOR_RULE));

            if (!host.getHostName().equals(dbmsServer.getDbmsURL().getDbmsSID())) {
                validationMessage.setError();
                validationMessage.setMessage(String.format(messages.getMessage("invalid.server.name"), host.getLabel(), dbmsServer.getDbmsURL().getDbmsSID(), host.getLabel()));
            }

            // store the validation message
            projectValidation.addValidation(validationMessage);
        }
    }

    /**
     * Method to validate the DBMS source/target database Versions are supported.
     *
     * @param dbmsServer the data connection
     * @param dbmsDetails related type information
     */
    private void validateDBMSVersion(DbmsServer dbmsServer, DBMSDetails dbmsDetails) {

        // get the rule message
        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        String message = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_DATA_CONNECTION_VERSION), dbmsServer.getDbmsLabel());
        validationMessage.setValidationRule(message);

        if (!dbmsDetails.isDBMSVersion(dbmsServer)) {
            validationMessage.setError();
            validationMessage.setMessage(String.format(messages.getMessage("dbms.version.not.supported"), dbmsServer.getDbmsVersion(), dbmsServer.getDbmsLabel()));
        }

        // store the validation message
        projectValidation.addValidation(validationMessage);
    }

    /**
     * Method to validate source & target have their replication users specified
     *
     * @param dbmsServer source/target data connection
     * @param dbmsDetails information relation to the DBMS
     */
    private void validateReplicationUserRule(DbmsServer dbmsServer, DBMSDetails dbmsDetails) {

        // get the rule message
        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        String message = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_REPLICATION_USER), dbmsServer.getDbmsLabel());
        validationMessage.setValidationRule(message);

        // The replication user is required only for DBMS types that need a metabase version. For
        // other types no message for this rule is stored.
        if (!dbmsDetails.getMetabaseVersionNeeded().isEmpty()) {

            // Now check the user details for the Replication User
            List<DbmsUser> dbmsUsers = dbmsServer.getDbmsUser();

            boolean gotReplicationUser = false;

            for (DbmsUser dbmsUser : dbmsUsers) {
                if (dbmsUser.getIsRepUser() != null) {
                    if (!dbmsUser.getIsRepUser().isEmpty()) {
                        // Only the value "true", ignoring case, counts. A null, empty or other
                        // flag does not make the user a replication user.
                        if (dbmsUser.getIsRepUser().equalsIgnoreCase("true")) {
                            gotReplicationUser = true;
                            break;
                        }
                    }
                }
            }

            if (!gotReplicationUser) {
                validationMessage.setError();
                validationMessage.setMessage(String.format(messages.getMessage("rep.user.not.provided"), dbmsServer.getDbmsLabel()));
            }

            // store the validation message
            projectValidation.addValidation(validationMessage);
        }
    }

    /**
     * Method to validate connection2data connection
     *
     * @param dbmsServer data connection
     */
    private void validateDBMSConnection(DbmsServer dbmsServer) {

        // get the rule message
        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        currentRule = RULE_VALIDATE_CONNECTION_2_DATA_CONNECTION;

        String message = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_CONNECTION_2_DATA_CONNECTION), dbmsServer.getDbmsLabel());
        validationMessage.setValidationRule(message);

        // Get host controller to connect to host to run commands
        ListenerHostController lsHostController = getListenerHostController(mModel.getHostForServer(dbmsServer));

        // Wait for and then get the current status
        HostStatus hostStatus = getHostStatus(lsHostController);

        try {
            if (hostStatus.getIsConnectionEstablished()) {
                // ..logon into the users data connection to check it can be reached
                DbCommandResultImpl logonDbResult = logonDbCommand(lsHostController, dbmsServer);

                if (logonDbResult != null) {
                    Integer sessionId = (Integer) logonDbResult.findInCommandResultSet("LOGONDB");

                    // Only a positive session id is logged off. A null logon result means the
                    // command did not finish, so there is nothing to close.
                    if (sessionId > 0) {
                        logoffDbCommand(lsHostController, sessionId);
                    }
                }
            } else if (hostStatus.getHasErrors()){
                validationMessage.setError();
                validationMessage.setMessage(String.format(messages.getMessage("dbms.validation.failed"), dbmsServer.getDbmsLabel(), hostStatus.getHostLabel()));
            }
        } catch (IOException | CommandError | ServerError exp) {

            String errorMessage = exp.toString();

            validationMessage.setError();
            validationMessage.setMessage("ERROR - " + errorMessage);
        }

        // store the validation message
        projectValidation.addValidation(validationMessage);

        // currentRule is cleared before the listener is shut down, so it only covers the logon and
        // logoff commands.
        currentRule = "";

        // Ensure that we shutdown this listener connection
        shutdownListenerHostController(lsHostController);
    }

    /**
     * Method to validate all of the rules using SQL on a data connection.
     *
     * @param dbmsServer data connection
     */
    private void validateRulesUsingSQL(DbmsServer dbmsServer) {

        Integer sessionId = null;

        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        String message = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_SQL_COMMAND), dbmsServer.getDbmsLabel());
        validationMessage.setValidationRule(message);

        // Get host controller to connect to host to run commands
        ListenerHostController lsHostController = getListenerHostController(mModel.getHostForServer(dbmsServer));

        // Wait for and then get the current status
        HostStatus hostStatus = getHostStatus(lsHostController);

        // Are we connected NOW
        if (hostStatus.getIsConnectionEstablished()) {

            try {

                // ..logon into the users data connection and retrieve session id.
                DbCommandResultImpl logonDbResult = logonDbCommand(lsHostController, dbmsServer);

                if (logonDbResult != null) {

                    sessionId = (Integer) logonDbResult.findInCommandResultSet("LOGONDB");

                    // -1 is the logon result treated as failure here. Any other session id goes on
                    // to statement allocation.
                    if (sessionId != -1) {
                        // now allocate a statement for the sql query
                        DbCommandResultImpl allocateStmtResult = allocateStatement(lsHostController, sessionId);

                        if (allocateStmtResult != null) {
                            // retrieve the statement file handle.
                            Integer stmtHandle = (Integer) allocateStmtResult.findInCommandResultSet("ALLOSTMT");

                            // The four checks share one session and one statement handle. Each
                            // check decides for itself whether the DBMS type applies to it, so all
                            // four are always called.
                            if (stmtHandle > 0) {
                                // Now issue the SQL query to obtain the info required for archivelog mode check on the Oracle data connections on source
                                validateOracleIsRunningArchiveMode(sessionId, stmtHandle, dbmsServer, lsHostController);

                                // Now issue the SQL query to obtain the metabase version installed
                                validateMetabaseVersion(sessionId, stmtHandle, dbmsServer, lsHostController);

                                // Now issue the SQL query to get list of user databases to check if all of them are CDC enabled.
                                validateSQLSERVEROnlyCheckIsCDCEnabledonUserDatabases(sessionId, stmtHandle, dbmsServer, lsHostController);

                                // Now issue the SQL query to get the metabase type, ie Log Based or Trigger Based
                                validateSQLSERVEROnlyCheckMetabaseType(sessionId, stmtHandle, dbmsServer, lsHostController);
                                // Time to close the statement and connection to the source system
                                freeStmtCommand(lsHostController, sessionId, stmtHandle);
                            }

                            // Logoff is reached only when the statement allocation returned a
                            // result. The statement itself is freed only when its handle was
                            // positive.
                            logoffDbCommand(lsHostController, sessionId);
                        }
                    }
                }

            } catch (IOException | CommandError | ServerError exp) {

                validationMessage.setError();
                validationMessage.setMessage(String.format(messages.getMessage("data.conn.rules.validation.failed"), dbmsServer.getDbmsLabel(), exp.toString()));

                // After a command failure, the session is closed only if logon had already
                // produced a positive id.
                if (sessionId != null) {
                    if (sessionId > 0) {
                        logoffDbCommand(lsHostController, sessionId);
                    }
                }
            }
            // Check if listener had an error
        } else if (hostStatus.getHasErrors()){
            // Set Invalid
            validationMessage.setError();
            validationMessage.setMessage(String.format(messages.getMessage("data.conn.rules.validation.failed"), dbmsServer.getDbmsLabel(), "Cannot connect to listener on \"" + hostStatus.getHostLabel() + "\"."));
        }

        // Only store the message when a problem was found
        if (!validationMessage.isValid()) {
            projectValidation.addValidation(validationMessage);
        }

        // Ensure that we shutdown this listener connection
        shutdownListenerHostController(lsHostController);
    }

    /**
     * Method to return a listener host controller
     *
     * @param host model host
     * @return ListenerHostController
     */
    protected ListenerHostController getListenerHostController(norrabex.meta2.model.generated.Host host) {

        // Get host controller to connect to host to run commands
        ListenerHostController lsHostController = new ListenerHostController(host);

        // Initialize host controller
        lsHostController.startup(certificatePath);

        return lsHostController;
    }

    /**
     * Get host connection status for listener host controller
     *
     * @param lsHostController listener host controller
     * @return HostStatus
     */
    protected HostStatus getHostStatus(ListenerHostController lsHostController) {

        // Wait for and then get the current status
        HostStatus hostStatus = lsHostController.getStatus();

        return hostStatus;
    }

    /**
     * Shutdown listener host controller
     *
     * @param lsHostController listener host controller
     */
    protected void shutdownListenerHostController(ListenerHostController lsHostController) {

        lsHostController.shutdown();
    }

    /**
     * Method to get latest available metabase version
     *
     * @param lsHostController listener host controller
     * @param jdbcType jdbc type
     * @return String the latest available matabase version
     * @throws CommandError command error
     * @throws IOException connecting to listener error
     * @throws ServerError executing command error
     */
    protected String getLatestAvailableMetabase(ListenerHostController lsHostController, String jdbcType)
            throws CommandError, IOException, ServerError {

        // Initialize and execute GetLatestMetabaseVersionCommand
        ListenerHostController.GetLatestMetabaseVersionCommand getLatestMetabaseVersionCommand
                = lsHostController.new GetLatestMetabaseVersionCommand(jdbcType);

        MetabaseStatusImpl metabaseStatus = (MetabaseStatusImpl) getLatestMetabaseVersionCommand.doBaseExec();

        // Every wrapper in this class treats any status other than FINISHED as no result and
        // returns null. Callers test for null before reading fields.
        if (getLatestMetabaseVersionCommand.status != AbstractCommand.FINISHED) {
            return null;
        }

        return metabaseStatus.getAvailableMetabase();
    }

    /**
     * Method to logon to data connection on the specified host
     *
     * @param lsHostController listener host controller
     * @param dbmsServer data connection
     * @return DbCommandResultImpl the results of logondb command
     * @throws CommandError command error
     * @throws IOException connecting to listener error
     * @throws ServerError executing command error
     */
    protected DbCommandResultImpl logonDbCommand(ListenerHostController lsHostController, DbmsServer dbmsServer)
            throws CommandError, IOException, ServerError {

        // Initialize and create LogonDbCommand
        ListenerHostController.LogonDbCommand logondbCmd
                = lsHostController.new LogonDbCommand(dbmsServer);

        DbCommandResultImpl logonDbResult = (DbCommandResultImpl) logondbCmd.doBaseExec();

        if (logondbCmd.status != AbstractCommand.FINISHED) {
            logonDbResult = null;
        } else {
            // For db2400, a successful database logon is followed by a system logon. The ASP group
            // is switched unless it is null or *SYSBAS (compared ignoring case). The command text
            // is quoted and ends with a newline.
            if (dbmsServer.getDbmsType().equals("db2400")) {
                logonSystemCommand(lsHostController, dbmsServer);
                    if (dbmsServer.getIASPGrpName() != null && !dbmsServer.getIASPGrpName().equalsIgnoreCase("*SYSBAS")) {
                        executeDB2400Command(lsHostController,
                                "\"SETASPGRP " + dbmsServer.getIASPGrpName() + "\"\n");
                    }
            }
        }

        return logonDbResult;
    }

    /**
     * This logs on for DB2/400 system commands, separately from the SQL session. It returns null
     * when the command does not finish.
     */
    protected DbCommandResultImpl logonSystemCommand(ListenerHostController lsHostController, DbmsServer dbmsServer)
            throws CommandError, IOException, ServerError {
        ListenerHostController.LogonDB2400ForCommand logonDB2400ForCommand = lsHostController.new LogonDB2400ForCommand(dbmsServer);
        DbCommandResultImpl logonResultSet = (DbCommandResultImpl) logonDB2400ForCommand.doBaseExec();
        if (logonDB2400ForCommand.status != AbstractCommand.FINISHED) {
            logonResultSet = null;
        }
        return logonResultSet;
    }

    /**
     * Method to allocate statement for sql command
     *
     * @param lsHostController listener host controller
     * @param sessionId session returned from logging on to data connection
     * @return DbCommandResultImpl the results of allocate statement command
     * @throws CommandError allocate statement error
     * @throws IOException connecting to listener error
     * @throws ServerError executing allocate statement error
     */
    protected DbCommandResultImpl allocateStatement(ListenerHostController lsHostController, Integer sessionId)
            throws CommandError, IOException, ServerError {

        // Initialize and create AllocateStmtCommand
        ListenerHostController.AllocateStmtCommand allocateStmtCommand
                = lsHostController.new AllocateStmtCommand(sessionId);

        DbCommandResultImpl allocateStmtResult = (DbCommandResultImpl) allocateStmtCommand.doBaseExec();

        if (allocateStmtCommand.status != AbstractCommand.FINISHED) {
            allocateStmtResult = null;
        }

        return allocateStmtResult;
    }

    /**
     * Method to free statement
     *
     * @param lsHostController listener host controller
     * @param sessionId session returned from logging on to data connection
     * @param stmtHandle statement handle returned from allocating statement
     */
    protected void freeStmtCommand(ListenerHostController lsHostController, Integer sessionId, Integer stmtHandle) {

        // Initialize and execute FreeStmtCommand
        ListenerHostController.FreeStmtCommand freeStmtCommand
                = lsHostController.new FreeStmtCommand(sessionId, stmtHandle);

        // exec is used here and in logoffDbCommand. It throws no checked exception, which lets
        // both helpers be called from the catch blocks above.
        freeStmtCommand.exec();
    }

    /**
     * Method to logoff data connection
     *
     * @param lsHostController listener host controller
     * @param sessionId session returned from logging on to data connection
     */
    protected void logoffDbCommand(ListenerHostController lsHostController, Integer sessionId) {

        // Initialize and execute LogoffDbCommand
        ListenerHostController.LogoffDbCommand logoffdbCommand
                = lsHostController.new LogoffDbCommand(sessionId);

        logoffdbCommand.exec();
    }

    private void validateDB2400TableJournalStatusUsingDB2400Command(DbmsServer dbmsServer, HashMap<String, CSTables> journalToTables) {
        // Set the message
        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        String message = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_AS400_TABLE_JOURNAL_SERVER), dbmsServer.getDbmsLabel());
        validationMessage.setValidationRule(message);

        // currentRule names the rule whose listener commands are in progress. It is switched to
        // the per-table rule inside the loop and reset to empty before the method returns.
        currentRule = RULE_VALIDATE_AS400_TABLE_JOURNAL_SERVER;

        // Get host controller to connect to host to run commands
        ListenerHostController lsHostController = getListenerHostController(mModel.getHostForServer(dbmsServer));

        // Wait for and then get the current status
        HostStatus hostStatus = getHostStatus(lsHostController);

        DBMSDetails dbmsDetails = new DBMSDetails(dbmsServer.getDbmsType());

        // command adding the install library to the library list.
        String addLibleCommand = dbmsDetails.getpropertyValue("ADDLIBLE_CMD").replace("[INSTALLLIB]", dbmsServer.getInstallLib());

        // Connect and check the journalling.
        Integer sessionId = null;
        // A handle of 0 means no statement is available. Long names are then not looked up and
        // their tables are reported as unresolved.
        Integer stmtHandle = 0;

        if (hostStatus.getIsConnectionEstablished()) {
            try {

                DbCommandResultImpl logonSystemResult = logonSystemCommand(lsHostController, dbmsServer);

                // ..logon into the users data connection and retrieve session id.
                DbCommandResultImpl logonDbResult = logonDbCommand(lsHostController, dbmsServer);

                if (logonDbResult != null) {
                    sessionId = (Integer) logonDbResult.findInCommandResultSet("LOGONDB");

                    if (sessionId != -1) {
                        // now allocate a statement for the sql query
                        DbCommandResultImpl allocateStatementResult = allocateStatement(lsHostController, sessionId);
                        if (allocateStatementResult != null) {
                            stmtHandle = (Integer) allocateStatementResult.findInCommandResultSet("ALLOSTMT");
                        }
                    }
                }

                // The library list and journal commands run only after the system logon succeeded.
                // ADDLIBLE is issued once, before the loop, so it is in place for every journal
                // command that follows.
                if (logonSystemResult != null) {
                    // add the install library to the library list so the command runs.
                    executeDB2400Command(lsHostController, addLibleCommand);


                    // There is one CSTables entry per expected journal name on this server. Each
                    // entry produces its own three messages (not journaled, wrong journal option,
                    // wrong journal name), and all three are stored even when no table failed.
                    for (Entry<String, CSTables> tablesSet: journalToTables.entrySet()) {
                        String expectedJournalName = tablesSet.getKey();
                        tablesSet.getValue().getCsName();

                        HashSet<Table> tables = tablesSet.getValue().getTableNames();

                        List<String> tableNotJournaled = new ArrayList<>();
                        List<String> tableNotJournaledWithBefore = new ArrayList<>();
                        List<String> badJournalOnTable = new ArrayList<>();

                        // Set the message
                        ValidationMessage journaledValidationMessage = new ValidationMessage();
                        journaledValidationMessage.setServerValidationItem();

                        String journaledMessage = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_AS400_TABLE_JOURNAL), dbmsServer.getDbmsLabel());
                        journaledValidationMessage.setValidationRule(journaledMessage);
                        // Set the message
                        ValidationMessage journalOptionValidationMessage = new ValidationMessage();
                        journalOptionValidationMessage.setServerValidationItem();

                        String journalOptionMessage = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_AS400_TABLE_JOURNAL_OPTION), dbmsServer.getDbmsLabel());
                        journalOptionValidationMessage.setValidationRule(journalOptionMessage);
                        // Set the message
                        ValidationMessage journalNameValidationMessage = new ValidationMessage();
                        journalNameValidationMessage.setServerValidationItem();

                        String journalNameMessage = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_AS400_TABLE_JOURNAL_NAME), dbmsServer.getDbmsLabel());
                        journalNameValidationMessage.setValidationRule(journalNameMessage);

                        for (Table table: tables) {
                            currentRule = RULE_VALIDATE_AS400_TABLE_JOURNAL;
                            boolean valid = false;
                            // base command for DB2/400 journal status.
                            String command = dbmsDetails.getpropertyValue("JOURNAL_CMD").replace("[PRODLIB]", dbmsServer.getMetabaseOwner());

                            // Schema and table names of ten characters or fewer go into the
                            // command directly as LIB/"FILE". Longer names need their system names
                            // looked up by SQL, and that lookup can only run when a positive
                            // statement handle was allocated.
                            if(table.getSchema().length() <= 10 && table.getTable().length() <= 10) {
                                command = command.replace("[FILELIB]", String.format("%s/%s", table.getSchema(), "\"" + table.getTable() +  "\""));
                                valid = true;
                            } else {
                                if(stmtHandle > 0) {
                                    // look up the system names of a long schema or table name
                                    String sqlQuery = dbmsDetails.getpropertyValue("SYSTEM_NAME_SQL").
                                            replace("[FILESCHEMA]", table.getSchema()).replace("[FILENAME]", table.getTable());

                                    DbCommandResultImpl dbCommandResult = executeSQLCommand(lsHostController, sessionId, stmtHandle, sqlQuery);
                                    if (dbCommandResult != null) {
                                        Object runsql = dbCommandResult.findInCommandResultSet("RUNSQL");
                                        // The first row of the lookup result is used, with the
                                        // system library in column 0 and the system file name in
                                        // column 1.
                                        command = command.replace("[FILELIB]", String.format("%s/%s", ((String[]) ((ArrayList) runsql).get(0))[0], ((String[]) ((ArrayList) runsql).get(0))[1]));

                                        valid = true;
                                    }
                                }
                            }
                            // A table whose library/file could not be resolved sets the error on
                            // the server-level message, not on the per-journal messages. Each such
                            // table writes the same text again.
                            if(valid) {
                                DbCommandResultImpl dbCommandResult = executeDB2400Command(lsHostController, command);

                                // parse the journal status fields out of the command response
                                String cmdResponse = (dbCommandResult != null) ? dbCommandResult.getCmdResponse(1) : null;
                                // The reply is read as fixed-width fields that follow the last
                                // "The message data " marker, and startPos skips the 17 characters
                                // of that marker. Counting from startPos, offset 20 holds the
                                // journaled flag, offsets 21 to 30 the journal name, 31 to 40 the
                                // journal library, and 41 the before-image flag. For example, a
                                // marker at index 100 gives startPos 117, so the flag is at 137,
                                // the name spans 138 to 147, the library spans 148 to 157 and the
                                // before flag is at 158.
                                int markerPos = (cmdResponse != null) ? cmdResponse.lastIndexOf("The message data ") : -1;
                                int startPos = markerPos + 17;
                                // A reply without journaling may end after the journaled flag.
                                if (markerPos < 0 || cmdResponse.length() < startPos + 21
                                        || (cmdResponse.charAt(startPos + 20) == 'Y' && cmdResponse.length() < startPos + 42)) {
                                    validationMessage.setError();
                                    validationMessage.setMessage(String.format(messages.getMessage("data.conn.rules.validation.failed"), dbmsServer.getDbmsLabel(), "Unable to read journal status for " + table.getSchema() + "\\" + table.getTable() + "."));
                                    currentRule = "";
                                    continue;
                                }
                                boolean journaled = cmdResponse.substring(startPos + 20, startPos + 21).equals("Y");
                                boolean journalExpected = false;
                                boolean isBefore = false;
                                if (journaled) {
                                    String journalName = cmdResponse.substring(startPos + 21, startPos + 31).trim();
                                    String journalSchema = cmdResponse.substring(startPos + 31, startPos + 41).trim();
                                    // The journal map value has to equal "LIBRARY/JOURNAL" once
                                    // both sides are trimmed. A table journaled to any other
                                    // journal goes into the wrong-journal list, but it is still
                                    // checked for before images.
                                    journalExpected = expectedJournalName.trim().equals(journalSchema + "/" + journalName);
                                    isBefore = cmdResponse.substring(startPos + 41, startPos + 42).equals("Y");
                                    if (!journalExpected) {
                                        badJournalOnTable.add(table.getSchema() + "\\" + table.getTable());
                                    }
                                    if (!isBefore) {
                                        tableNotJournaledWithBefore.add(table.getSchema() + "\\" + table.getTable());
                                    }
                                } else {
                                    tableNotJournaled.add(table.getSchema() + "\\" + table.getTable());
                                }
                            } else {
                                validationMessage.setError();
                                validationMessage.setMessage(String.format(messages.getMessage("data.conn.rules.validation.failed"), dbmsServer.getDbmsLabel(), "Unable to allocate statement or connection."));
                            }
                            currentRule = "";
                        }

                        if (!tableNotJournaled.isEmpty()) {
                            journaledValidationMessage.setError();
                            journaledValidationMessage.setMessage(String.format(messages.getMessage("tables.not.journaled"), String.join(", ", tableNotJournaled)));
                        }

                        if(!badJournalOnTable.isEmpty()) {
                            journalNameValidationMessage.setError();
                            journalNameValidationMessage.setMessage(String.format(messages.getMessage("wrong.journal"), expectedJournalName, String.join(", ", badJournalOnTable)));
                        }

                        if(!tableNotJournaledWithBefore.isEmpty()) {
                            journalOptionValidationMessage.setError();
                            journalOptionValidationMessage.setMessage(String.format(messages.getMessage("wrong.journal.option"), String.join(", ", tableNotJournaledWithBefore)));
                        }

                        // store the validation message
                        projectValidation.addValidation(journaledValidationMessage);
                        projectValidation.addValidation(journalOptionValidationMessage);
                        projectValidation.addValidation(journalNameValidationMessage);
                    }
                }

                // This is reached whether or not the data logon succeeded; the catch below closes
                // the session only when it is positive.
                logoffDbCommand(lsHostController, sessionId);

            } catch (IOException | CommandError | ServerError exp) {
                validationMessage.setError();
                validationMessage.setMessage(String.format(messages.getMessage("data.conn.rules.validation.failed"), dbmsServer.getDbmsLabel(), exp.toString()));

                if (sessionId != null) {
                    if (sessionId > 0) {
                        logoffDbCommand(lsHostController, sessionId);
                    }
                }
            }

        } else if (hostStatus.getHasErrors()){
            // Set Invalid
            validationMessage.setError();
            validationMessage.setMessage(String.format(messages.getMessage("data.conn.rules.validation.failed"), dbmsServer.getDbmsLabel(), hostStatus.getHostLabel()));
        }

        currentRule = "";

        // store the validation message
        projectValidation.addValidation(validationMessage);

        // Ensure that we shutdown this listener connection
        shutdownListenerHostController(lsHostController);
    }


    /**
     * Method to execute DB2/400 command string
     *
     * @param lsHostController listener host controller
     * @param command DB2/400 command string
     * @return DbCommandResultImpl the results of executing DB2/400 command
     * @throws CommandError command error
     * @throws IOException connecting to listener error
     * @throws ServerError executing command error
     */
    protected DbCommandResultImpl executeDB2400Command(ListenerHostController lsHostController, String command)
            throws CommandError, IOException, ServerError {

        // Call command to run Command on 400
        ListenerHostController.RunDB2400Command runDB2400Command = lsHostController.new RunDB2400Command(command);

        DbCommandResultImpl runCmdResult = (DbCommandResultImpl) runDB2400Command.doBaseExec();

        if (runDB2400Command.status != AbstractCommand.FINISHED) {
            runCmdResult = null;
        }

        return runCmdResult;
    }

    /**
     * Method to execute sql statement
     *
     * @param lsHostController listener host controller
     * @param sessionId session returned from logging on to data connection
     * @param stmtHandle statement handle returned from allocating statement
     * @param command sql command string
     * @return DbCommandResultImpl the results from executing sql commands
     * @throws CommandError command error
     * @throws IOException connecting to listener error
     * @throws ServerError executing command error
     */
    protected DbCommandResultImpl executeSQLCommand(ListenerHostController lsHostController, Integer sessionId, Integer stmtHandle, String command)
            throws CommandError, IOException, ServerError {

        // Initialize and execute RunSQLCommand
        ListenerHostController.RunSQLCommand runsqlCommand = lsHostController.new RunSQLCommand(sessionId, stmtHandle, command);

        DbCommandResultImpl runsqlResult = (DbCommandResultImpl) runsqlCommand.doBaseExec();

        if (runsqlCommand.status != AbstractCommand.FINISHED) {
            runsqlResult = null;
        }

        return runsqlResult;
    }

    /**
     * Method to execute sql statement and retrieve fetch count
     *
     * @param lsHostController listener host controller
     * @param sessionId session returned from logging on to data connection
     * @param stmtHandle statement handle returned from allocating statement
     * @param command sql command string
     * @return DbCommandResultImpl the results from executing sql commands
     * @throws CommandError command error
     * @throws IOException connecting to listener error
     * @throws ServerError executing command error
     */
    protected DbCommandResultImpl retrieveFetchCountCommand(ListenerHostController lsHostController, Integer sessionId, Integer stmtHandle, String command)
            throws CommandError, IOException, ServerError {

        // Initialize and execute RetrieveFetchCountCommand
        ListenerHostController.RetrieveFetchCountCommand runsqlCommand = lsHostController.new RetrieveFetchCountCommand(sessionId, stmtHandle, command);

        DbCommandResultImpl runsqlResult = (DbCommandResultImpl) runsqlCommand.doBaseExec();

        if (runsqlCommand.status != AbstractCommand.FINISHED) {
            runsqlResult = null;
        }

        return runsqlResult;
    }

    /**
     * Method to validate that an Oracle data connection has archive log mode enabled.
     *
     * @param sessionId session obtained by logging on to the Source System DataConnection
     * @param stmtHandle statement handle
     * @param dbmsServer source/target server
     * @param lsHostController listener host controller
     */
    private void validateOracleIsRunningArchiveMode(int sessionId, int stmtHandle, DbmsServer dbmsServer
            , ListenerHostController lsHostController) {


        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        String message = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_ORACLE_ARCHIVEMODE), dbmsServer.getDbmsLabel());
        validationMessage.setValidationRule(message);

        // Get the results of the SQL query
        DBMSDetails dbmsDetails = new DBMSDetails(dbmsServer.getDbmsType());
        String sql2CheckArchiveMode = dbmsDetails.getpropertyValue("SQLQUERY_CHECK_ARCHIVELOG");
        String archiveModeSQL = "";
        // Only Oracle connections are checked. The first user with any non-empty replication flag
        // supplies the login for [RPUSERID].
        if (dbmsServer.getDbmsType().compareToIgnoreCase("oracle") == 0
        ) {
            // Now check the user details for the Replication User
            List<DbmsUser> dbmsUsers = dbmsServer.getDbmsUser();

            // we need to to find the replication user
            for (DbmsUser dbmsUser : dbmsUsers)    // For each
            {
                if (dbmsUser.getIsRepUser() != null) {
                    if (!dbmsUser.getIsRepUser().isEmpty()) {
                        archiveModeSQL = sql2CheckArchiveMode;
                        archiveModeSQL = archiveModeSQL.replace("[RPUSERID]", dbmsUser.getLogin());
                        break;
                    }
                }
            }

            // Assume failure until the query shows archive log mode
            validationMessage.setError();
            validationMessage.setMessage(String.format(messages.getMessage("validate.oracle.archive.failed"), "Archivelog needs to be enabled on " + dbmsServer.getDbmsLabel()));

            if (archiveModeSQL.isEmpty()) {
                // validation failed as we did not have access to replication user.
                validationMessage.setMessage(String.format(messages.getMessage("validate.oracle.archive.failed"), "Cannot find replication user for " + dbmsServer.getDbmsLabel()));
            }
            else {
                currentRule = RULE_VALIDATE_ORACLE_ARCHIVEMODE;
                try {

                    DbCommandResultImpl runsqlResult = executeSQLCommand(lsHostController, sessionId, stmtHandle, archiveModeSQL);

                    if (runsqlResult != null && !runsqlResult.getCommandResultSet().isEmpty()) {

                        ArrayList<String[]> commandResultSet = (ArrayList<String[]>) runsqlResult.getCommandResultSet().get("RUNSQL");

                        if (commandResultSet.size() > 0) {
                            for (String[] strResponse : commandResultSet) {
                                // Now check the returned value
                                if (strResponse.length == 1) {
                                    if (strResponse[0].compareToIgnoreCase("ARCHIVELOG") == 0) {
                                        validationMessage.setValid();
                                        validationMessage.setMessage("");
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException | CommandError | ServerError exp) {
                    // A failed query keeps the error severity set above and replaces the text with
                    // the exception.
                    validationMessage.setMessage(String.format(messages.getMessage("validate.oracle.archive.failed"), exp.toString()));
                }
                currentRule = "";
            }

            // store the validation message
            projectValidation.addValidation(validationMessage);
        }
    }

    /**
     * Method to validate if the metabase version installed on the data connection is the
     * latest available version
     *
     * @param sessionId session obtained by logging on to the Source System DataConnection
     * @param statmentHandle statement handle
     * @param dbmsServer source/target server
     * @param lsHostController listener host controller
     */
    private void validateMetabaseVersion(int sessionId, int statmentHandle, DbmsServer dbmsServer
            , ListenerHostController lsHostController) {


        ValidationMessage validationMessageInstalled = new ValidationMessage();
        validationMessageInstalled.setServerValidationItem();

        String messageInstalled = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_METABASE_VERSION_INSTALLED), dbmsServer.getDbmsLabel());
        validationMessageInstalled.setValidationRule(messageInstalled);

        // Check for the specific version requirement from DBMSDetails
        DBMSDetails dbmsDetails = new DBMSDetails(dbmsServer.getDbmsType());

        // check only if metabase version is required
        if (!dbmsDetails.getMetabaseVersionNeeded().isEmpty()) {

            currentRule = RULE_VALIDATE_METABASE_VERSION_INSTALLED;
            // first get the latest metabase available for the DBMS data connection
            String latestAvailableMetabase = null;
            try {
                latestAvailableMetabase = getLatestAvailableMetabase(lsHostController, dbmsServer.getJdbcDriver());
            } catch (IOException | CommandError | ServerError exp) {
                validationMessageInstalled.setError();
                validationMessageInstalled.setMessage(
                        String.format(messages.getMessage("validate.mb.version.failed"), dbmsServer.getDbmsLabel(), exp.toString()));
                projectValidation.addValidation(validationMessageInstalled);
            }

            if (latestAvailableMetabase != null && !latestAvailableMetabase.isEmpty()) {

                // Get the results of the SQL query
                String metabaseSQL = dbmsDetails.getMetabaseSQL();
                String metabaseSQL2Send;
                // For SQL Server the metabase database name fills [MB_OWNER]. For every other type
                // the metabase owner fills it.
                if (dbmsServer.getDbmsType().equalsIgnoreCase("msss")) {
                    // special case for SQL Server, the metabase database is used as owner.
                    metabaseSQL2Send = metabaseSQL.replace("[MB_OWNER]", dbmsServer.getMetaDatabase());
                } else {
                    metabaseSQL2Send = metabaseSQL.replace("[MB_OWNER]", dbmsServer.getMetabaseOwner());
                }

                // expectedMessage holds the version the query result must match while the SQL
                // runs, and is reset to empty afterwards.
                expectedMessage = latestAvailableMetabase;
                try {

                    DbCommandResultImpl runsqlResult = executeSQLCommand(lsHostController, sessionId, statmentHandle, metabaseSQL2Send);

                    if (runsqlResult != null && !runsqlResult.getCommandResultSet().isEmpty()) {

                        ArrayList<String[]> commandResultSet = (ArrayList<String[]>) runsqlResult.getCommandResultSet().get("RUNSQL");
                        if (commandResultSet.size() > 0) {
                            // Every returned row is compared with the latest available version,
                            // ignoring case. Any row that differs, or any empty row, sets the
                            // error, and the last failure found wins the text.
                            for (String[] strResponse : commandResultSet) {
                                // Now check the returned value against what is expected.
                                if (strResponse.length > 0) {
                                    if (strResponse[0].compareToIgnoreCase(expectedMessage) != 0) {

                                        validationMessageInstalled.setError();
                                        validationMessageInstalled.setMessage(
                                                String.format(messages.getMessage("invalid.mb.version"), strResponse[0], dbmsServer.getDbmsLabel()));
                                    }
                                } else {
                                    validationMessageInstalled.setError();
                                    validationMessageInstalled.setMessage(
                                            String.format(messages.getMessage("failed.retrieve.mb.version"),
                                                    dbmsServer.getDbmsLabel(), "Unable to retrieve metabase version."));
                                }
                            }
                        }
                    }
                } catch (IOException | CommandError | ServerError exp) {
                    validationMessageInstalled.setError();
                    validationMessageInstalled.setMessage(
                            String.format(messages.getMessage("validate.mb.version.failed"), dbmsServer.getDbmsLabel(), exp.toString()));
                }

                // store the validation message
                expectedMessage = "";
                currentRule = "";
                // Besides a failed lookup, the message is stored only when a latest available version was found.
                projectValidation.addValidation(validationMessageInstalled);

            }
        }
    }


    /**
     * Method to validate if all user databases on source have CDC enabled.
     *
     * @param sessionId session obtained by logging on to the Source System DataConnection
     * @param statmentHandle statement handle
     * @param dbmsServer source/target server
     * @param lsHostController listener host controller
     */
    private void validateSQLSERVEROnlyCheckIsCDCEnabledonUserDatabases(int sessionId, int statmentHandle, DbmsServer dbmsServer
            , ListenerHostController lsHostController) {

        List<String> listErrorMessages = new ArrayList<String>();

        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        String message = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_SQLSERVER_CDC_ENABLED_USERDATABASE), dbmsServer.getDbmsLabel());
        validationMessage.setValidationRule(message);
        boolean useTriggeres = Boolean.parseBoolean(dbmsServer.getUseTriggersAlways());

        // This check applies only to SQL Server connections that do not always use triggers. No
        // message is stored in any other case.
        if (dbmsServer.getDbmsType().equalsIgnoreCase("msss")) {
            if (!useTriggeres) {
                currentRule = RULE_VALIDATE_SQLSERVER_CDC_ENABLED_USERDATABASE;
                DBMSDetails dbmsDetails = new DBMSDetails(dbmsServer.getDbmsType());
                List<String> listUserDatabases = mModel.GetUserDatabasesAtSource(dbmsServer);
                String sql2CheckCDCEnabledFlag = dbmsDetails.getpropertyValue("SQLQUERY_CHECK_CDC_ENABLED_DATABASE");
                String sqlCDCEnabled = sql2CheckCDCEnabledFlag;

                for (String userDatabase : listUserDatabases) {
                    String sqlCDCEnabled2Send = sqlCDCEnabled.replace("[USER_DB]", userDatabase);

                    try {
                        DbCommandResultImpl retrieveCountResult = retrieveFetchCountCommand(lsHostController, sessionId, statmentHandle, sqlCDCEnabled2Send);

                        if (retrieveCountResult != null) {
                            Integer retrieveCount = (Integer) retrieveCountResult.findInCommandResultSet("RETRIEVECOUNT");

                            if (retrieveCount != null) {
                                // A count of zero or less means the query found nothing for this
                                // database, so it is listed as not CDC-enabled. A null count
                                // leaves the database unreported.
                                if (retrieveCount <= 0) {
                                    // error as CDC needs to be enabled on this database.
                                    validationMessage.setError();
                                    listErrorMessages.add(userDatabase);
                                }
                            }
                        }
                    } catch (IOException | CommandError | ServerError exp) {
                        validationMessage.setError();
                        listErrorMessages.add(userDatabase + ":" + exp.toString());
                    }
                }

                // only if we have at least one error
                if (validationMessage.isError() && validationMessage.getMessage().isEmpty()) {

                    String concatMessages = "";
                    for (String strError : listErrorMessages) {

                        if (concatMessages.isEmpty()) {
                            concatMessages += ":";
                        }

                        concatMessages += strError + ", ";
                    }

                    concatMessages.trim();
                    // The colon goes only in front of the first entry, each entry is followed by
                    // ", ", and the last character is then dropped. For example, DB1 and DB2 give
                    // ":DB1, DB2, " before the cut and ":DB1, DB2," after it.
                    concatMessages = concatMessages.substring(0, (concatMessages.length() > 1) ? concatMessages.length() - 1 : 0);
                    validationMessage.setMessage(String.format(messages.getMessage("check.cdc.failed"), dbmsServer.getDbmsLabel(), concatMessages));
                }

                currentRule = "";
                // store the validation message
                projectValidation.addValidation(validationMessage);
            }
        }
    }

    /**
     * Method to validate metabase type on SQL server, i.e Log-Based or Trigger-Based
     *
     * @param sessionId session obtained by logging on to the Source System DataConnection
     * @param statmentHandle statement handle
     * @param dbmsServer source/target server
     * @param lsHostController listener host controller
     */
    private void validateSQLSERVEROnlyCheckMetabaseType(int sessionId, int statmentHandle, DbmsServer dbmsServer
            , ListenerHostController lsHostController) {

        String strFailedMessage = "Incorrect metabase type installed on \"" + dbmsServer.getDbmsLabel() + "\".";

        ValidationMessage validationMessage = new ValidationMessage();
        validationMessage.setServerValidationItem();

        String message = MessageFormat.format(validationResourceBundle.getString(RULE_VALIDATE_SQLSERVER_METABASE_INSTALL_TYPE), dbmsServer.getDbmsLabel());
        validationMessage.setValidationRule(message);

        boolean useTriggers = Boolean.parseBoolean(dbmsServer.getUseTriggersAlways());
        // Only SQL Server ("msss") is checked. For any other type the method returns before
        // currentRule is touched and before any message is stored.
        if (!dbmsServer.getDbmsType().equalsIgnoreCase("msss")) {
            return;
        }

        currentRule = RULE_VALIDATE_SQLSERVER_METABASE_INSTALL_TYPE;
        DBMSDetails dbmsDetails = new DBMSDetails(dbmsServer.getDbmsType());
        String sql2CheckMetabaseType = dbmsDetails.getpropertyValue("SQLQUERY_CHECK_METABASE_IS_AS_EXPECTED");
        String sqlCheckMetabaseType = sql2CheckMetabaseType.replace("[MB_OWNER]", dbmsServer.getMetaDatabase());


        try {
            DbCommandResultImpl retrieveCountResult = retrieveFetchCountCommand(lsHostController, sessionId, statmentHandle, sqlCheckMetabaseType);

            if (retrieveCountResult != null) {
                Integer retrieveCount = (Integer) retrieveCountResult.findInCommandResultSet("RETRIEVECOUNT");
                if (retrieveCount != null) {
                    String cmdMetabaseType = "" + (useTriggers ? 1 : 0) + retrieveCount;
                    // The count is appended after the trigger flag and the two characters are
                    // parsed as a binary number, so the count must be 0 or 1. Flag 0 with count 0
                    // gives "00" = 0, and flag 1 with count 1 gives "11" = 3. Both of these are
                    // reported; "01" = 1 and "10" = 2 pass.
                    int decimalValue = Integer.parseInt(cmdMetabaseType, 2);

                    //check if the metabase is trigger-based and has log_based rows present (or) metabase is log-based and has trigger-based rows present.
                    if (decimalValue == 0 || decimalValue == 3) {
                        validationMessage.setMessage(String.format(messages.getMessage("invalid.mb.type"), strFailedMessage, useTriggers ? "trigger-based" : "log-based" ));
                        validationMessage.setError();
                    }
                }
            }
        } catch (IOException | CommandError | ServerError exp) {
            validationMessage.setError();
            validationMessage.setMessage(
                    String.format(messages.getMessage("validate.mb.type.failed"), dbmsServer.getDbmsLabel(), exp.toString()));
        }

        currentRule = "";
        // store the validation message
        projectValidation.addValidation(validationMessage);
    }
}
