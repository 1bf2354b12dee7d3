/*
 * Root type whose subclasses report whether a remote storage connection works.
 */
package norrabex.genericclient.remoteFile;

import norrabex.data.OmniExceptions;

public abstract class RemoteFileClient {
    
    
    public abstract boolean verifyConnnecion() throws OmniExceptions;

}
