/*
 * Enumerates database and target platform types, each with a listener keyword string, and maps
 * short share-type codes to one of these constants.
 */
package norrabex.metadata.model;

public enum CDCDatabaseType {
    DB2ZOS("DB2ZOS"),
    ORACLE_11G("Oracle11g"),
    ORACLE_12C("Oracle12c"),
    KAFKA("kafka"),
    CONFLUENT(""),
    HORTONWORKS(""),
    SQL_SERVER("MSSS2005"),
    DB2I("JT400offbox"),
    DB2IONBOX("JTOpen400"),
    DB2LUW("UDBType4"),
    SNOWFLAKE("Snowflake"),
    AMAZON_S3("S3"),
    GOOGLECLOUD("GC"),
    MS_AZURE("AZURE");

    /**
     * Set once per constant by the constructor and read through getListenerKeyword; DB2I and
     * DB2IONBOX, for example, carry different keywords.
     */
    private String listenerKeyword;

    CDCDatabaseType(String listenerKeyword){
        this.listenerKeyword = listenerKeyword;
    }

    /**
     * Matches case-sensitively, so "Oracle" gives null while "oracle" gives ORACLE_12C; unlisted
     * codes return null, and a null argument throws NullPointerException from the string switch.
     */
    public static CDCDatabaseType retrieveByShareType(String shareType){
        switch(shareType){
            case "db2400":
                return DB2I;
            case "msss":
                return SQL_SERVER;
            case "oracle":
                // The "oracle" code always maps to the 12c constant, so this method never returns
                // ORACLE_11G.
                return ORACLE_12C;
            case "snowflake":
                return SNOWFLAKE;
            case "db2udb":
                return DB2LUW;
            case "db2zdmx":
                return DB2ZOS;
            case "kafka":
                return KAFKA;
            default:
                return null;
        }
    }

    public String getListenerKeyword(){
        return this.listenerKeyword;
    }
}
