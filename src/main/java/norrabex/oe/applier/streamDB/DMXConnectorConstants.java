package norrabex.oe.applier.streamDB;

//Integration Constants

public interface DMXConnectorConstants {
    /**
     * All four values are detail keywords looked up in the component properties file. Renaming one
     * means changing every properties file that uses it.
     */
    String CLIENT_ID_DTL_KEYWORD = "CLIENTID"; // detail keyword in component properties file indicating the client.id to be used in the Kafka configuration used when writing to the bus
    String PRODUCER_CONFIG_DTL_KEYWORD = "PRODUCERCONFIG"; // detail keyword in component properties file indicating the producer configuration file to be read/parsed
    String REJECTED_RECORD_LOG_DIRECTORY_DTL_KEYWORD = "REJECTEDRECORDLOGDIR"; // detail keyword in component properties file indicating the directory where records rejected by the bus should be logged
    String ACKNOWLEDGEMENT_DTL_KEYWORD = "ACKNOWLEDGEMENT"; // detail keyword in component properties file indicating the mode for kafka acknowledgements
}
