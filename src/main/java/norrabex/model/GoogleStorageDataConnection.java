/*
 * Settings for a Google Storage connection: a service account key path and a bucket URL, added to
 * the base name, type and authentication method. Both are plain values that are externalized after
 * the base fields.
 */
package norrabex.model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GoogleStorageDataConnection extends DataConnection
{
    static final long serialVersionUID = 6107801434963047697L;

    private String serviceAccountKeyPath;
    private String bucketUrl;

    public GoogleStorageDataConnection()
    {
        super(DataConnectionType.DATA_CONNECTION_TYPE_GOOGLE_STORAGE);
    }

    public String getServiceAccountKeyPath()
    {
        return serviceAccountKeyPath;
    }

    public void setServiceAccountKeyPath(String serviceAccountKey)
    {
        this.serviceAccountKeyPath = serviceAccountKey;
    }

    public String getBucketUrl()
    {
        return bucketUrl;
    }

    public void setBucketUrl(String bucketUrl)
    {
        this.bucketUrl = bucketUrl;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        // Base fields first, then the key path, then the bucket URL; readExternal below must keep
        // this order.
        super.writeExternal(writeOut);
        writeOut.writeObject(serviceAccountKeyPath);
        writeOut.writeObject(bucketUrl);
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        // The reads mirror writeExternal, so adding a field means appending it at the same
        // position in both methods.
        super.readExternal(readIn);
        serviceAccountKeyPath = (String) readIn.readObject();
        bucketUrl = (String) readIn.readObject();
    }
}
