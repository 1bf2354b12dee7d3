package norrabex.meta2.network.generated;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the norrabex.meta2.network.generated package. 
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: norrabex.meta2.network.generated
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link HeaderDigest }
     * 
     */
    public HeaderDigest createHeaderDigest() {
        // JAXBContext.newInstance on this package name finds its classes through this @XmlRegistry
        // factory. A new root element class that no listed type reaches needs a create method
        // here, or such a context will not know it.
        return new HeaderDigest();
    }

    /**
     * Create an instance of {@link WindowAzure }
     * 
     */
    public WindowAzure createWindowAzure() {
        // Each method returns a fresh instance with every field null, the same as calling the
        // constructor directly. The order of the methods has no meaning.
        return new WindowAzure();
    }

    /**
     * Create an instance of {@link NetworkDigest }
     * 
     */
    public NetworkDigest createNetworkDigest() {
        return new NetworkDigest();
    }

    /**
     * Create an instance of {@link DbmsProcess }
     * 
     */
    public DbmsProcess createDbmsProcess() {
        return new DbmsProcess();
    }

    /**
     * Create an instance of {@link AlertMailer }
     * 
     */
    public AlertMailer createAlertMailer() {
        return new AlertMailer();
    }

    /**
     * Create an instance of {@link ToAddress }
     * 
     */
    public ToAddress createToAddress() {
        return new ToAddress();
    }

    /**
     * Create an instance of {@link DataConnections }
     * 
     */
    public DataConnections createDataConnections() {
        return new DataConnections();
    }

    /**
     * Create an instance of {@link AmazonS3 }
     * 
     */
    public AmazonS3 createAmazonS3() {
        return new AmazonS3();
    }

    /**
     * Create an instance of {@link GoogleStorage }
     * 
     */
    public GoogleStorage createGoogleStorage() {
        return new GoogleStorage();
    }

    /**
     * Create an instance of {@link SnowflakeStorage }
     * 
     */
    public SnowflakeStorage createSnowflakeStorage() {
        return new SnowflakeStorage();
    }

    /**
     * Create an instance of {@link DmxcdcOnZ }
     * 
     */
    public DmxcdcOnZ createDmxcdcOnZ() {
        return new DmxcdcOnZ();
    }

    /**
     * Create an instance of {@link Network }
     * 
     */
    public Network createNetwork() {
        // A Network made here has empty defaults: its lists appear on first access, and its
        // attribute defaults come only from its getters.
        return new Network();
    }

    /**
     * Create an instance of {@link ModelUser }
     * 
     */
    public ModelUser createModelUser() {
        return new ModelUser();
    }

    /**
     * Create an instance of {@link Host }
     * 
     */
    public Host createHost() {
        return new Host();
    }

    /**
     * Create an instance of {@link DbmsServer }
     * 
     */
    public DbmsServer createDbmsServer() {
        return new DbmsServer();
    }

    /**
     * Create an instance of {@link DbmsURL }
     * 
     */
    public DbmsURL createDbmsURL() {
        return new DbmsURL();
    }

    /**
     * Create an instance of {@link JdbcURL }
     * 
     */
    public JdbcURL createJdbcURL() {
        return new JdbcURL();
    }

    /**
     * Create an instance of {@link DbmsUser }
     * 
     */
    public DbmsUser createDbmsUser() {
        return new DbmsUser();
    }

    /**
     * Create an instance of {@link User }
     * 
     */
    public User createUser() {
        return new User();
    }

}
