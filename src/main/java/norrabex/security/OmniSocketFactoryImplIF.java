package norrabex.security;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Interface for Socket Factory implementation
 */
public interface OmniSocketFactoryImplIF
{
    /**
     * Create a simple socket (not ssl), or an ssl socket.
     *
     * @param sSource - if not null, use the source IP address (as binding
     * interface address).
     * @param sTarget - IP address of target.
     * @param nPort - port number.
     * @param bUseSSLAuth - if true, not supported here.
     * @param bUseSSLEncryption - if true, encrypt communications with SSL.
     * @param sFullPath - full path of key store if not default
     *
     * @return a standard socket (not ssl) or an SSL Socket.
     *
     * @throws IOException if error creating socket.
     */
    public Socket createSocketImpl(String sSource
                                   , String sTarget
                                   , int nPort
                                   , boolean bUseSSLAuth
                                   , boolean bUseSSLEncryption
                                   , String sFullPath
                                   )
        throws IOException
        ;

    /**
     * Create a Server Socket. For ssl, use javax.net.ssl.SSLServerSocket.
     *
     * @param nPort - port number.
     * @param nMaxClients - maximum number of concurrent clients.
     * @param bUseSSLAuth - if true, authenticate the remote party
     * @param bUseSSLEncryption - if true, create a javax.net.ssl.SSLServerSocket
     * @param sFullPath - full path of key store if not default
     *
     * @return a javax.net.ssl.SSLServerSocket or java.net.ServerSocket
     *
     * @throws IOException if error creating socket.
     */
    public ServerSocket createServerSocketImpl(int nPort
                                               , int nMaxClients
                                               , boolean bUseSSLAuth
                                               , boolean bUseSSLEncryption
                                               , String sFullPath
                                               )
        throws IOException;

    /**
     *  Validate a SSL Socket. Synchronous version.
     */
    public void validateCertImpl(Socket socket)
    throws IOException;

} // IF
