/*
 * Holds the common state of a table model object: its owning server, catalog, schema and table
 * names, a table definition string and a topic, with getters, setters and a text dump. Subclasses
 * decide how getName and getNameWithServer combine these parts.
 */
package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;

public abstract class TableImplBase
    implements Table
{
    protected Server mServer;
    protected String mCatalog;
    protected String mSchema;
    protected String mTable;
    protected String mTableDefinition;
    protected String mTopic;
    
    @Override
    public Server getServer() { return mServer; }
    
    @Override
    public String getCatalog() { return mCatalog; }
    
    @Override
    public String getSchema() { return mSchema; }
    
    @Override
    public String getTable() { return mTable; }
    
    @Override
    public String getTableDefinition() { return mTableDefinition; }
    
    @Override
    public String getTopic() { return mTopic; }
    
    @Override
    public String toString()
    {
        // Produces text like { Server Server = ...; String Catalog = "sales"; ... }; a null field
        // prints as bare null, while a set one is wrapped in double quotes.
        final StringBuffer result = new StringBuffer("{ ");
        
        // The server appears only as class name and identity hash, which keeps
        // ServerImplBase.toString, which prints its tables, from recursing back through this
        // table.
        result.append("Server Server = " + ( mServer == null ? "null" : mServer.getClass().getName() + "@" + System.identityHashCode(mServer) ) + "; ");
        result.append("String Catalog = " + ( mCatalog == null ? "null" : "\"" + mCatalog + "\"" ) + "; ");
        result.append("String Schema = " + ( mSchema == null ? "null" : "\"" + mSchema + "\"" ) + "; ");
        result.append("String Table = " + ( mTable == null ? "null" : "\"" + mTable + "\"" ) + "; ");
        result.append("String TableDefinition = " + ( mTableDefinition == null ? "null" : "\"" + mTableDefinition + "\"" ) + "; ");
        result.append("String Topic = " + ( mTopic == null ? "null" : "\"" + mTopic + "\"" ) + "; ");
        result.append("}");
        
        return result.toString();
    }
    
    /**
     * Every field starts as null, so getters return null until a setter or the full constructor
     * sets them.
     */
    protected TableImplBase()
    {
        mServer = null;
        mCatalog = null;
        mSchema = null;
        mTable = null;
        mTableDefinition = null;
        mTopic = null;
    }
	
    /**
     * Takes each value as given, with no checks; null is accepted for every field.
     */
    protected TableImplBase(
            Server aServer,
            String aCatalog,
            String aSchema,
            String aTable,
            String aTableDefinition,
            String aTopic
        )
    {
    	mServer = aServer;
    	mCatalog = aCatalog;
    	mSchema = aSchema;
    	mTable = aTable;
    	mTableDefinition = aTableDefinition;
    	mTopic = aTopic;
    }
    
    // Mutators
    
    public void setServer(Server aServer) { mServer = aServer; }
    public void setCatalog(String aCatalog) { mCatalog = aCatalog; }
    public void setSchema(String aSchema) { mSchema = aSchema; }
    public void setTable(String aTable) { mTable = aTable; }
    public void setTableDefinition(String aTableDefinition) { mTableDefinition = aTableDefinition; }
    public void setTopic(String aTopic) { mTopic = aTopic; }

    /**
     * How these name strings are formed is left to subclasses.
     */
    @Override
    public abstract String getName();
    @Override
    public abstract String getNameWithServer();
}
