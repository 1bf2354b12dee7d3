/*
 * Walks a MultiValueMap one value index at a time, where each level reads the value at that index
 * for any key. It starts before level 0, so callers loop "while hasNextLevel, nextLevel, then
 * getValue"; with a depth of 2 that visits levels 0 and 1.
 */
package norrabex.template;

//--------------------------------------------------------------------
// MultiValueMapIterator:
//   Provides simple access to MultiValueMap values that allows values
// to be obtained by identifying the "level" from which the value will
// be retrieved.
//   A "level" represents which index from the list of values associated
// with a key should the value come.
//   This class assumes, upon construction, that the base MultiValueMap is
// balanced.  That is, every key has the same number of values associated
// with it.
//--------------------------------------------------------------------
public class MultiValueMapIterator
{
 MultiValueMap m_myMultiValueMap;
 int m_nCurrentLevel;

 MultiValueMapIterator (MultiValueMap thisMultiValueMap) {
   m_myMultiValueMap = thisMultiValueMap;
   // Calling getValue before the first nextLevel asks the map for index -1.
   m_nCurrentLevel = -1; // initial index
 }

 public boolean hasNextLevel() {
   if (m_nCurrentLevel + 1 < m_myMultiValueMap.getDepth())
     return true;
   return false;
 }

 public void nextLevel() {
   m_nCurrentLevel++;
 }

 public String getValue (String sKey) {
   return m_myMultiValueMap.getValue(sKey, m_nCurrentLevel);
 }

 public boolean containsKey(String sKey) {
   return m_myMultiValueMap.containsKey(sKey);
 }
}
