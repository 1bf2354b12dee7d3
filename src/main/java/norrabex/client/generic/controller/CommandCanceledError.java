package norrabex.client.generic.controller;

/**
 * Error set as the result of a <code>QueueableCommandIF</code>
 * which was queued and then canceled.
 */
public class CommandCanceledError extends Error {
  /**
   * Extends Error, so handlers that catch Exception do not catch it.
   */
  private static final long serialVersionUID = 6661766251710571757L;
}
