package norrabex.metadata.model;

/**
 * Lists column data type names as enum constants, with blank lines grouping them into integer,
 * decimal and floating, character, date and time, and other types.
 */
public enum DbDatatype {

    /**
     * Identity variants such as BIGINTIDENTITY are separate constants, so a switch that handles
     * BIGINT must list the identity form too.
     */
    BIGINT,
    BIGINTIDENTITY,
    INT,
    INTEGER,
    INTIDENTITY,
    SMALLINT,
    TINYINT,
    TINYINTIDENTITY,

    DECIMAL,
    DECIMALIDENTITY,
    NUMERIC,
    NUMERICIDENTITY,
    DOUBLE,
    DOUBLEPRECISION,
    FLOAT,
    NUMBER,


    VARCHARMAX,
    NVARCHARMAX,
    CHAR,
    NCHAR,
    NVARCHAR,
    VARCHAR,
    NVARCHAR2,
    VARCHAR2,
    VARCHAR2EXTENDED,
    NVARCHAR2EXTENDED,
    CLOBEXTSTRTYPE,


    TIME,
    TIMESTAMP,
    TIMESTAMP_NTZ,
    DATE,

    REAL,
    BIT,


    LONG,
    BLOB,
    CLOB,
    DBCLOB,
    NCLOB,
    SMALLDATETIME,
    DATETIME,
    DATETIME2,
    DATETIMEOFFSET,
    UNIQUEIDENTIFIER,
    MONEY,
    SMALLMONEY,
    CHARFORBITDATA,
    LONGVARCHAR,
    LONGVARCHARFORBITDATA,
    VARCHARFORBITDATA,
    GRAPHIC,
    VARGRAPHIC,
    SDO_GEOMETRY,
    LONGVARGRAPHIC,
    BINARY,
    VARBINARY,
    VARBINARYMAX,
    TEXT,
    NTEXT,
    XML,
    XMLTYPE,
    RAW,
    LONGRAW,
    IMAGE,
    RECORD,
    ENUM,
    ARRAY,
    MAP,
    UNION,
    FIXED,
    /**
     * An enum constant, distinct from a Java null reference; valueOf("NULL") returns it.
     */
    NULL,
    BOOLEAN,
    STRING,
    /**
     * ordinal() values shift when constants are inserted, so store names rather than ordinals.
     */
    BYTES
}
