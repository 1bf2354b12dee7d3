package norrabex.oe.applier.kafka.security.basicauth;

import java.net.URL;
import java.util.Map;

/**
 * Basic authentication credentials taken from the user info of the server URL
 * (http://user:password@host:port).
 */
public class UrlBasicAuthCredentialProvider implements BasicAuthCredentialProvider {

  @Override
  public String alias() {
    return "URL";
  }

  @Override
  public void configure(Map<String, ?> configs) {
  }

  @Override
  public String getUserInfo(URL url) {
    return url.getUserInfo();
  }
}
