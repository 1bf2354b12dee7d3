package norrabex.model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Denotes a Snowflake Storage Data Connection.
 *
 */
public class SnowflakeStorageDataConnection extends DataConnection {

    /**
     * Must stay unchanged, or previously serialized instances of this class can no longer be read.
     */
    static final long serialVersionUID = -4001503937940915399L;

    public String localStagingPath;

    /**
     * Constructs an empty SnowflakeStorageDataConnection object.
     *
     */
    public SnowflakeStorageDataConnection() {
        super(DataConnectionType.DATA_CONNECTION_TYPE_SNOWFLAKE_STORAGE);
    }

    /**
     * This function returns local staging path for this data connection.
     * @return local staging path for this data connection type.
     */
    public String getLocalStagingPath() {
        return localStagingPath;
    }

    /**
     * This function sets local staging path for the data connection.
     * @param localStagingPath is new local staging path associated with the data connection.
     */
    public void setLocalStagingPath(String localStagingPath) {
        this.localStagingPath = localStagingPath;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
       super.writeExternal(writeOut);
       // Superclass fields come first and the staging path last; readExternal must read in the
       // same order.
       writeOut.writeObject(localStagingPath);
    }
    @Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        super.readExternal(readIn);
        // Null is written and read back as null, so an unset path survives a round trip.
        localStagingPath = (String) readIn.readObject();
    }
}
