/*
 * Base for per-DBMS applier settings, where getInstance picks a subclass from the DBMS type. By
 * default it asks for neither quoted identifiers nor a lock mode, and the matching setters are
 * no-ops that subclasses can override.
 */
package norrabex.oe.applier.sql;

import norrabex.metadata.DbmsType;

/**
 * Database specific settings and behaviour used by the SQL applier.
 */
abstract class DatabaseDependentData {

    private final DbmsType m_dbmsType;

    // Returns null for database types without dependent data.
    static DatabaseDependentData getInstance(DbmsType dbmsType) {
        // MSSQL, Azure and Sybase share one subclass, and callers must handle null for all other
        // types.
        if (dbmsType.isMSSQL() || dbmsType.isAzure() || dbmsType.isSybase())
            return new MsssSybaseDependentData(dbmsType);
        else if (dbmsType.isInformix())
            return new InformixDependentData(dbmsType);
        else
            return null;
    }

    protected DatabaseDependentData(DbmsType dbmsType) {
        m_dbmsType = dbmsType;
    }

    String getDatabaseType() {
        return m_dbmsType.getDbmsTypeStr();
    }

    boolean requiresSettingQuotedIdentifiersOn() {
        return false;
    }

    void setQuotedIdentifiersOn(SqlConnection sqlconn) {
    }

    boolean requiresSettingLockMode() {
        return false;
    }

    void setLockMode(SqlConnection sqlconn) {

    }

    /**
     * Each subclass defines how its settings are reset.
     */
    abstract void reset();
}
