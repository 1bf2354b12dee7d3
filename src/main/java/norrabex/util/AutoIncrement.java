package norrabex.util;

public class AutoIncrement {

  /**
   * Next number.
   */
  private static int m_number = 1;

  /**
   * Returns the next number. Thread-safe implementation.
   * 
   * @return the next number.
   */
  public static synchronized int getNext() {
    // Starts at 1. The class-level lock keeps concurrent callers from receiving the same number.
    return m_number++;
  }
}
