/*
 * Message type with no payload; its text form is its class name.
 */
package norrabex.oe.support;

public class SocketDisconnectMessage extends AbstractMessage
{
    static final long serialVersionUID = 6173736884560014217L;
    public String toString()
    {
        return "SocketDisconnectMessage";
    }
}
