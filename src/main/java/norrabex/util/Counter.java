package norrabex.util;

/**
 * counter
 */
public class Counter {

  private volatile int m_number;

  /**
   * Returns the current number.
   * 
   * @return the current number.
   */
  public int getValue() {
    return m_number;
  }

  /**
   * Returns the next number.
   * 
   * @return the next number.
   */
  public int getNext() {
    // Pre-increment: starting from 0, the first call returns 1, which getValue then also reports.
    return ++m_number;
  }
  
  /**
   * increment number
   */
  public void increment() {
    m_number++;
  }
}
