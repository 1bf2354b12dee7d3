package norrabex.oe;

/**
 * Request session objects belonging to retrieve and apply threads must support this interface.
 */
public interface RequestSessionIF {

  /**
   * Returns replication session.
   *
   * @return String The replication session identifier.
   */
  public String getSessionID();

  /**
   * Returns true if the specified session matches the current
   * session.
   *
   * @param sSessionID Replication session identifier to be matched.
   * @return boolean True if the specified session matches the
   *         current session.
   */
  public boolean matchesSession(String sSessionID);
}
