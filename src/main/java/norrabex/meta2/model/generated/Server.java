/*
 * A database server on a Host, holding tables, processes and DmxcdcOnZ properties in keyed maps
 * with findIn lookups, plus tests of its type. TableImpl puts getCatalogSep and getSchemaSep
 * between catalog, schema and table when it builds a table name, and it places getLabel after '@'
 * in getNameWithServer.
 */
package norrabex.meta2.model.generated;

import java.util.Map;

public interface Server
{

    public abstract Host getHost();

    public abstract String getLabel();

    public abstract String getType();

    public abstract boolean getLogCapture();

    public abstract Map<String,Table> getTables();

    public abstract Table findInTables(String aKey);

    public abstract Map<String,DbmsProcess> getProcesses();

    public abstract DbmsProcess findInProcesses(String aKey);

    public abstract Map<String,DmxcdcOnZ> getDmxcdcOnZProperties();

    public abstract DmxcdcOnZ findInDmxcdcOnZProperties(String aKey);

    public abstract boolean isInformix();

    public abstract boolean isAs400();

    public abstract boolean isDMXCDCDB2Z();

    public abstract boolean isLogBasedCapture();

    public abstract boolean isOracle();

    public abstract boolean isKafka();

    public abstract boolean isMSSQLServer();

    public abstract boolean isDB2UDB();

    public abstract boolean isSnowflake();

    public abstract char getCatalogSep();

    public abstract char getSchemaSep();

}
