/*
 * Builds outgoing and listening sockets, either plain or TLS. For TLS, setupContext loads a JKS
 * key store file named omnicert, from a directory prefix or a classpath resource, and uses it for
 * both the key and the trust managers. On the first load that holds it, setupContext also caches
 * the serial number of the omnirsa certificate in the static m_biSerialNumber. Client sockets then
 * lose anonymous and RC4 suites, handshake synchronously and must pass validateCertImpl, which
 * accepts a peer only if its subject DN carries one of two OU markers and its serial equals the
 * cached one. handshakeCompleted applies the same check for listener-driven handshakes and reports
 * the result through the shared m_tseHSComplete event.
 */
package norrabex.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import norrabex.msg.OmniLogger;
import norrabex.util.ThreadSyncEvent;

/**
 * OmniSocketFactoryImpl14
 * Creates plain sockets or TLS sockets using the key store "omnicert".
 */

public final class OmniSocketFactoryImpl14 implements HandshakeCompletedListener, OmniSocketFactoryImplIF
{
    /** Logging singleton */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(OmniSocketFactoryImpl14.class);

    /** TLS protocol used for the SSL context */
    private static String TLS_VERSION = "TLSv1.2";

    /** Factory singleton */
    static OmniSocketFactoryImpl14 m_osf = null;

    /** Certificate serial number for validation */
    static BigInteger m_biSerialNumber = null;

    /**
     * Create an instance of the Factory.
     */
    static public OmniSocketFactoryImpl14 createOmniSocketFactoryImpl14()
    {
        // Creates the single instance on the first call; every later call returns that same
        // object.
        if ( m_osf == null )
        {
            m_osf = new OmniSocketFactoryImpl14();
        }

        return m_osf;
    }

    /**
     * Constructor.
     */
    private OmniSocketFactoryImpl14() {} // Constructor

    /**
     * Shared by all sockets: handshakeCompleted posts the outcome here, the empty sPost when the
     * peer passed and the error text otherwise.
     */
    static ThreadSyncEvent m_tseHSComplete = new ThreadSyncEvent("");

    @Override
    public Socket createSocketImpl
    ( String sSource
    , String sTarget
    , int    nPort
    , boolean bUseSSLAuth
    , boolean bUseSSLEncryption
    , String sFullPath
    )
    throws IOException
    {
        // Delegates with a connect timeout of 0, which Socket.connect treats as waiting without
        // limit.
        return createSocketImpl(sSource, sTarget, nPort, bUseSSLAuth, bUseSSLEncryption, sFullPath, 0);
    }

    /**
     * Create a simple socket (not ssl), or an ssl socket.
     *
     * @param bUseSSLEncryption - if true, create TLS Socket using the key store (omnicert)
     *                            if false, create a non-encrypted standard socket
     *
     * @return a standard socket (not ssl) or a new SSL Socket (throws IOException if error).
     */
    public Socket createSocketImpl
    ( String sSource
    , String sTarget
    , int    nPort
    , boolean bUseSSLAuth
    , boolean bUseSSLEncryption
    , String sFullPath
    , int nTimeout
    )
    throws IOException
    {
        // Bind to a local interface only if a source is given
        SocketAddress src = null;
        // With no source, src stays null and bind(null) below lets the system pick both the local
        // address and the port; with a source, port 0 still leaves the port to the system.
        if(sSource != null) {
			LOG.logDebug("NETDBG: factoryimpl4 getting source inet address");
            src = new InetSocketAddress(InetAddress.getByName(sSource), 0);
        	LOG.logDebug("NETDBG: factoryimpl4 got source inet address " + src.toString());
        }
        // Names are resolved before any socket exists, so an unknown host fails with
        // UnknownHostException, an IOException, and there is nothing to close.
        SocketAddress tgt = new InetSocketAddress(InetAddress.getByName(sTarget), nPort);
        LOG.logDebug("NETDBG: factoryimpl4 getting target inet address " + tgt.toString());

        // If no encryption
        if ( !bUseSSLEncryption )
        {
        	LOG.logDebug("NETDBG: factoryimpl4 about to create socket!");
            Socket socket = new Socket();
        	LOG.logDebug("NETDBG: factoryimpl4 socket created!!");

    		LOG.logDebug("NETDBG: factoryimpl4 about to bind src");
            // Binding has to come before connect, because a socket cannot be bound once it is
            // connected.
            socket.bind(src);
    		LOG.logDebug("NETDBG: factoryimpl4 return from bind src");

    		LOG.logDebug("NETDBG: factoryimpl4 about to connect to tgt");
    		// Blocks until the connection is made or nTimeout milliseconds pass.
    		socket.connect(tgt, nTimeout);
    		LOG.logDebug("NETDBG: factoryimpl4 return from connect to tgt");

            LOG.logInfo("Socket created" + ( (sSource == null) ? "" : (" from " + sSource)) + " to " + sTarget + " at port " + nPort);
            return socket;
        }

        SSLSocketFactory factory = null;

        // Get the SSL factory.
        try {
        	LOG.logDebug("NETDBG: factoryimpl4 using ssl, fullpath is " + sFullPath);
            // A fresh context, and so a fresh key store load, is built on every call. Any failure
            // there, including a wrong key store path or password, reaches the caller as an
            // IOException that carries only the original message.
            SSLContext ctx = setupContext(sFullPath);

            factory = ctx.getSocketFactory();
        }
        catch (Exception e)
        {
            throw new IOException( e.getMessage() );
        }

    	LOG.logDebug("NETDBG: factoryimpl4 about to create SSL socket!");
        // Created unconnected so that the same bind-then-connect steps as for the plain socket can
        // apply.
        SSLSocket s = (SSLSocket) factory.createSocket();
    	LOG.logDebug("NETDBG: factoryimpl4 SSL socket created!!");
		LOG.logDebug("NETDBG: factoryimpl4 about to bind src");
        s.bind(src);
		LOG.logDebug("NETDBG: factoryimpl4 return from bind src");

		LOG.logDebug("NETDBG: factoryimpl4 about to connect to tgt");
		s.connect(tgt, nTimeout);
		LOG.logDebug("NETDBG: factoryimpl4 return from connect to tgt");

        LOG.logInfo("SSLSocket created" + ( (sSource == null) ? "" : (" from " + sSource)) + " to " + sTarget + " at port " + nPort);
        // Client mode has to be set before startHandshake below, because the handshake fixes the
        // mode.
        s.setUseClientMode(true);

        String[] saSuites = s.getSupportedCipherSuites();

        if ( LOG.isDebugEnabled() )
        {
            for(int a = 0; a < saSuites.length; a++)
            {
                LOG.debug("Supported Cipher Suite " + a + " = " + saSuites[a]);
            }
        }

        String[] saOldSuites = s.getEnabledCipherSuites();

        // Scratch array sized to the supported list; only its first jNew slots get filled, and
        // only those are copied out below.
        String[] saNewSuites = new String[saSuites.length];

        int jNew = 0;

        // Don't allow ANON, RC4

        for(int i = 0; i < saOldSuites.length; i++)
        {
            // A suite is kept only if its name contains neither _anon_ nor _RC4_. For example, the
            // enabled list {TLS_DH_anon_WITH_AES_128_CBC_SHA, SSL_RSA_WITH_RC4_128_SHA,
            // TLS_RSA_WITH_AES_128_CBC_SHA} leaves jNew = 1, holding only the last suite.
            if(     ( saOldSuites[i].indexOf("_anon_") < 0 )
                   && ( saOldSuites[i].indexOf("_RC4_")  < 0 ) )
            {
                saNewSuites[jNew++] = saOldSuites[i];
            }
        }

        // Trims the list to exactly jNew entries, so no empty tail slots reach
        // setEnabledCipherSuites.
        String[] saEnabledSuites = new String[jNew];

        System.arraycopy(saNewSuites, 0, saEnabledSuites, 0, jNew);

        // This must happen before startHandshake, which negotiates only from the enabled list; if
        // every suite was filtered out, the handshake fails.
        s.setEnabledCipherSuites(saEnabledSuites);

        if ( LOG.isDebugEnabled() )
        {
            String[] saCipherSuites = s.getEnabledCipherSuites();

            for(int c = 0; c < saCipherSuites.length; c++)
            {
                LOG.debug("Enabled Cipher Suite " + c + " = " + saCipherSuites[c]);
            }
        }

        // Synchronous version.
        s.startHandshake();

        // Manually validate the certificate.
        try
        {
            // Runs only after the handshake, because it reads the negotiated session's
            // certificates. Any rejection is logged and rethrown as a new IOException with the
            // same message but without the cause.
            validateCertImpl(s);
        }
        catch (Exception e)
        {
            LOG.error("SSLSocket handshake error:" + e.getMessage(), e );
            throw new IOException( e.getMessage() );
        }

        LOG.logInfo("SSLSocket validated" + " from " + sSource + " to " + sTarget + " at port " + nPort);

        return s;
    } // createSocketImpl

    /**
     *  Validate a Socket. Synchronous version.
     *
     *  Logs an error and throws an IOException if the certificate is invalid.
     */
    @Override
    public void validateCertImpl(Socket socket)
    throws IOException
    {
        LOG.debug("Entering validateCert");

        // Any socket that is not an SSLSocket returns without a check, so plain sockets pass
        // silently.
        if(socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket)socket;

            X509Certificate[] acerts = null;

            String sPost = "";

            SSLSession session = sslSocket.getSession();

            // A null session is only logged, and the method then returns without throwing.
            if ( session == null )
            {
                LOG.warn( "Error in SSL handshake protocol - getSession returned null");
            }
            else
            {
                LOG.debug("Cipher suite used:" + session.getCipherSuite());
                LOG.info("Socket secured by " + TLS_VERSION);

                try
                {
                    // Throws when the peer sent no verified chain; that case becomes an
                    // IOException that keeps the cause. Element 0 is the peer's own certificate.
                    acerts = (X509Certificate[]) session.getPeerCertificates();
                }
                catch (SSLPeerUnverifiedException e)
                {
                    sPost =  "Error - invalid certificate:" + e.getMessage();
                    LOG.error(sPost, e );
                    throw new IOException(sPost, e);
                }

                String dn =
                        acerts[0].getSubjectDN().getName();
                BigInteger bi =
                        acerts[0].getSerialNumber();
                LOG.debug("Received a certificate from:" + dn);

                // Rejects the peer unless one OU marker appears in the DN at an index above 0 and
                // the serial equals m_biSerialNumber; with no cached serial, every peer is
                // rejected. For example, "CN=x, OU=Omni Development, O=y" with the cached serial
                // passes, but serial 1 against a cached 2 fails. The trailing comma in each marker
                // means that OU must be followed by another component.
                if ( (dn.indexOf("OU=Omni Development,") <= 0 &&
                      dn.indexOf("OU=ReplicatorCertificate,") <= 0 ) ||
                     m_biSerialNumber == null ||
                     m_biSerialNumber.compareTo(bi) != 0)
                {
                    sPost =  "Error - invalid certificate:" + dn
                        + ", serial=" + bi.toString();
                    LOG.logError(sPost);
                    throw new IOException(sPost);
                }
                return;
            }
        }
    }

    /**
     * Create a Server Socket. For ssl, use an SSLServerSocket.
     *
     * @param bUseSSLEncryption - if true, create SSLServerSocket
     *                            if false, create a standard ServerSocket.
     *
     * @return a SSLServerSocket or ServerSocket ( throws IOException if error)
     */
    @Override
    public ServerSocket createServerSocketImpl
    ( int nPort
    , int nMaxClients
    , boolean bUseSSLAuth
    , boolean bUseSSLEncryption
    , String sFullPath )
    throws IOException
    {
        if ( !bUseSSLEncryption )
        {
            LOG.debug("Creating non-SSL server socket");
            // nMaxClients becomes the accept backlog, the queue length for pending connections.
            return new ServerSocket(nPort, nMaxClients);
        }

        SSLServerSocketFactory factory = null;

        if ( LOG.isDebugEnabled() )
        {
            Provider[] aProv = Security.getProviders();
            for(int i = 0; i < aProv.length; i++)
            {
                LOG.debug("Security Provider " + i + " = " + aProv[i]);
            }
        }

        try
        {
        	String sPropOSArch = System.getProperty("os.arch");
        	if(sPropOSArch.equals("390")) {
                SSLContext ctx = setupContext(sFullPath);
                factory = ctx.getServerSocketFactory();
        	} else {
                SSLContext ctx = setupContext(sFullPath);
                factory = ctx.getServerSocketFactory();
        	}
        }
        catch (Exception e)
        {
            // Context failures, such as a missing omnicert or a wrong password, surface here with
            // only their message.
            throw new IOException( e.getMessage() );
        }

        LOG.logInfo("Creating SSL server socket");
        // The port is bound immediately; the settings below apply to connections accepted
        // afterwards.
        ServerSocket ss = factory.createServerSocket(nPort, nMaxClients);

        SSLServerSocket s = (SSLServerSocket)ss;

        // Client certificates are required on every accepted connection, whatever bUseSSLAuth
        // says; a client without one fails the handshake.
        s.setNeedClientAuth(true);
        s.setUseClientMode(false);

        String[] saSuites = s.getSupportedCipherSuites();

        if ( LOG.isDebugEnabled() )
        {
            for(int a = 0; a < saSuites.length; a++)
            {
                LOG.debug("Supported Cipher Suite " + a + " = " + saSuites[a]);
            }
        }

        // Same anonymous and RC4 filtering as for client sockets, applied before any connection is
        // accepted.
        String[] saOldSuites = s.getEnabledCipherSuites();

        String[] saNewSuites = new String[saSuites.length];

        int jNew = 0;

        // Don't allow ANON, RC4

        for(int i = 0; i < saOldSuites.length; i++)
        {
            if(     ( saOldSuites[i].indexOf("_anon_") < 0 )
                    && ( saOldSuites[i].indexOf("_RC4_")  < 0 ) )
            {
                saNewSuites[jNew++] = saOldSuites[i];
            }
        }

        String[] saEnabledSuites = new String[jNew];

        System.arraycopy(saNewSuites, 0, saEnabledSuites, 0, jNew);

        s.setEnabledCipherSuites(saEnabledSuites);

        if ( LOG.isDebugEnabled() )
        {
            String[] saCipherSuites = s.getEnabledCipherSuites();

            for(int c = 0; c < saCipherSuites.length; c++)
            {
                LOG.debug("Enabled Cipher Suite " + c + " = " + saCipherSuites[c]);
            }
        }

        return s;
    } // createServerSocketImpl

    /**
     * Builds a TLSv1.2 context whose key and trust managers both come from one JKS store. This is
     * the only place m_biSerialNumber is set, so validation can pass only after this has run with
     * a store that holds omnirsa.
     */
    private static SSLContext setupContext(String path) throws Exception
    {
        // scrambled key store password
        byte[] bPassword = {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};

        // The result serves both as the key store password and as the password of the keys inside
        // the store.
        String password = Scramble.unScrambleFromBA(bPassword);

        String sPropOSArch = System.getProperty("os.arch");
		String sPropOSName = System.getProperty("os.name");
        String sDefKMFAlg = KeyManagerFactory.getDefaultAlgorithm();
        String sDefTMFAlg = TrustManagerFactory.getDefaultAlgorithm();
        String sX509;
        String sProvider;

        // Chooses IBM names on arch 390, AIX or OS/400 and Sun names elsewhere. The next test
        // resets every OS except OS/400 to DEFAULT, so Linux, for example, gets the JVM's default
        // KMF and TMF algorithms and no named provider, while OS/400 uses IbmX509 from IBMJSSE2.
        if ( sPropOSArch.equals("390") || sPropOSName.equals("AIX") || sPropOSName.equals("OS/400"))
        {
			sX509     = "IbmX509";
			sProvider = "IBMJSSE2";
        }
        else
        {
          	sX509     = "SunX509";
            sProvider = "SunJSSE";
		}

		// Only OS/400 uses the named provider
        if ( !sPropOSName.equals("OS/400") ) {
        	sProvider = "DEFAULT";
        }

        LOG.logInfo("Using Provider " + sProvider + ", and X509 class " + sX509);
        LOG.logInfo("The default KMF alg is " + sDefKMFAlg + ", and TMF alg is " + sDefTMFAlg);

        KeyManagerFactory kmf;
        TrustManagerFactory tmf;
        SSLContext ctx;

        if ( sProvider.equals("DEFAULT") ) {
      	  kmf = KeyManagerFactory.getInstance(sDefKMFAlg);
      	  tmf = TrustManagerFactory.getInstance(sDefTMFAlg);
      	  ctx = SSLContext.getInstance(TLS_VERSION);
        } else {
            kmf = KeyManagerFactory.getInstance(sX509, sProvider);
            tmf = TrustManagerFactory.getInstance(sX509, sProvider);
            ctx = SSLContext.getInstance(TLS_VERSION, sProvider);
        }

      KeyStore ks = KeyStore.getInstance("JKS");

      InputStream is;

      // "resource:" is 9 characters long, so "resource:/certs/omnicert" loads /certs/omnicert from
      // the classpath, and there the path names the store itself. The file branch instead appends
      // omnicert to path, so the path must end with a separator: "conf/" gives conf/omnicert, and
      // null gives omnicert in the working directory.
      if(path != null && path.startsWith("resource:")) {
    	  // key store from the classpath
    	  is = OmniSocketFactoryImpl14.class.getResourceAsStream(path.substring(9));
      }
      else {
    	  // key store from the file system
        is = new FileInputStream(((path == null) ? "" : path)
                                 + "omnicert");
      }

      try {
          // A null stream, as from a missing classpath resource, makes load create an empty store
          // instead of failing; omnirsa is then not found and no serial is cached.
          ks.load(is, password.toCharArray());
      } finally {
          // The finally block closes the stream even when load throws on a wrong password or a
          // corrupt file.
          if (is != null) {
              is.close();
          }
      }

      kmf.init(ks, password.toCharArray());
      // The same store serves as the trust store, so peers are trusted only through certificates
      // held in omnicert.
      tmf.init(ks);
      // A null SecureRandom makes the context use the default source of randomness.
      ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

      // Get the serial number, if not obtained yet.
      if (m_biSerialNumber == null)
      {
          // Get the server certificate for validation.
          Certificate cert = ks.getCertificate("omnirsa");

          // The serial is cached only once a store has an X509 entry under omnirsa, and until then
          // each call tries again. After that, later stores never replace it, even if they hold a
          // different omnirsa.
          if ( cert != null && cert instanceof X509Certificate)
          {
              X509Certificate x509cert = (X509Certificate) cert;

              m_biSerialNumber = x509cert.getSerialNumber();

              LOG.debug("Certificate serial number="
                + m_biSerialNumber.toString());
              LOG.logInfo("Valid certificate found");
          }
          else
          {
              LOG.logInfo("Certificate omnirsa not found in omnicert");
          }
      }
      else
      {
          LOG.debug("Existing serial number = "
                + m_biSerialNumber.toString());

          LOG.debug("Existing serial number used");
      }

      return ctx;
    } // setupContext

    /**
     * This event (for Asynchronous TLS) is broadcast when the TLS handshake
     * has been completed.
     *
     * We re-verify the identity, but we trust that the hand-shake protocol
     * has been executed properly -- session keys, etc.
     */
    @Override
    public void handshakeCompleted(HandshakeCompletedEvent hcEvent)
    {
    	String sPost = "";

        LOG.logInfo("HCL:Cipher Suite used = " + hcEvent.getCipherSuite() );

        SSLSocket socket = hcEvent.getSocket();

        X509Certificate[] acerts = null;

        SSLSession session = hcEvent.getSession();

        try
        {
            // Unlike validateCertImpl, a failure here posts the message and returns instead of
            // throwing, since a listener callback has no caller to throw to.
            acerts = (X509Certificate[]) hcEvent.getPeerCertificates();
        }
        catch (SSLPeerUnverifiedException e)
        {
        	sPost =  e.getMessage();
            LOG.error("Error - invalid certificate: " + sPost, e);
            m_tseHSComplete.post(sPost);
            return;
        }

        String dn =
                acerts[0].getSubjectDN().getName();
        BigInteger bi =
                acerts[0].getSerialNumber();

        LOG.debug("Received a certificate from:" + dn);
        LOG.debug("Certificate serial number=" + bi.toString());

        // Same acceptance rule as validateCertImpl; each return path posts to m_tseHSComplete
        // exactly once.
        if ( (dn.indexOf("OU=Omni Development,") <= 0 &&
              dn.indexOf("OU=ReplicatorCertificate,") <= 0 ) ||
             m_biSerialNumber == null ||
             m_biSerialNumber.compareTo(bi) != 0)
        {
            sPost =  "Error - invalid certificate:" + dn
                + ", serial=" + bi.toString();
            LOG.logError(sPost);
            m_tseHSComplete.post(sPost);
            return;
        }
        m_tseHSComplete.post(sPost);
        return;
    }

} // OmniSocketFactoryImpl14
