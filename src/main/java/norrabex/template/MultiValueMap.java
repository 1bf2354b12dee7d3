/*
 * Stores several string values under each case-insensitive key. Keys are upper-cased on every add
 * and lookup, and m_nDepth records the longest value list. iterator hands out a
 * MultiValueMapIterator that walks the value index levels, which needs every key to hold the same
 * number of values. convertToSingleValueMap and createCopy derive separate maps from the stored
 * lists.
 */
package norrabex.template;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

//--------------------------------------------------------------------
// MultiValueMap:
//   Provides simple storage that will allow each key to be associated
// with an arbitrary number of values.  Accessing values requires a get
// key and and "index" for the value.
//--------------------------------------------------------------------
public class MultiValueMap {
  /**
   * Only grows in addValue and returns to 0 in clear. A list is created only by adding a value, so
   * every stored list has at least one element.
   */
  int m_nDepth;  // maximum number of values associated with any single key
  HashMap<String, ArrayList<String>> m_mapValues = new HashMap<String, ArrayList<String>>();

  public MultiValueMap() {
  }

  public void clear() {
    m_mapValues.clear();
    m_nDepth = 0;
  }

  public void addValue(String sKey, String sValue) {
    // Example: addValue("name","a") then addValue("NAME","b") store both under "NAME", giving that
    // key two values and a depth of at least 2.
    String sUpperCaseKey = sKey.toUpperCase();
    ArrayList<String> arValues;

    // retrieve (or create first) the array list of values for this key
    if (m_mapValues.containsKey(sUpperCaseKey)) {
      arValues = m_mapValues.get(sUpperCaseKey);
    } else {
      arValues = new ArrayList<String>();
      m_mapValues.put(sUpperCaseKey, arValues);
    }
    // store the new value & check for whether this key has a new max values count
    arValues.add(sValue);
    int nCurrentDepth = arValues.size();
    if (nCurrentDepth > m_nDepth)
      m_nDepth = nCurrentDepth;
  }

  // returns the maximum number of values associated with any single key
  public int getDepth () {
    return m_nDepth;
  }

  // checks to see whether all the keys have the same number of associated values
  public boolean isBalanced() {
    // An empty map counts as balanced. Otherwise the first list's size is the reference, and any
    // list of another size makes the map unbalanced.
    int nNumKeys = m_mapValues.size();
    int nDepth;
    boolean bBalanced = true;

    if (nNumKeys > 0) {
      Iterator iterator = m_mapValues.values().iterator();
      ArrayList<String> value;
      nDepth = -1;
      while (iterator.hasNext()) {
        value = (ArrayList<String>)iterator.next();
        if (nDepth == -1)
          nDepth = value.size();
        if (value.size() != nDepth) {
          bBalanced = false;
          break;
        }
      }
    }
    return bBalanced;
  }

  public boolean containsKey(String sKey) {
    String sUpperCaseKey = sKey.toUpperCase();
    return m_mapValues.containsKey(sUpperCaseKey);
  }


  //----------------------------------------------------------------
  public MultiValueMapIterator iterator()
  throws IllegalStateException
  {
    // Unbalanced maps are refused because the iterator reads the same index from every key, and a
    // shorter list would throw at that level.
    if (!(isBalanced()))
      throw new IllegalStateException("The MultiValueMap is unbalanced");
    return new MultiValueMapIterator(this);
  }

  public MultiValueMap createCopy() {
    MultiValueMap mvm = new MultiValueMap();
    String sKey;
    Iterator<String> iter = m_mapValues.keySet().iterator();
    while (iter.hasNext()) {
      sKey = (iter.next());
      // Each list is copied, so adding to the copy never changes this map; the strings themselves
      // are shared.
      mvm.m_mapValues.put(sKey, new ArrayList<String>(m_mapValues.get(sKey)));
    }
    mvm.m_nDepth = m_nDepth;
    return mvm;
  }

  // creates a single string map using the first values found for each key
  public SingleValueMap convertToSingleValueMap() {
    SingleValueMap svm = new SingleValueMap();
    if (m_nDepth == 0)
      return svm;
    String sKey;
    ArrayList<String> list;
    Iterator<String> iter = m_mapValues.keySet().iterator();
    while (iter.hasNext()) {
      sKey = (iter.next());
      list = m_mapValues.get(sKey);
      if (list != null)
        svm.addValue(sKey, list.get(0));
    }
    return svm;
  }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer(256);
        Collection<String> collKeys = m_mapValues.keySet();
        int nNumKeys = collKeys.size();
        if (nNumKeys == 0) {
            sb.append("The MultiValueMap is empty");
        }
        else {
            // Keys come out in HashMap order, not insertion order.
            String[] arKeys = collKeys.toArray(new String[nNumKeys]);
            sb.append("Values in the MultiValueMap:\n");        
            for (int i=0; i<nNumKeys; i++) {
                String sKey = arKeys[i];
                ArrayList<String> arValues = m_mapValues.get(sKey);
                if (i > 0)
                    sb.append("\n");
                sb.append("KEY = '" + sKey + "'; ");
                for (int j=0; j<arValues.size(); j++) {
                    String sValue = arValues.get(j);
                    sb.append("VALUE" + (j + 1) + " = '" + sValue + "'; ");
                }
            }
        }
        return sb.toString();
    }

  //----------------------------------------------------------------
  //  Access getValue as package-level so the MultiValueMapIterator.getValue()
  // can not be mistaken for this one.
  String getValue (String sKey, int nIndex)
  throws IndexOutOfBoundsException
  {
    String sUpperCaseKey = sKey.toUpperCase();
    ArrayList<String> arValues = m_mapValues.get(sUpperCaseKey);
    // An unknown key gives null. A known key with an index outside its list throws
    // IndexOutOfBoundsException, and that includes the iterator's starting -1.
    if (arValues == null)
      return null;
    return arValues.get(nIndex);
  }
}
