package norrabex.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtil
{
   /**
    * Caches the local host name in the given system property. An empty property counts as unset,
    * and a lookup failure leaves the property untouched.
    */
   public static String discoverLocalHostName(String sPropKey) throws UnknownHostException
   {
      String sLocalHost = System.getProperty(sPropKey, "");
      if (!"".equals(sLocalHost))
         return sLocalHost;

      sLocalHost = InetAddress.getLocalHost().getHostName();
      System.setProperty(sPropKey, sLocalHost);
      return sLocalHost;
   }
}
