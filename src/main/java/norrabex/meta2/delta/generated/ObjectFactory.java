package norrabex.meta2.delta.generated;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the generated package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory 
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DbmsServer }
     * 
     */
    public DbmsServer createDbmsServer() {
        // This returns a bare instance: attributes are null and the list is created on first
        // access.
        return new DbmsServer();
    }

    /**
     * Create an instance of {@link ChangedTable }
     * 
     */
    public ChangedTable createChangedTable() {
        return new ChangedTable();
    }

    /**
     * Create an instance of {@link Delta }
     * 
     */
    public Delta createDelta() {
        // A Delta built here has no required values yet. Set modelName and both versions before
        // marshalling a document that meets the schema.
        return new Delta();
    }

}
