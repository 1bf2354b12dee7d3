/*
 * Runs the listener side of the CLiP text conversation. accept loops over handle, which matches
 * the current request line against ServerTextConstants patterns, asks the ListenerSessionIF for
 * the answer and writes it with sendLine, closing each reply with eom. A session that has no
 * current line yet gets the hello greeting without being asked. Quit and shutdown requests end the
 * loop, while command and parse failures are sent back as error replies and the loop goes on.
 */
package norrabex.protocol.CLiP;

import java.io.IOException;
import java.util.Iterator;

import norrabex.client.generic.api.ListenerSessionIF;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.ComponentStatus;
import norrabex.protocol.CLiP.generated.HelloListenerResult;
import norrabex.protocol.CLiP.generated.HostInfo;
import norrabex.protocol.CLiP.generated.ListenerStatus;
import norrabex.protocol.CommandError;
import norrabex.protocol.ParseException;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;

/**
 * The server side ListenerTextServer talks to a ListenerTextClient.
 * 
 * @see ListenerTextClient
 */
public class ListenerTextServer extends BaseTextServer {
  /** Class source for traces. */
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ListenerTextServer.class);

  /**
   * Supplies every answer; handle only formats what it returns.
   */
  private ListenerSessionIF mSessionImpl;

  public ListenerTextServer(TransportIF aTransport, ListenerSessionIF aSessionImpl)
        throws IOException {
    super(aTransport);
    mSessionImpl = aSessionImpl;
  }


  public void accept() throws IOException, ServerError {
    try {
      while (true) {
        try {
          if (!handle())
            return;
        }
        catch (CommandError x) {
          // The error reply is made of the exception's lines, and the loop then moves on to the
          // next request instead of ending the session.
          setError();
          for (Iterator<String> i = x.getLines().iterator(); i.hasNext();)
            sendLine(i.next());
          eom();
        }
        catch (ParseException x) {
          setError();
          for (Iterator<String> i = x.getLines().iterator(); i.hasNext();)
            sendLine(i.next());
          eom();
        }

        waitLine();
      }

    }
    catch (IOException x) {
      // An IOException ends the session: it is logged and rethrown to the caller.
      LOG.error(x.toString(), x);
      throw x;
    }
  }


  public boolean handle() throws IOException, CommandError, ServerError {
    // A null mLine is answered with the greeting, whose port and revision are what
    // ListenerTextClient.hello reads back as its two groups.
    if (mLine == null) {
      HelloListenerResult hlr = mSessionImpl.hello();
      sendLine(ServerTextConstants.FORMAT_HELLO_LISTENER, new Object[] {new Integer(hlr.getPort()),
            hlr.getRevision()});
    }
    else if (parse(ServerTextConstants.REGEX_GET_HOSTINFO)) {
      HostInfo hi = mSessionImpl.getHostInfo();
      sendLine(ServerTextConstants.FORMAT_HOST_INFO, new Object[] {hi.getOs(), hi.getOsVersion(),
            hi.getJvmVersion(), Integer.valueOf(hi.getGmtOffset()), hi.getUserDir(),
            hi.getPathSeparator(), hi.getFileSeparator()});
    }
    else if (parse(ServerTextConstants.REGEX_STATUS_LISTENER)) {
      ListenerStatus ls = mSessionImpl.getStatus();
      sendLine(ServerTextConstants.FORMAT_LISTENER_STATUS, new Object[] {ls.getName(), ls.getRevision(),
            ls.getDate()});
      {
        boolean isFirst = true;
        for (Iterator<ComponentStatus> i = ls.getComponentStatus().iterator(); i.hasNext();) {
          ComponentStatus cs = i.next();
          // A blank line goes between components, which is what ListenerTextClient.getStatus uses
          // to end each component's extra text.
          if (!isFirst)
            sendLine("");
          else
            isFirst = false;

          sendLine(ServerTextConstants.FORMAT_LINE_TAGGED, new Object[] {"Component:", cs.getName()});
          sendLine(ServerTextConstants.FORMAT_LINE_TAGGED, new Object[] {"Description:", cs.getDescription()});
          sendLine(ServerTextConstants.FORMAT_LINE_TAGGED, new Object[] {"State:", cs.getStatus()});
          for (Iterator<String> j = cs.getExtraText().iterator(); j.hasNext();) {
            sendLine(j.next());
          }
        }
      }
    }
    else if (parse(ServerTextConstants.REGEX_BYE_LISTENER)) {
      // Quit and shutdown return false before eom is reached, which makes accept return.
      mSessionImpl.bye(false);
      return false;
    }
    else if (parse(ServerTextConstants.REGEX_SHUTDOWN_LISTENER)) {
      mSessionImpl.bye(true);
      return false;
    }

    // A line matching none of the patterns also reaches this point and gets an empty reply rather
    // than an error.
    eom();
    return true;
  }

}
