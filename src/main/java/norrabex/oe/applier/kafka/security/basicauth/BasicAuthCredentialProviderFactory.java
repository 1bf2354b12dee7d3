/*
 * Picks a basic-auth credential provider by comparing a source string with the aliases of three
 * built-in providers, then configures the first match and returns it.
 */
package norrabex.oe.applier.kafka.security.basicauth;

import java.util.Map;

/**
 * <code>BasicAuthCredentialProviderFactory</code> is a factory class for
 * loading the different
 * {@link BasicAuthCredentialProvider} implementations.
 */
public class BasicAuthCredentialProviderFactory {
  /**
   * The private constructor blocks instantiation, so only the static method is used.
   */
  private BasicAuthCredentialProviderFactory() {
  }

  /**
   * Returns the loaded {@link BasicAuthCredentialProvider} for the
   * configured <code>basicAuthCredentialSource</code>.
   */
  public static BasicAuthCredentialProvider getBasicAuthCredentialProvider(
      String basicAuthCredentialSource,
      Map<String, ?> configs
  ) {
    // New instances are built on every call, so each returned provider is configured on its own.
    BasicAuthCredentialProvider [] basicAuthCredentialProviders =
        new BasicAuthCredentialProvider [] {
          new UserInfoCredentialProvider(),
          new UrlBasicAuthCredentialProvider(),
          new SaslBasicAuthCredentialProvider()
        };

    for (BasicAuthCredentialProvider basicAuthCredentialProvider :
             basicAuthCredentialProviders) {
      // The first alias that matches wins, so this array order settles duplicate aliases.
      if (basicAuthCredentialProvider.alias()
          .equals(basicAuthCredentialSource)) {
        basicAuthCredentialProvider.configure(configs);
        return basicAuthCredentialProvider;
      }
    }

    // An unmatched source gives null rather than an exception, so callers must check the result.
    return null;
  }
}
