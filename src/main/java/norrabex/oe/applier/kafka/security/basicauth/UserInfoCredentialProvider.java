package norrabex.oe.applier.kafka.security.basicauth;

import java.net.URL;
import java.util.Map;

/**
 * Basic authentication credentials given as "user:password" in the setting basic.auth.user.info
 * (or schema.registry.basic.auth.user.info).
 */
public class UserInfoCredentialProvider implements BasicAuthCredentialProvider {

  private String userInfo;

  @Override
  public String alias() {
    return "USER_INFO";
  }

  @Override
  public void configure(Map<String, ?> configs) {
    Object value = configs.get("basic.auth.user.info");
    if (value == null) {
      value = configs.get("schema.registry.basic.auth.user.info");
    }
    userInfo = value == null ? null : value.toString();
  }

  @Override
  public String getUserInfo(URL url) {
    return userInfo;
  }
}
