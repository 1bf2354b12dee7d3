package norrabex.protocol.CLiP;

/**
 * {@link norrabex.protocol.CLiP.BaseTextClient}[s] call one of the tracer
 * methods once they process the corresponding commands & responses
 */
public interface CLiPCommandTraceIF {
    /**
     * invoked, if the following command and their responses must be
     * traced
     *
     * @param    aCommand        part of the command to be traced
     */
    void setCommand(String aCommand);

    /**
     * invoked, if a command is sent to the CLiPd
     *
     * @param    aMessage        the message sent to the CLiPd
     */
    void send(String aMessage);

    /**
     * invoked, if a response is received from the CLiPd
     *
     * @param    aMessage        a received message
     */
    void receive(String aMessage);

    /**
     * invoked, if an EOM (end of message) is received.
     */
    void eom();
}
