/*
 * Chooses and prepares a schema registry handler from a Properties object. getSchemaHandler first
 * stores the properties in a static field, and retrieveSRVendor then reads the vendor from that
 * field. The store must therefore happen before the lookup, and all callers share the field. A
 * CONFLUENT vendor yields SRSchemaHandlerConfluent and any other vendor yields
 * SRSchemaHandlerHortonworks; each handler receives its vendor and is then initialized with the
 * same properties.
 */
package norrabex.oe.applier.kafka;

import java.io.IOException;
import java.util.Properties;

public class SRSchemaHandlerFactory {

    /**
     * Static and overwritten on every getSchemaHandler call; the private retrieve helpers read
     * only this field.
     */
    private static Properties m_SchemaRegistryProperties;

    private SRSchemaHandlerFactory() {

    }

    /**
     * 
     * @param pSchemaRegistryProps
     * @return
     * @throws IOException
     */
    public static SRSchemaHandler getSchemaHandler( Properties pSchemaRegistryProps ) throws IOException {

        SRSchemaHandler sr;

        m_SchemaRegistryProperties = pSchemaRegistryProps;

        SchemaRegistryVendor schemaRegistryVendor = SRSchemaHandlerFactory.retrieveSRVendor();

        if ( schemaRegistryVendor.equals( SchemaRegistryVendor.CONFLUENT ) ) {
            SRSchemaHandlerConfluent confluentHandler = new SRSchemaHandlerConfluent();
            confluentHandler.setSRVendor( schemaRegistryVendor );
            confluentHandler.initialize( pSchemaRegistryProps );
            sr = confluentHandler;
        } else {
            SRSchemaHandlerHortonworks hortonworksHandler = new SRSchemaHandlerHortonworks();
            hortonworksHandler.setSRVendor( schemaRegistryVendor );
            hortonworksHandler.initialize( pSchemaRegistryProps );
            sr = hortonworksHandler;
        }

        return sr;
    }

    /**
     * 
     * @return
     */
    private static String retrieveSRUrl() {
        String propertyValue = null;

        // Returns null when the key is absent.
        if ( m_SchemaRegistryProperties.containsKey( "schema.registry.url" ) ) {

            propertyValue = m_SchemaRegistryProperties.getProperty( "schema.registry.url" );

        }

        return propertyValue;
    }

    /**
     * 
     * @return
     */
    private static SchemaRegistryVendor retrieveSRVendor() {

        String propertyValue = null;
        SchemaRegistryVendor vendor;

        // A missing key and an empty value both select CONFLUENT; otherwise valueOf needs the
        // exact constant name, case included, and a mismatch is rethrown below with the list of
        // accepted values.
        if ( m_SchemaRegistryProperties.containsKey( "connect.schema.registry" ) ) {
            try {
                propertyValue = m_SchemaRegistryProperties.getProperty( "connect.schema.registry", "" );

                if ( propertyValue.isEmpty() ) {
                    vendor = SchemaRegistryVendor.CONFLUENT;
                } else {
                    vendor = SchemaRegistryVendor.valueOf( propertyValue );
                }

            } catch ( IllegalArgumentException e ) {
                throw new IllegalArgumentException( "Invalid value " + propertyValue
                    + " for property: " + "connect.schema.registry"
                    + " , valid values are [CONFLUENT, HORTONWORKS] if none CONFLUENT will be used", e );
            }
        } else {
            vendor = SchemaRegistryVendor.CONFLUENT;
        }

        return vendor;
    }

}
