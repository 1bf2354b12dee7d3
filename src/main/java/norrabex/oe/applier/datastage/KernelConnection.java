package norrabex.oe.applier.datastage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.NetUtil;

/**
 * Class for managing the Datastage Kernel connection.
 *
 */

final class KernelConnection {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    // Message Protocol String from DataStage Kernel
    private static final String MSG_CONNECT_OK = "+Connect Ok";

    // Socket connection management fields.
    private int CYCLE_WAIT_TIME = 5000;
    final int m_listenPort;

    final ApplyStage m_applyStage;
    ServerSocket m_listenSocket = null;
    Socket m_kernelSocket = null;
    ObjectOutputStream m_objOsKernel = null;
    ObjectInputStream m_objIsKernel = null;


    KernelConnection(ApplyStage applyStage, int portNo)
    {
        m_applyStage = applyStage;
        m_listenPort = portNo;
    }

    /**
     * Opens the socket connection to the Kernel and reads the connect reply from it.
     * Returns true if open successful,
     * Returns false if the job is stopped before the kernel connects to the socket.
     *
     * @return true = open successful, false = opening terminated by job stop.
     * @throws DsApplyException if an error occurs.
     */
    boolean open() throws DsApplyException
    {
        m_kernelSocket = null;
        try {
            m_kernelSocket = getKernelClientSocket();
            if ( m_kernelSocket != null )
            {
                // Don't let the socket time out now.
                m_kernelSocket.setSoTimeout(10000);
                m_objOsKernel = getKernelObjectOutputStream();
                // Must send data to kernel before getting object input stream.
                sendMessage (MSG_CONNECT_OK);
                m_objIsKernel = getKernelObjectInputStream();

                readConnectOkMsg();
                m_applyStage.info (omniMessages.AS_OPENED_KERNEL_CONN());
                // Make sure the Kernel gets a chance to make a connection.
                try { Thread.sleep(1000); } catch (InterruptedException ie) {}
            }
        } catch (DsApplyException dsae) {
            // Sequence was cut short using closeSocket will set the fields to null and avoid invalid state.
            closeSocket();
            throw dsae;
        } catch (SocketException se) {
            String sMsg = omniMessages.AS_SOCKET_TIMEOUT(new Object[]{se.toString()});
            closeSocket();
            throw new DsApplyException(sMsg);
        }
        // m_kernelSocket is null if the job was stopped
        // while waiting for the kernel to connect.
        return (m_kernelSocket!=null);
    }

    boolean isOpen() {
        return (m_kernelSocket != null);
    }

    /*
     * Attempts to get the next message from the Kernel.
     * Returns Null if nothing waiting.
     */
    Object getNextMessage() throws DsApplyException
    {
        Object objMsg = null;
        try {
            objMsg = m_objIsKernel.readObject();
        } catch (InterruptedIOException iioe) {
            // Timeout, nothing available to read for now.
        } catch (IOException ioe) {
            String sMsg = omniMessages.AS_IOERROR_SOCKET_IS(new Object[]{ioe.toString()});
            throw new DsApplyException(sMsg,DsApplyException.LOST_CONNECTION);
        } catch (ClassNotFoundException cnfe) {
            String sMsg = omniMessages.AS_CLASSNOTFOUND_IS(new Object[]{cnfe.toString()});
            throw new DsApplyException(sMsg);
        }
        return objMsg;
    }

    void sendMessage(String sMessage)
        throws DsApplyException
    {
        if (m_applyStage.isTraceOn()) {
            m_applyStage.trace(omniMessages.AS_SEND_KERNEL_MSG(new Object[]{sMessage}));
        }
        try {
            m_objOsKernel.writeObject(sMessage);
            m_objOsKernel.flush();
        } catch (IOException ioe) {
            Object [] args = { sMessage, ioe.getMessage() };
            String sMsg = omniMessages.AS_ERROR_SEND_KERNEL_MSG(args);
            try {
                m_objOsKernel.close();
            } catch (IOException ioe2) {
                m_applyStage.warn(omniMessages.AS_ERROR_CLOSE_KERNEL_CONN(new Object[]{ioe2.toString()}));
            }
            m_objOsKernel = null;
            throw new DsApplyException(sMsg, DsApplyException.LOST_CONNECTION);
        }
    }

    void close()
    {
        closeSocket();
    }

    /**
     * Creates/gets a server socket and listens for client socket connection.
     * The server socket times out every CYCLE_WAIT_TIME so the job stop state can be checked
     * between attempts to accept a connection.
     * Returns kernelSocket = Null if job shutting down. Returns Socket otherwise.
     *
     * @return Socket for connecting to Kernel.
     * @throws DsApplyException
     */
    private Socket getKernelClientSocket()
        throws DsApplyException
    {
        Socket kernelSocket = null;

        try {
            if (m_listenSocket == null) {
                if (m_applyStage.isTraceOn()) {
                    m_applyStage.trace(omniMessages.AS_ACQUIRING_SERVER_SOCKET(new Object[]{Integer.valueOf(m_listenPort)}));
                }
                m_listenSocket = new ServerSocket(m_listenPort);
            }
        } catch (IOException e1) {
            Object [] args = {Integer.valueOf(m_listenPort), e1.toString()};
            String sMsg = omniMessages.AS_SERVER_SOCKET_OPEN_ERROR(args);
            throw new DsApplyException(sMsg);
        }
        try {
            m_listenSocket.setSoTimeout(CYCLE_WAIT_TIME);
        } catch (SocketException se2) {
            Object [] args = {Integer.valueOf(CYCLE_WAIT_TIME), se2.toString()};
            String sMsg = omniMessages.AS_SETTING_TIMEOUT_ERROR(args);
            throw new DsApplyException(sMsg);
        }

        boolean bConnected = false;
        if (m_applyStage.isTraceOn()) {
            m_applyStage.trace(omniMessages.AS_WAIT_CLIENT_CONN());
        }
        while (!bConnected && !m_applyStage.isJobStopped() ) {
            try {
                kernelSocket = m_listenSocket.accept();
                bConnected = true;
            } catch (InterruptedIOException iioe) {
                // This may not be an error if the server socket timeout has been set.
            } catch (IOException e9) {
                String sMsg = omniMessages.AS_IOERROR_ACCEPT_CLIENT(new Object[]{e9.toString()});
                throw new DsApplyException(sMsg,DsApplyException.LOST_CONNECTION);
            }
        }
        return kernelSocket;
    }


    /**
     * Attempts to create an object output stream on the kernel socket and flushes its header.
     *
     * @return ObjectOutputStream
     * @throws DsApplyException
     */
    private ObjectOutputStream getKernelObjectOutputStream()
            throws DsApplyException
    {
        ObjectOutputStream objOs = null;
        if (m_applyStage.isTraceOn()) {
            m_applyStage.trace (omniMessages.AS_ACQUIRING_OS());
        }
        try {
            objOs = new ObjectOutputStream(new BufferedOutputStream(m_kernelSocket.getOutputStream()));
        } catch (IOException ioe) {
            String sMsg = omniMessages.AS_IOERROR_OS(new Object[]{ioe.toString()});
            throw new DsApplyException(sMsg,DsApplyException.LOST_CONNECTION);
        }
        try {
            objOs.flush();
        } catch (IOException ioe2) {
            String sMsg = omniMessages.AS_IOERROR_FLUSH_OS(new Object[]{ioe2.toString()});
            throw new DsApplyException(sMsg,DsApplyException.LOST_CONNECTION);
        }
        return objOs;
    }


    /**
     * Attempts to create an object input stream on the kernel socket.
     *
     * @return ObjectInputStream.
     * @throws DsApplyException
     */
    private ObjectInputStream getKernelObjectInputStream()
            throws DsApplyException
    {
        ObjectInputStream objIs = null;
        if (m_applyStage.isTraceOn()) { m_applyStage.trace(omniMessages.AS_ACQUIRING_IS()); }
        try {
            objIs = new ObjectInputStream (new BufferedInputStream(m_kernelSocket.getInputStream()));
            objIs.setObjectInputFilter(NetUtil.SOCKET_OBJECT_FILTER);
        } catch (IOException ioe) {
            String sMsg = omniMessages.AS_IOERROR_CREATE_OIS(new Object[]{ioe.toString()});
            throw new DsApplyException(sMsg, DsApplyException.LOST_CONNECTION);
        }
        return objIs;
    }

    /**
     * Attempts to accept a protocol start message from the Kernel.
     *
     * @throws DsApplyException
     */
    private void readConnectOkMsg()
            throws DsApplyException
    {
        Object input = null;
        String sReply;
        if (m_applyStage.isTraceOn()) { m_applyStage.trace(omniMessages.AS_READING_OBJ_FROM_KERNEL()); }
        try {
            input = m_objIsKernel.readObject();
        } catch (IOException ioe) {
            String sMsg = omniMessages.AS_IOERROR_READ_OBJ(new Object[]{ioe.toString()});
            throw new DsApplyException(sMsg,DsApplyException.LOST_CONNECTION);
        } catch (ClassNotFoundException cnfe) {
            String sMsg = omniMessages.AS_CLASSNOTFOUND_READ_OBJ(new Object[]{cnfe.toString()});
            throw new DsApplyException(sMsg);
        }
        if (input==null) {
            String sMsg = omniMessages.AS_READ_NULL_OBJ();
            throw new DsApplyException(sMsg);
        } else if (input instanceof String) {
            sReply = (String)input;
            if (m_applyStage.isTraceOn()) { m_applyStage.trace(omniMessages.AS_KERNEL_REPLY(new Object[]{sReply})); }
        } else {
            String sMsg = omniMessages.AS_UNEXPECTED_CONNECT_REPLY(new Object[]{input.toString()});
            throw new DsApplyException(sMsg);
        }
        if (!sReply.equals(MSG_CONNECT_OK)) {
            String sMsg = omniMessages.AS_UNEXPECTED_CONNECT_REPLY2(new Object[]{sReply});
            throw new DsApplyException(sMsg);
        }
    }


    /**
     * Closes the connection.
     */
    private void closeSocket()
    {
        try {
            if (m_objIsKernel != null) {
                m_objIsKernel.close();
            }
        }
        catch(IOException ioe){
            m_applyStage.warn(omniMessages.AS_IOERROR_CLOSE_OIS(new Object[]{ioe.toString()}));
        }
        m_objIsKernel = null;
        try {
            if (m_objOsKernel != null) {
                m_objOsKernel.close();
            }
        } catch (IOException ioe2) {
            m_applyStage.warn(omniMessages.AS_IOERROR_CLOSE_OOS(new Object[]{ioe2.toString()}));
        }
        m_objOsKernel = null;
        try {
            if (m_kernelSocket != null) {
                m_kernelSocket.close();
            }
        } catch (IOException ioe3) {
            m_applyStage.warn(omniMessages.AS_IOERROR_CLOSE_SOCKET(new Object[]{ioe3.toString()}));
        }
        m_kernelSocket = null;
        try {
            if (m_listenSocket != null) {
                m_listenSocket.close();
            }
        } catch (IOException e9) {
            m_applyStage.warn(omniMessages.AS_IOERROR_CLOSE_SERVER_SOCKET(new Object[]{e9.toString()}));
        }
        m_listenSocket = null;
        m_applyStage.info(omniMessages.AS_CLOSED_KERNEL_CONN());
    }
}
