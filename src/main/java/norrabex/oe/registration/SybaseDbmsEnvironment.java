package norrabex.oe.registration;

import java.util.Collection;
import java.util.HashMap;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 *  Sybase specific class.
 */
class SybaseDbmsEnvironment {

    // Template file names
    private static final String TEMPLATE_GET_TABLE_ID     = "does_table_exist.crs";
    /**
     * Both query templates are expanded with the keys SYBASE_TOWNER_DBNAME,
     * TABLE_OWNER_TO_REPLICATE and TABLE_TO_REPLICATE.
     */
    private static final String TEMPLATE_FIND_TRIGGERS    = "findtrig.crs";


    //------------------
    // Member Variables
    //------------------

    protected final DbmsVersion       m_dbmsVersion;            // source/target DBMS version


    //---------------
    // Constructors
    //---------------

    /**
     * Class constructor
     */
    SybaseDbmsEnvironment(DbmsVersion dbmsVersion) {
        // Used as the version of every trigger name built by detectTriggers.
        m_dbmsVersion = dbmsVersion;
    }


    DbmsType getDbmsType() {
        // Always Sybase. Callers compare this value to choose between template variants.
        return DbmsType.DT_SYBASE;
    }

    /**
     * Switches database context of the connection.
     *
     * @param tplExecutor The template executor used to get the templates and execute the statement.
     * @param sCatalog The catalog (=database) to switch to.
     */
    void switchDatabaseContext(TemplateSqlExecutor tplExecutor, String sCatalog)
        throws GdbcSqlException {
        // The connection stays in this database for every later statement on the same executor.
        // Callers must switch back themselves.
        String sSqlStmt = "use "+sCatalog;
        tplExecutor.executeSql(sSqlStmt, 6);
    }

    /**
     * Returns the object ID for the specified table.
     *
     * @param tplExecutor The template executor used to get the templates and execute the statement.
     * @return The object ID of the {@code Table}, or {@code null} if the table does not exist.
     * @throws TemplateNotFoundException If the template is not found.
     * @throws TemplateExpandException If the template expansion fails.
     * @throws GdbcSqlException If the SQL call fails.
     */
    String getTableObjectId(TemplateSqlExecutor tplExecutor, DbmsEntityName tableName, DbmsVersion dbVersion)
        throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {

        // Splits the entity name into its catalog, schema and name parts.
        return getTableObjectId(tplExecutor, tableName.getCatalog(), tableName.getSchema(),
                                tableName.getName(), dbVersion);
    }

    /**
     * Returns the object ID for the specified table.
     *
     * @param tplExecutor The template executor used to get the templates and execute the statement.
     * @param sCatalog The catalog (=database) of the table.
     * @param sSchema The schema of the table.
     * @param sTable The name of the table.
     * @return The object ID of the {@code Table}, or {@code null} if the table does not exist.
     * @throws TemplateNotFoundException If the template is not found.
     * @throws TemplateExpandException If the template expansion fails.
     * @throws GdbcSqlException If the SQL call fails.
     */
    String getTableObjectId(TemplateSqlExecutor tplExecutor, String sCatalog,
                                   String sSchema, String sTable, DbmsVersion dbVersion)
        throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {

        // The key names must match the placeholders in does_table_exist.crs.
        SingleValueMap svm = new SingleValueMap();
        svm.addValue("SYBASE_TOWNER_DBNAME", sCatalog);
        svm.addValue("TABLE_OWNER_TO_REPLICATE", sSchema);
        svm.addValue("TABLE_TO_REPLICATE", sTable);

        String sTableId = null;
        MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(TEMPLATE_GET_TABLE_ID, svm, null);
        // A null or empty result means the table does not exist, and null is returned. Only the
        // first row is read.
        if (mvmResult != null && mvmResult.getDepth() > 0) {
            MultiValueMapIterator iterMvm = mvmResult.iterator();
            iterMvm.nextLevel();
            sTableId = iterMvm.getValue("TableId");
            // The table id may also be returned in the "ID" column.
            if (sTableId == null) {
                sTableId = iterMvm.getValue("ID");
            }
        }

        return sTableId;
    }


    /**
     * Identifies and returns all triggers for the specified table.
     *
     * @param tplExecutor The template executor used to get the templates and execute the SQL call.
     * @param sServerVersion The server version. Not used.
     * @param tableName The table to get the triggers for. This call does not verify the existence
     *                of the table.
     * @return All triggers for the table. If no triggers or the table are found, returns an array of
     *                zero length.
     * @throws TemplateNotFoundException If the template is not found.
     * @throws TemplateExpandException If the template expansion fails.
     * @throws GdbcSqlException If the SQL call fails.
     */
    SybaseTrigger[] detectTriggers(TemplateSqlExecutor tplExecutor,
                                             String sServerVersion,
                                             DbmsEntityName tableName)
        throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {

        SingleValueMap svm = new SingleValueMap();
        svm.addValue("SYBASE_TOWNER_DBNAME", tableName.getCatalog());
        svm.addValue("TABLE_OWNER_TO_REPLICATE", tableName.getSchema());
        svm.addValue("TABLE_TO_REPLICATE", tableName.getName());

        // The template returns the trigger names in the columns InsertTrigger,
        // UpdateTrigger, and DeleteTrigger.
        MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(TEMPLATE_FIND_TRIGGERS, svm, null);
        // No rows means no triggers, or no table. Callers get an empty array, never null.
        if (mvmResult == null || mvmResult.getDepth() == 0) {
            return new SybaseTrigger[0];
        }
        MultiValueMapIterator iterMvmResult = mvmResult.iterator();
        // Only the first row is read. All three trigger columns come from that one row.
        iterMvmResult.nextLevel();

        // One trigger may serve several operations; combine the operation types per trigger name.
        String[] sTriggerOps = {"InsertTrigger", "UpdateTrigger", "DeleteTrigger"};
        // Operation bit flags, in the same order as sTriggerOps: insert 1, update 2, delete 4.
        // Example: if one trigger name appears under both InsertTrigger and DeleteTrigger, it
        // yields a single SybaseTrigger with 1 | 4 = 5.
        int[] arTriggerOps = {1, 2, 4};

        HashMap<String, Integer> mapTriggers = new HashMap<String, Integer>();

        for (int i = 0; i < sTriggerOps.length; i++) {
            String sTriggerName = iterMvmResult.getValue(sTriggerOps[i]);
            if (sTriggerName != null) { // This trigger type exists
                int nCurrOpTypes = arTriggerOps[i];
                Integer prevOps = mapTriggers.get(sTriggerName);
                if (prevOps != null) {
                    nCurrOpTypes |= prevOps.intValue();
                }
                // A repeated name ORs its new flag into the flags already stored, so each name
                // ends with one entry.
                mapTriggers.put(sTriggerName, Integer.valueOf(nCurrOpTypes));
            }
        } // for each trigger op

        // Reached when all three trigger columns are null.
        if (mapTriggers.size() == 0) {
            return new SybaseTrigger[0];
        }

        // The string array pairs the mapTriggers' key set with the values.
        int nNumTriggers = mapTriggers.size();
        Collection<String> collTriggers = mapTriggers.keySet();
        // The array order follows HashMap iteration, not the insert/update/delete order.
        String[] arTriggerNames = collTriggers.toArray(new String[nNumTriggers]);

        // Since all triggers are associated with the same table, we
        // only need to extract catalog/schema once.
        String sTableCatalog = tableName.getCatalog();
        String sTableSchema = tableName.getSchema();

        SybaseTrigger[] arTriggers = new SybaseTrigger[nNumTriggers];
        for (int i = 0; i < nNumTriggers; i++) {
            Integer nTriggerOpType = mapTriggers.get(arTriggerNames[i]);
            // Each trigger name takes the table's catalog and schema, so a trigger is taken to be
            // owned by the table's owner.
            DbmsEntityName triggerName = new DbmsEntityName(sTableCatalog, sTableSchema, arTriggerNames[i], getDbmsType(), m_dbmsVersion);
            arTriggers[i] = new SybaseTrigger(triggerName, nTriggerOpType.intValue(), tableName);
        }

        return arTriggers;
    }
}
