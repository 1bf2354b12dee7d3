package norrabex.oe.applier.kafka.security.basicauth;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Basic authentication credentials inherited from the Kafka client's SASL login: the username and
 * password options of sasl.jaas.config.
 */
public class SaslBasicAuthCredentialProvider implements BasicAuthCredentialProvider {

  private static final Pattern USERNAME = Pattern.compile("username\\s*=\\s*\"([^\"]*)\"");
  private static final Pattern PASSWORD = Pattern.compile("password\\s*=\\s*\"([^\"]*)\"");

  private String userInfo;

  @Override
  public String alias() {
    return "SASL_INHERIT";
  }

  @Override
  public void configure(Map<String, ?> configs) {
    Object jaas = configs.get("sasl.jaas.config");
    if (jaas == null) {
      throw new IllegalArgumentException("sasl.jaas.config must be set for SASL_INHERIT credentials");
    }
    String text = jaas instanceof org.apache.kafka.common.config.types.Password
        ? ((org.apache.kafka.common.config.types.Password) jaas).value() : jaas.toString();
    Matcher user = USERNAME.matcher(text);
    Matcher password = PASSWORD.matcher(text);
    if (!user.find() || !password.find()) {
      throw new IllegalArgumentException("sasl.jaas.config has no username and password");
    }
    userInfo = user.group(1) + ":" + password.group(1);
  }

  @Override
  public String getUserInfo(URL url) {
    return userInfo;
  }
}
