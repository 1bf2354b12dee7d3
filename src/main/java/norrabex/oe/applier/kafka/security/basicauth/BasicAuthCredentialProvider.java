package norrabex.oe.applier.kafka.security.basicauth;

import java.net.URL;

import org.apache.kafka.common.Configurable;

/**
 * <code>BasicAuthCredentialProvider</code> is used to determine the
 * <code>userInfo</code> for HTTP Basic authentication.
 * <p>
 *   The implementations are responsible for implementing
 *   {@link #configure(java.util.Map)} to do any custom configuration required
 *   before use, {@link #alias()} to provide an alias for the custom
 *   implementation that can be referenced in the configuration, and
 *   {@link #getUserInfo(URL)} to provide the actual
 *   <code>userInfo</code>.
 * </p>
 */
public interface BasicAuthCredentialProvider extends Configurable {

  /**
   * Must equal the configured credential source exactly and case-sensitively, because the factory
   * selects a provider by comparing with equals.
   */
  public String alias();

  /**
   * Returns the userInfo string for Basic authentication against this URL.
   */
  public String getUserInfo(URL url);
}
