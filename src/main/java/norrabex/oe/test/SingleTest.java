package norrabex.oe.test;

/**
 * SingleTest combines a test's name and its description into one object
 * to represent a test.
 *
 */
class SingleTest {
  String m_testName;
  String m_testDescription;

  /**
   * Stores the name and description as given; neither is checked.
   */
  SingleTest(String name, String description) {
    m_testName = name;
    m_testDescription = description;
  }
}
