/*
 * Keeps a per-process key/value map in static state and mirrors it to a file named after the
 * process id, in the directory given by the PROCESS_PROPERTIES kernel setting. init must run
 * exactly once before put, remove or get, which otherwise throw IllegalStateException; a second
 * init also throws. Each change rewrites the whole file through save, and all public methods are
 * synchronized on the class.
 */
package norrabex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;

public class ProcessProperties
{
   /**
    * Null until init finishes; the load fills a local map first, so a failed load leaves this
    * null.
    */
   private static HashMap<String, Object> mMap = null;
   private static File mFile = null;

   public synchronized static void init(String aProcessId)
      throws ClassNotFoundException, IOException
   {
      if (mMap != null)
         throw new IllegalStateException("already initialized");
      HashMap<String, Object> map = new HashMap<String, Object>();
      SettingsEntry entry =
         SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.PROCESS_PROPERTIES);
      String procFilename = entry.getValue() + File.separator + aProcessId + ".procprops";
      mFile = new File(procFilename);
      if (mFile.exists() == true)
      {
         FileInputStream fis = new FileInputStream(mFile);
         ObjectInputStream ois = new ObjectInputStream(fis);
         // the file holds key/value pairs terminated by a null key
         for (String key = (String) ois.readObject(); key != null; key = (String) ois.readObject())
            map.put(key, ois.readObject());
         ois.close();
         ois = null;
         fis.close();
         fis = null;
      }
      mMap = map;
   }

   public synchronized static Object put(String aKey, Object aValue)
      throws IOException
   {
      if (mMap == null)
         throw new IllegalStateException("not initialized");
      Object result = mMap.put(aKey, aValue);
      // Saves only when the stored value actually changes: putting 5 over an existing 5 writes
      // nothing, while 5 over 6, null over 6, or 5 over no entry does.
      if ((aValue != null && !aValue.equals(result)) || (aValue == null && result != null))
         save();
      return result;
   }

   public synchronized static Object remove(String aKey)
      throws IOException
   {
      if (mMap == null)
         throw new IllegalStateException("not initialized");
      Object result = mMap.remove(aKey);
      // Removing a missing key, or one mapped to null, writes nothing.
      if (result != null)
         save();
      return result;
   }

   public synchronized static Object get(String aKey)
   {
      if (mMap == null)
         throw new IllegalStateException("not initialized");
      return mMap.get(aKey);
   }

   private static void save() throws IOException
   {
      // An empty map deletes the file instead of writing one, so the next init starts empty.
      if (mMap.isEmpty())
      {
         mFile.delete();
         return;
      }

      FileOutputStream fos = new FileOutputStream(mFile);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      Set<Map.Entry<String, Object>> entries = mMap.entrySet();
      for (Map.Entry<String, Object> e : entries)
      {
         oos.writeObject(e.getKey());
         oos.writeObject(e.getValue());
      }
      // The trailing null marks the end that init's read loop stops on.
      oos.writeObject(null);
      oos.close();
      oos = null;
      fos.close();
      fos = null;
   }
}
