package norrabex.util;

import java.io.ObjectInputFilter;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtil
{
   /**
    * The classes that the product's own object streams between its processes carry: its messages,
    * packets and rows with their strings, boxed numbers, arrays and collections. Set on each
    * ObjectInputStream that reads from a socket; any other class is refused.
    */
   public static final ObjectInputFilter SOCKET_OBJECT_FILTER =
      ObjectInputFilter.Config.createFilter("norrabex.**;java.lang.*;java.util.*;!*");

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
