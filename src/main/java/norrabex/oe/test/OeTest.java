package norrabex.oe.test;

import norrabex.msg.OmniLogger;
import norrabex.util.Globals;
import norrabex.util.StringUtil;

/**
 *  provides several tests for manual (human) testing
 *  of norrabex technology. 
 */
public class OeTest 
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(OeTest.class);



    /**
     * Method main
     *  Runs the tests named on the command line, or all tests if none are named.
     * @param    args
     */  
    public static void main(String[] args) {
      Globals.initializeResources();
      // A first argument of "-help" lists all tests and ends the run. Any other arguments are
      // treated as test names.
      if(processHelp(args)) return;

      SingleTest[] testSet = getTestSet(args);

        // Display the tests to run.
        display("Test Set to execute:");
        for (int i=0; i<testSet.length; i++)
        {
            displayTest(testSet[i]);
        }
        display("");

        TestCollection.runTests(testSet);
    }

    /**
     * Method sleep
     *
     *  Wrapper for Thread.sleep() that ignores interruption.
     */
    public static void sleep(long millis)
    {
        try{
            Thread.sleep(millis);
        }catch(InterruptedException e)
        {
        }
    }

    public static void display(String s)
    {
        System.out.println(s);
    }

    private static void displayTest(SingleTest theTest)
    {
        display(StringUtil.fitStringToField(theTest.m_testName, 12, ' ', false) + 
                theTest.m_testDescription);
    }



    // Examines the command line to see if a help message should be displayed.
    private static boolean processHelp(String[] args)
    {
        boolean helpRequest = false;

        if (args != null && args.length > 0)
        {
            display("");
            SingleTest dummy = new SingleTest("", "Unknown test");

            // Only the first argument is checked, ignoring case. Otherwise the method prints blank
            // lines and returns false.
            if ("-help".equalsIgnoreCase(args[0]))
            {
                helpRequest = true;

                SingleTest[] testSet = TestCollection.getTestSet();
                // Just display full test's list.
                display("Description of available tests:");
                for (int i=0; i<testSet.length; i++)
                {
                    displayTest(testSet[i]);
                }
                display("\nUsage: java norrabex.oe.test.OeTest [test1[, test2[, ...]]]");
            }
            display("");
        }
        return helpRequest;
    }


    private static SingleTest[] getTestSet(String[] args)
    {
        if (args == null || args.length == 0)
        {
            return TestCollection.getTestSet();
        }
        else 
        {
            // Two passes: the first counts recognized names so the array is sized exactly, and the
            // second fills it. Unknown names are dropped and repeated names are kept. For example,
            // {"a","x","a"} with unknown "x" gives [a, a]. If no names match, the set is empty and
            // nothing runs.
            int numTests = 0;
            for (int i=0; i<args.length; i++)
            {
                if (TestCollection.locateTest(args[i]) != null)
                    numTests++;
            }

            SingleTest[] testSet = new SingleTest[numTests];
            SingleTest currentTest = null;
            int numFound = 0;

            for (int i=0; i<args.length; i++)
            {
                currentTest = TestCollection.locateTest(args[i]);
                if (currentTest != null)
                {
                    testSet[numFound++] = currentTest;
                }
            }

            return testSet;
        }
    }

}
