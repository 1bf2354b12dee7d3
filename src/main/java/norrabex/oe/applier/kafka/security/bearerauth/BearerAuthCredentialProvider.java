package norrabex.oe.applier.kafka.security.bearerauth;

import java.net.URL;

import org.apache.kafka.common.Configurable;

/**
 * <code>BearerAuthCredentialProvider</code> is used by the client
 * to retrieve a bearer auth token used to access the server with.
 * <p>
 *   The implementations are responsible for implementing
 *   {@link #configure(java.util.Map)} to do any custom configuration required
 *   before use, {@link #alias()} to provide an alias for the custom
 *   implementation that can be referenced in the configuration, and
 *   {@link #getBearerToken(URL)} to provide the actual
 *   <code>Bearer Token</code>.
 * </p>
 */
public interface BearerAuthCredentialProvider extends Configurable {

  /**
   * Name used to select this provider from configuration; keep it unique among providers.
   */
  public String alias();

  /**
   * Receives the target URL, so a provider may return a different token per server.
   */
  public String getBearerToken(URL url);
}
