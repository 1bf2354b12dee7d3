/*
 * Holds one string value per key with exact, case-sensitive matching, unlike MultiValueMap, which
 * upper-cases its keys. Maps can be merged with add, copied with createCopy, and have their keys
 * listed with getKeys.
 */
package norrabex.template;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

//--------------------------------------------------------------------
// SingleValueMap:
//   Associates a single String value to each key
//--------------------------------------------------------------------
public class SingleValueMap {

  private HashMap<String, String> m_mapValues = new HashMap<String, String>();

  public void addValue(String sKey, String sValue) {
    // A repeated key replaces the earlier value.
    m_mapValues.put(sKey, sValue);
  }

  public String getValue (String sKey) {
    // Returns null both for a missing key and for a key stored with a null value; containsKey
    // tells them apart.
    return m_mapValues.get(sKey);
  }
  
  public boolean containsKey (String sKey) {
    return m_mapValues.containsKey(sKey);
  }
  
  public void removeKey(String sKey) {
    m_mapValues.remove(sKey);
  }

  public void clear () {
    m_mapValues.clear();
  }

  /**
   * Entries from svm overwrite values already stored under the same key; svm itself is not
   * changed.
   */
  public void add (SingleValueMap svm) {
    String sKey;
    Iterator<String> iter = svm.m_mapValues.keySet().iterator();
    while (iter.hasNext()) {
      sKey = (iter.next());
      m_mapValues.put(sKey, svm.m_mapValues.get(sKey));
    }
  }

  public SingleValueMap createCopy () {
    SingleValueMap svm = new SingleValueMap();
    String sKey;
    Iterator<String> iter = m_mapValues.keySet().iterator();
    while (iter.hasNext()) {
      sKey = (iter.next());
      // Only the map is copied; the values are the same String objects, which cannot change.
      svm.m_mapValues.put(sKey, m_mapValues.get(sKey));
    }
    return svm;
  }

  public String[] getKeys () {
    String sKeyArray[] = new String[m_mapValues.size()];
    int i = 0;
    Iterator<String> iter = m_mapValues.keySet().iterator();
    while (iter.hasNext()) {
      // Order follows HashMap iteration, so callers cannot rely on insertion order.
      sKeyArray[i++] = iter.next();
    }
    return sKeyArray;
  }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer(256);
        Collection<String> collKeys = m_mapValues.keySet();
        int nNumKeys = collKeys.size();
        if (nNumKeys == 0) {
            sb.append("The SingleValueMap is empty");
        }
        else {
            String[] arKeys = collKeys.toArray(new String[nNumKeys]);
            sb.append("Values in the SingleValueMap:\n");        
            for (int i=0; i<nNumKeys; i++) {
                String sValue = m_mapValues.get(arKeys[i]);
                if (i > 0)
                    sb.append("\n");
                sb.append("KEY = '" + arKeys[i] + "'");
                sb.append("; VALUE = '" + sValue + "'");
            }
        }
        return sb.toString();
    }
}
