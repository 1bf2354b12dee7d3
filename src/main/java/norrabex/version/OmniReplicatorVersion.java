package norrabex.version;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import norrabex.brand.BrandResource;

/**
 * Version information for the Omni Replicator.
 * 
 *
 */
public final class OmniReplicatorVersion
{
  /**
   * Cuts the 11-character "$Revision: " prefix and the trailing " $", leaving only the number
   * between them.
   */
  private static final String REVISION     = substr("$Revision: 1.3649 $", 11, -2);
  /**
   * Comes from the manifest of this class's package. Methods that call String methods on VERSION
   * require it to be set.
   */
  private static final String VERSION      = OmniReplicatorVersion.class.getPackage().getImplementationVersion();
  private static final String ADD_SPACE    = " ";
  private static final String NEWLINE      = System.getProperty("line.separator");
  private static Manifest manifest         = loadManifest();
  
  // loadManifest
  /**
   * Loads the package's META-INF/MANIFEST.MF file.
   * @return parsed manifest file; or <code>null</code> if manifest file was not loaded or parsed.
   */
  private static Manifest loadManifest() {
    Manifest manifest = null;
    
    try {  
      // Loading the jar's manifest file will require to locate the correct resource file.
      // The class loader of this class will be asked to return the object.   
      boolean isCorrectManifestLoaded = false;
      // Every jar on the class path may contribute a manifest, so all of them are scanned in
      // class-loader order.
      Enumeration<URL> resources = OmniReplicatorVersion.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
      
      // Stops at the first manifest whose title starts with "Omni". If none matches, the last
      // manifest that parsed is kept, not null.
      while (resources.hasMoreElements() && ! isCorrectManifestLoaded) {
        try {
          // next manifest might be used
          manifest = new Manifest(resources.nextElement().openStream());
          
          // if the implementation title in the manifest starts with Omni,
          // assume we have found the correct manifest.
          String implTitle = manifest.getMainAttributes().getValue("Implementation-Title");  
          if ( implTitle != null && implTitle.startsWith("Omni") ) {
            isCorrectManifestLoaded = true;
          }        
        }
        catch (IOException | IllegalArgumentException exManifest) {
          // IOException thrown when .openStream() fails
          // nothing to do here.          
        }        
      }
      
    } catch (IOException ex) {
      // manifest will not be loaded. getCommitId and getBuildDate will return "null"
    }
    
    return manifest;
  } 
 
  // VersionNumber
  public static String getVersionNumber() {
	  				     	  
    // Version Number begins at 1st char, and can have [0;n] digits. However it does not contain
    // spaces.  Therefore the position of 1st space is used to determine the end position.
    int nPos = VERSION.indexOf(ADD_SPACE);
    // Without a space, the whole string is the number. For example, "5.2 Build 7" gives "5.2".
    return (nPos >= 0) ? VERSION.substring(0, nPos) : VERSION; 
  }
  
  // Version
  public static String getVersion() {
    return VERSION;
  }

  // Commit ID 
  public static String getCommitId() {    
    String commitId = null;
    
    if ( manifest != null ) {
      // null when no manifest was loaded or the attribute is absent.
      commitId = manifest.getMainAttributes().getValue("Commit-Hash");
    }    
    return commitId;
  }
  
// Build Date
  public static String getBuildDate() {    
    String buildDate = null;
    
    if ( manifest != null ) {
      buildDate = manifest.getMainAttributes().getValue("Build-Date");
    }    
    return buildDate;
  }

  // Revision
  public static String getRevision() {
    return REVISION;
  }
  
  // returnGetString
  public static String getString() {
    
    StringBuffer buf = new StringBuffer();
    buf.append(BrandResource.PRODUCT);
    buf.append(ADD_SPACE);
    buf.append(VERSION);
    buf.append(" - Revision: ");
    // Commit and date are appended as the text "null" when unavailable.
    buf.append(getCommitId());
    buf.append(" - Date: ");
    buf.append(getBuildDate());    
    if (isPatchActive()) {
      buf.append(" - Patch: \"");
      buf.append(getPatchName());
      buf.append("\"");
      buf.append(" - Patch Date: ");      
      buf.append(getPatchDate());
      // Checked only for an active patch. Staleness also needs AGAINST_VERSION to be set.
      if(isPatchStale()) {
	buf.append(" WARNING: Stale patch.jar file! Patch version is "+PatchInfo.AGAINST_VERSION);
      }
    }
    buf.append(NEWLINE);  
 
    return buf.toString();
  }
  
  // returnGetVersionInfo
  public static String getVersionInfo() {
    StringBuffer buf = new StringBuffer();
    buf.append("Version: " + getVersion());
    buf.append(NEWLINE);
    buf.append("Commit-Hash: " + getCommitId());
    
    return buf.toString();
  }
  
  // substr
  // return substring of s from start up to (s.length() + end).
  // a negative end cuts that many characters off the end of s.
  private static String substr(String s, int start, int end) {
    // end is added to the length. For example, substr("abcdef", 1, -2) gives substring(1, 4),
    // which is "bcd".
    return s.substring(start, s.length() + end);
  }
  
  //===========================
  // Patch Version
  // isPatchActive
  private static boolean isPatchActive() {
    // With NAME null, getString appends no patch details.
    return PatchInfo.NAME != null;
  }

  
  private static boolean isPatchStale() {
    // in case patch got actived but patch version is not matching the product version. 
    // return stale to indicate this mismatch. This might indicate there existing a stale patch.
    return PatchInfo.AGAINST_VERSION != null && !VERSION.startsWith(PatchInfo.AGAINST_VERSION);
  }
  
  // returnGetPatchName
  private static String getPatchName() {
    return PatchInfo.NAME;
  }
  
  // returnGetPatchDate
  private static String getPatchDate() {
    return PatchInfo.DATE;
  }
  
  // getPatchDescription
  @SuppressWarnings("unused")
  private static String getPatchDescription() {
    return PatchInfo.DESCRIPTION;
  }
}
