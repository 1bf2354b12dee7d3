/*
 * Keeps a directory of model files, one network and one dataflow XML file per model, plus a
 * serialized map from model name to locator in metadata.ser. The constructor creates the directory
 * and rebuilds that map from the saved metadata and the files actually present. New models arrive
 * through ModelFile: call registerFile twice, write both files, then call close, which reads their
 * header elements, checks they agree, renames them and records the locator. getModel stamps the
 * access time, saves the map and populates a model from the two files. remove and getModelList
 * drop entries or list them by access time.
 */
package norrabex.client.generic.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;

import norrabex.meta2.dataflow.generated.Dataflow;
import norrabex.meta2.model.ModelException;
import norrabex.meta2.model.ModelImpl;
import norrabex.meta2.network.generated.Network;
import norrabex.msg.OmniLogger;
import norrabex.util.Assert;
import norrabex.util.REUtil;
import norrabex.util.regex.RE;
import norrabex.util.regex.REProgram;

public class ModelCache 
  implements ModelStoreIF
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelCache.class);
  /**
   * Matches a header element with modelName before version; RE_ELEMENT2 matches the reverse
   * attribute order, so close reads the name and version from different groups for each.
   */
  private static final REProgram RE_ELEMENT = REUtil.makeRE("^\\<(network|dataflow) modelName\\=\\\"([^\\\"]+)\\\" version\\=\\\"(\\d+)\\\"");
  private static final REProgram RE_ELEMENT2 = REUtil.makeRE("^\\<(network|dataflow) version\\=\\\"(\\d+)\\\" modelName\\=\\\"([^\\\"]+)\\\"");
  /**
   * Order matters: index 0, network, is the file that close builds the locator from, and the
   * length fixes how many files ModelFile must register.
   */
  private static final String[] TYPE = new String[] { "network", "dataflow" };
  
  private File mCacheDir;
  private File mMetaFile;
  private HashMap<String,CacheModelLocator> mModelMap;
  
  public ModelCache (
      File aCacheDir
  ) {
    mCacheDir = aCacheDir;
    if (!mCacheDir.exists()) Assert._assert(mCacheDir.mkdirs());
    mMetaFile = new File(mCacheDir, "metadata.ser");
    // load needs mMetaFile set first, because it checks whether that file exists.
    load();
  }
  
  /**
   * Returns null for a name not in the map.
   */
  public CacheModelLocator lookup(String aModelName) {
    return mModelMap.get(aModelName);
  }
  
  public ModelImpl getModel(
      final ModelImpl   aModelImpl,
      final CacheModelLocator aLocator
  )
      throws FileNotFoundException, ModelException
  {
    // The access time is saved before the files are read, so it is persisted even if populateModel
    // throws.
    aLocator.setAccessTime(System.currentTimeMillis());
    save();
    ModelFactory.populateModel(
        aModelImpl,
        new FileInputStream(new File(mCacheDir, aLocator.getNetworkFile())),
        new FileInputStream(new File(mCacheDir, aLocator.getDataflowFile()))
    );
    

    Inet4Address addr = null;

    //
    // resolve the local host address; a loopback address
    // is treated as unknown.
    //
    try {
      InetAddress local = InetAddress.getLocalHost();
      if (local instanceof Inet4Address) addr = (Inet4Address) local;
    }
    catch (UnknownHostException uhx) {
      // do nothing
    }
    
    // A loopback or non-IPv4 local address leaves addr null, so the warning is logged and the
    // routing source address is set to null.
    if (addr != null && addr.isLoopbackAddress()) addr=null;
    if (addr == null) {
      LOG.warn("unable to determine IP address");
    }

    aModelImpl.mRouting.setSourceAddress(addr);
    
    return aModelImpl;
    
  }
  
  /**
   * Builds from already parsed objects without touching the cache files or any access time.
   */
  public ModelImpl getModel(
      ModelImpl      aModelImpl,
      Network        network,
      Dataflow       dataflow
  )
  {
    ModelFactory.populateModel(aModelImpl, network, dataflow);
    return aModelImpl;
  }
  
  /**
   * Collects the two files of one new model; mFile becomes null once close has run, which marks
   * the instance as closed.
   */
  public class ModelFile 
  {
    private int mI = 0;
    private File[] mFile = { null, null };
    private CacheModelLocator mCML = null;
    public ModelFile ()
    {
    }
    
    public File registerFile ()
        throws IOException
    {
      if (mI==TYPE.length) 
        throw new IllegalStateException(
            "must call registerFile() exactly " 
            + TYPE.length 
            + " times.");
      if (mFile==null)
        throw new IllegalStateException(
            "can't call registerFile() after close ().");

      // reserve a uniquely named temporary file
      do {
        // The name comes from the clock; if createNewFile finds the name taken, for example a
        // second call within the same millisecond, the loop retries until the time moves on.
        mFile[mI] = new File(mCacheDir, System.currentTimeMillis() + ".xml");
      } while (!mFile[mI].createNewFile());
      return mFile[mI++];
    }
    
    public CacheModelLocator close ()
      throws ModelException, IOException
    {
      // A repeated close returns whatever locator the earlier call left, which may be null.
      if (mFile==null) return mCML;
      try {
        if (mI != TYPE.length)
          throw new IllegalStateException(
              "must call registerFile() exactly " 
              + TYPE.length 
              + " times.");


        RE re = new RE(RE_ELEMENT),
           re2 = new RE(RE_ELEMENT2);  

        boolean[] typeWasProcessed = new boolean[TYPE.length];
        int[] fileType = new int[TYPE.length];
        String name = null;
        int version = -1;

        for (int i=0; i < TYPE.length; i++) {
          String thisType = null, thisName = null;
          int    thisVersion = -1;
          FileReader fr = new FileReader(mFile[i]);
          BufferedReader br = new BufferedReader(fr);
          String line;
          // Only the first header line matching either pattern counts; a file with none is
          // rejected as corrupt.
          while ((line = br.readLine()) != null)
          {
            if (re.match(line)) {
              thisType = re.getParen(1);
              thisName = re.getParen(2);
              thisVersion = Integer.parseInt(re.getParen(3));
              break;
            } else if (re2.match(line)) {
              thisType = re2.getParen(1);
              thisName = re2.getParen(3);
              thisVersion = Integer.parseInt(re2.getParen(2));
              break;
            }
          }
          br.close();
          if (thisType==null) 
            throw new CorruptModelFileException("unrecognized file type");
          int j = 0;
          while (j<TYPE.length && !TYPE[j].equalsIgnoreCase(thisType)) j++;
          // Two files of the same type, such as two network files, are rejected as uncorrelated.
          if (typeWasProcessed[j]) {
            throw new UncorrelatedModelFileException(mFile);
          } else {
            typeWasProcessed[j] = true;
            fileType[i] = j;
          }

          // The first file fixes name and version; a network file at version 3 paired with a
          // dataflow file at version 4 is rejected.
          if (i==0) {
            name = thisName;
            version = thisVersion;
          } else { 
            if (!name.equals(thisName) || version!=thisVersion)
              throw new UncorrelatedModelFileException(mFile);
          }
        }

        for (int i=0; i < TYPE.length; i++) {
          // rename each registered file to: <modelName>-<type>[<version>].xml
          File destFile = new File(mCacheDir, name + "-" + TYPE[fileType[i]] + "[" + version + "].xml");
          File destParent = destFile.getCanonicalFile().getParentFile();
          // A model name whose path resolves outside the cache directory, for example one
          // containing a separator or .., is refused.
          if (destParent == null || !destParent.equals(mCacheDir.getCanonicalFile()))
            throw new CorruptModelFileException("invalid model name");
          if (fileType[i]==0) mCML = new CacheModelLocator(new ModelFileUtil(destFile.getName()));
          // An existing file with the target name is replaced by the new one.
          if (destFile.exists()) { destFile.delete(); }
          if (!mFile[i].renameTo(destFile)) 
            throw new IOException("Unable to rename file " + mFile[i]);
          mFile[i] = destFile;
        }
        // mFile is cleared before the map is updated, so the finally block keeps the renamed
        // files.
        mFile = null;
        mModelMap.put(mCML.getName(), mCML);
        save();
        return mCML;
      } finally {
        // destruct any files created
        if (mFile != null) {
          // On any failure this deletes every file still referenced, whether temporary or already
          // renamed.
          for (int i=0; i<mFile.length; i++) 
            if (mFile[i]!=null) 
              mFile[i].delete();
          mFile = null;
        }
      }
    }
    
    public void finalize ()
      throws Throwable
    {
      // An unclosed ModelFile runs close on finalization; if fewer than two files were registered,
      // close throws and its finally block deletes the files.
      close();
      super.finalize();
    }
    
  }
  
  
  private void load () {
    HashMap metadata = null;
    if (mMetaFile.exists()) try {
      FileInputStream fis = new FileInputStream(new File(mCacheDir, "metadata.ser"));
      ObjectInputStream ois = new ObjectInputStream(fis);
      metadata = (HashMap) ois.readObject();
      ois.close();
      fis.close();
    } catch (ClassNotFoundException x) {
      LOG.error(x.toString(), x );
    } catch (IOException x) {
      LOG.error(x.toString(), x );
    } else { 
      metadata = new HashMap();
    }
    // A metadata read that failed leaves metadata null, so an empty map is used instead.
    final HashMap savedModels = metadata != null ? metadata : new HashMap();
    
    mModelMap = new HashMap();
    // list is used only for its callback; accept returns false, so the returned array is ignored.
    // Names that ModelFileUtil rejects are skipped.
    mCacheDir.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        try {
          ModelFileUtil mfu = new ModelFileUtil(name);
          String modelName = mfu.getModelName();
          // Both files of a model share one entry: a locator already built in this pass is reused,
          // then a saved one, else a new one; the access time is raised to the newest file
          // modification time.
          CacheModelLocator e = mModelMap.get(modelName);
          if (e == null) e = (CacheModelLocator) savedModels.get(modelName);
          if (e == null) e = new CacheModelLocator();
          e.setMfu(mfu);
          File f = new File(dir, name);
          if (e.getAccessTime()  < f.lastModified()) e.setAccessTime(f.lastModified());
          mModelMap.put(modelName, e);
        } catch (MalformedURLException x) {}
        return false;
      }
    });
  }

  /**
   * Overwrites metadata.ser with the whole map; a write error is logged, not thrown.
   */
  private void save () {
    try {
      FileOutputStream fos = new FileOutputStream(mMetaFile);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(mModelMap);
      oos.close();
      fos.close();
    } catch (IOException x) {
      LOG.error(x.toString(), x );
    }
  }
  
  public CacheModelLocator remove (final String aName){
    // The map key is matched exactly, while files are matched by model name ignoring case and
    // renamed with a .deleted suffix, replacing any earlier .deleted file.
    CacheModelLocator result = mModelMap.remove(aName);
    save();
    if (mCacheDir.exists()) {
      mCacheDir.list(new FilenameFilter() {
        public boolean accept(File dir, String name) {
          try {
            ModelFileUtil mfu = new ModelFileUtil(name);
            if (aName.equalsIgnoreCase(mfu.getModelName())) {
              File f1 = new File(mCacheDir, name);
              File f2 = new File(mCacheDir, name + ".deleted");
              if (f2.exists()) f2.delete();
              f1.renameTo(f2);
            }
          } catch (MalformedURLException x) {}
          return false;
        }
      });
    }
    return result;
  }
  
  public Collection<ModelLocatorIF> getModelList() {
    TreeSet<ModelLocatorIF> result = new TreeSet<ModelLocatorIF>(
        new Comparator<ModelLocatorIF>() {
          public int compare (ModelLocatorIF o1, ModelLocatorIF o2) {
                CacheModelLocator c1 = (CacheModelLocator) o1;
                CacheModelLocator c2 = (CacheModelLocator) o2;
                // The comparator never returns 0, so locators with equal times are both kept;
                // times 200 and 100 list the 200 locator first.
                return c1.getAccessTime() > c2.getAccessTime() ? -1 : 1; 
              }
          }
    );
    result.addAll(mModelMap.values());
    return result;
  } 
  
}
