/*
 * Runs a fixed sequence of twelve console scenarios against ModelLocator and prints what each call
 * returns, rather than asserting results, so a run is checked by reading its output. main first
 * backs up OmniReplicator.directory in the working folder, runs runTest1 to runTest12 in order,
 * then copies the backup back and deletes it. The scenarios share state through the locator
 * obtained from getInstance and through the directory file: later tests query models that runTest2
 * registered and versions that earlier tests set. Reordering or skipping a test therefore changes
 * what the later ones print. Most tests end by calling serialize and then dumping both the file
 * and the locator's toString.
 */
package norrabex.modellocator.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Optional;

import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelLocator;
import norrabex.util.FileUtil;
import norrabex.util.WhoAmI;

/**
 * Holds only static helpers; every scenario writes to standard output through display, so the
 * whole result of a run is the console transcript.
 */
public class ModelLocatorTest
{
    /**
     * Command-line arguments are ignored. The only exception handled here is IOException, and it
     * can only come from the two copyFile calls, because each runTest method catches its own
     * checked exceptions.
     */
    public static void main(String[] args)
    {
        // LONG style for both date and time, formatted in the default locale, stamps the
        // transcript so separate runs can be told apart.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        display("ModelLocator Test executed on: " + df.format(new Date()));
        // The embedded newline adds a blank line under the underline before the first test starts.
        display("=================================================================\n");
        // Sets an identity before any ModelLocator is requested. The second argument appends
        // System.currentTimeMillis(), so each run passes a different value, for example
        // ModelLocatorTest followed by the millisecond count at start-up.
        WhoAmI.setId("DummyHost", "ModelLocatorTest" + System.currentTimeMillis());

        try
        {
            // Copy the OmniReplicator.directory file in the current folder

            File dirFile = new File("OmniReplicator.directory");
            // The backup sits beside the directory file in the working folder. It is written only
            // when the directory file already exists, so a first run on an empty folder starts
            // with no backup.
            File tempFile = new File("OmniReplicator.temp");
            if (dirFile.exists())
                copyFile(dirFile, tempFile);

            // Invoke the individual test cases.
            runTest1();
            // Prints a row of 50 '=' characters between scenarios. The tests are not independent:
            // runTest2 must run before runTest3 to runTest11, because they look up the models it
            // registers.
            display('=', 50);
            // Registers five models, serializes them and dumps the file; every later scenario
            // reads these entries.
            runTest2();
            display('=', 50);
            // Looks up file names only and changes nothing, so it can sit anywhere after runTest2
            // without affecting later output.
            runTest3();
            display('=', 50);
            // runTest4 to runTest7 each change one model's version. runTest10 and runTest11 read
            // back what runTest4 left on another-model, and runTest7 builds on runTest6's change
            // to dropped-host-model.
            runTest4();
            display('=', 50);
            runTest5();
            display('=', 50);
            runTest6();
            display('=', 50);
            runTest7();
            display('=', 50);
            runTest8();
            display('=', 50);
            // runTest9 depends on runTest5 having set a newer version for newmodel.
            runTest9();
            display('=', 50);
            runTest10();
            display('=', 50);
            runTest11();
            display('=', 50);
            // runTest12 discards the devhost-one instance. It therefore runs last, after every
            // scenario that uses the shared locator.
            runTest12();
            display('=', 50);

            // Restore the OmniReplicator.directory file in the current folder
            copyFile(tempFile, dirFile);
            // The boolean returned by delete is ignored, so a temp file that cannot be removed
            // stays behind without any message.
            tempFile.delete();
        }
        catch(IOException e)
        {
            // If the first copy fails, no test runs. If the restore copy fails, delete is skipped
            // and OmniReplicator.temp remains.
            display("Error in main: " + e);
        }
    }

    /**
     * Requests the locator through the host-name overload with differing case and a domain suffix,
     * and once through the no-argument overload. It prints each toString so a reader can see
     * whether the same directory comes back; nothing is compared in code.
     */
    private static void runTest1()
    {
        display("Test1: This tests that the same ModelLocator instance can be \n       accessed using different strings for the host name.");
        display("+=============+");
        try
        {
            // The host-name overload is the call in this block that declares InterruptedException.
            // The no-argument overload is called outside any try in runTest3, so it declares no
            // checked exception.
            ModelLocator locator = ModelLocator.getInstance("devhost-one");
            display(locator.toString());
            display("");

            locator = ModelLocator.getInstance();
            display(locator.toString());
            display("");

            // Differs from the first request only in letter case and the appended ".example"
            // suffix.
            locator = ModelLocator.getInstance("DEVHOST-ONE.example");
            display(locator.toString());
            display("");

            // Mixed case in the host part, with the same suffix as the previous request.
            locator = ModelLocator.getInstance("DEVHOST-one.example");
            display(locator.toString());
            display("");
        }
        catch(DirectoryException e)
        {
            // Reports the failure and returns, so main continues with the next scenario.
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            // Prints a message only. The interrupt is not re-raised and the following tests still
            // run.
            display("Interrupted running test");
        }
    }

    /**
     * Builds the directory contents that later scenarios depend on. It then writes them with
     * serialize and prints the file next to the in-memory state.
     */
    private static void runTest2()
    {
        display("Test2: This tests the addition of entries to the model directory");
        display("+=============+");
        try
        {
            // The host-name overload is used here because it is the call that can throw
            // DirectoryException or InterruptedException.
            ModelLocator locator = ModelLocator.getInstance("devhost-one");
            // A model located at a URL with version "12"; runTest5 moves it to "13" and runTest9
            // upgrades it.
            locator.setNewModel("newmodel", "12", "http://models.example/qa", Optional.empty());
            // A "LOCAL" model at version "23"; runTest4, runTest10 and runTest11 change it later.
            locator.setNewModel("another-model", "23", "LOCAL", Optional.empty());
            locator.setNewModel("YetAnotherModel", "5", "http://models.example/qa" + '/' + "usera" + '/', Optional.of("123"));
            // "5A" is not a plain number. runTest8 later replaces it with "5" and then asks
            // whether a newer version exists.
            locator.setNewModel("bad-version", "5A", "LOCAL", Optional.empty());
            // Version "0" sets up runTest6, which replaces it with "13", and runTest7, which sets
            // "0" again.
            locator.setNewModel("dropped-host-model", "0", "LOCAL", Optional.empty());
            // Writes the entries to disk before the file is read back. Without this call the dump
            // would show the file as it was before the five registrations.
            locator.serialize();
            // The same relative path that main backed up, so this write is undone when main
            // restores the file.
            File dirFile = new File("OmniReplicator.directory");
            displayFileContent(dirFile, locator);
        }
        catch(IOException e)
        {
            display("Error running test: " + e);
        }
        catch(DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
    }

    /**
     * Asks for network and dataflow file names for three registered models, an unregistered name,
     * an absolute path, a URL and the version-"0" model. This covers each kind of input the
     * getters receive in this file.
     */
    private static void runTest3()
    {
        display("Test3: This tests the generation of file names for network and dataflow models");
        display("+=============+");
        // There is no try block in this method, so any unchecked exception from these calls leaves
        // main without the restore step.
        ModelLocator locator = ModelLocator.getInstance();
        String sModel = "another-model";
        display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
        display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
        display("");
        sModel = "newmodel";
        display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
        display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
        display("");
        sModel = "YetAnotherModel";
        display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
        display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
        display("");
        // "NotInDir" was never passed to setNewModel, so this line shows what the getters return
        // for a model missing from the directory.
        sModel = "NotInDir";
        display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
        display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
        display("");
        // A filesystem path is passed as the model name instead of a registered key.
        sModel = "/common/users/userc/models/mymodel";
        display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
        display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
        display("");
        // A full URL whose prefix matches the location registered for newmodel, followed by a user
        // and model segment.
        sModel = "http://models.example/qa/userb/modelsetup";
        display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
        display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
        display("");
        sModel = "dropped-host-model";
        display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
        display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
    }

    /**
     * Prints current and newer version and file names before and after setting version "24" on
     * another-model, which runTest2 registered as "23". The two blocks show how one setNewModel
     * call shifts the six values.
     */
    public static void runTest4()
    {
        display("Test4: This tests the versioning of files for local files");
        display("+=============+");
        String sModel = "another-model";
        ModelLocator locator = ModelLocator.getInstance();
        try
        {
            display("BEFORE UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            display("");

            // Same "LOCAL" location as the original registration; only the version changes.
            locator.setNewModel(sModel, "24", "LOCAL", Optional.empty());

            display("AFTER UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            // Serializes after the change so the dumped file reflects version "24".
            locator.serialize();
            File dirFile = new File("OmniReplicator.directory");
            display("");
            displayFileContent(dirFile, locator);
        }
        catch(IOException e)
        {
            display("Error running test: " + e);
        }
        catch(DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
    }

    /**
     * Same before-and-after pattern as runTest4, but for the URL-located newmodel, moved from "12"
     * to "13" with an unchanged location.
     */
    public static void runTest5()
    {
        display("Test5: This tests the versioning of files for remote files");
        display("+=============+");
        String sModel = "newmodel";
        ModelLocator locator = ModelLocator.getInstance();
        try
        {
            display("BEFORE UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            display("");

            // Passes the location registered in runTest2, so the version is the only difference.
            locator.setNewModel(sModel, "13", "http://models.example/qa", Optional.empty());

            display("AFTER UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            locator.serialize();
            File dirFile = new File("OmniReplicator.directory");
            display("");
            displayFileContent(dirFile, locator);
        }
        catch(IOException e)
        {
            display("Error running test: " + e);
        }
        catch(DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
    }

    /**
     * Covers the case where the existing version is "0", using the model registered that way in
     * runTest2 and setting "13".
     */
    public static void runTest6()
    {
        display("Test6: This tests the versioning of files where older version is 0");
        display("+=============+");
        String sModel = "dropped-host-model";
        ModelLocator locator = ModelLocator.getInstance();
        try
        {
            display("BEFORE UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            display("");

            // After this call and serialize, runTest7 starts from the state left here.
            locator.setNewModel(sModel, "13", "LOCAL", Optional.empty());

            display("AFTER UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            locator.serialize();
            File dirFile = new File("OmniReplicator.directory");
            display("");
            displayFileContent(dirFile, locator);
        }
        catch(IOException e)
        {
            display("Error running test: " + e);
        }
        catch(DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
    }

    /**
     * Mirror of runTest6: the same model is now set to version "0" after runTest6 set "13", so the
     * zero value lands on the new side.
     */
    public static void runTest7()
    {
        display("Test7: This tests the versioning of files where newer version is 0");
        display("+=============+");
        String sModel = "dropped-host-model";
        ModelLocator locator = ModelLocator.getInstance();
        try
        {
            display("BEFORE UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            display("");

            // Setting "0" relies on runTest6 having run first; without it the model would still
            // hold its registered "0".
            locator.setNewModel(sModel, "0", "LOCAL", Optional.empty());

            display("AFTER UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            locator.serialize();
            File dirFile = new File("OmniReplicator.directory");
            display("");
            displayFileContent(dirFile, locator);
        }
        catch(IOException e)
        {
            display("Error running test: " + e);
        }
        catch(DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
    }

    /**
     * Calls existsNewerVersion on models in different states, including one never registered, and
     * prints which branch was taken. Like runTest3 it has no try block, so setNewModel and
     * existsNewerVersion declare no checked exceptions.
     */
    private static void runTest8()
    {
        display("Test8: This tests the method existsNewerVersion");
        display("+=============+");
        ModelLocator locator = ModelLocator.getInstance();
        display("");
        // This model was registered once in runTest2 and its version was never changed.
        String sModel = "YetAnotherModel";
        if (locator.existsNewerVersion(sModel))
            display("There exists a newer version of " + sModel);
        else
            display("The current version of " + sModel + " is the latest version");
        display("");
        // This model was set to "24" in runTest4, so it has had one version change since
        // registration.
        sModel = "another-model";
        if (locator.existsNewerVersion(sModel))
            display("There exists a newer version of " + sModel);
        else
            display("The current version of " + sModel + " is the latest version");
        display("");
        // No test registers "does-not-exist", so this shows the answer for a missing model.
        sModel = "does-not-exist";
        if (locator.existsNewerVersion(sModel))
            display("There exists a newer version of " + sModel);
        else
            display("The current version of " + sModel + " is the latest version");
        display("");
        // After runTest6 and runTest7 this model has moved from "13" to "0".
        sModel = "dropped-host-model";
        if (locator.existsNewerVersion(sModel))
            display("There exists a newer version of " + sModel);
        else
            display("The current version of " + sModel + " is the latest version");

        display("");
        sModel = "bad-version";
        // Replaces the non-numeric "5A" from runTest2 with "5" and then checks. The change is not
        // serialized here, so the file on disk still holds the earlier state until a later
        // serialize call.
        locator.setNewModel(sModel, "5", "LOCAL", Optional.empty());
        if (locator.existsNewerVersion(sModel))
            display("There exists a newer version of " + sModel);
        else
            display("The current version of " + sModel + " is the latest version");
    }

    /**
     * Checks existsNewerVersion for newmodel, which runTest5 moved to "13", then calls
     * updateVersionToNewer. It prints current and newer versions on either side of that call.
     */
    private static void runTest9()
    {
        display("Test9: This tests the update of version to the latest version");
        display("+=============+");
        String sModel = "newmodel";
        ModelLocator locator = ModelLocator.getInstance();
        try
        {
            if (locator.existsNewerVersion(sModel))
                display("There exists a newer version of " + sModel);
            else
                display("The current version of " + sModel + " is the latest version");

            display("");
            display("BEFORE VERSION UPGRADE");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("");
            // This is the only state change in this scenario; the serialize call after it writes
            // the result to the file.
            locator.updateVersionToNewer(sModel);
            display("AFTER VERSION UPGRADE");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            locator.serialize();
            File dirFile = new File("OmniReplicator.directory");
            display("");
            displayFileContent(dirFile, locator);
        }
        catch(IOException e)
        {
            display("Error running test: " + e);
        }
        catch(DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
    }

    /**
     * Sets version "15" on another-model after runTest4 set "24", so the new value is numerically
     * smaller than the one set before it.
     */
    public static void runTest10()
    {
        display("Test10: This tests the versioning of files where newer version is smaller than current");
        display("+=============+");
        String sModel = "another-model";
        ModelLocator locator = ModelLocator.getInstance();
        try
        {
            display("BEFORE UPDATE OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            display("");

            // The location stays "LOCAL", as in runTest4, so only the smaller version differs.
            locator.setNewModel(sModel, "15", "LOCAL", Optional.empty());

            display("AFTER SETTING NEW VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            locator.serialize();
            File dirFile = new File("OmniReplicator.directory");
            display("");
            displayFileContent(dirFile, locator);
        }
        catch(IOException e)
        {
            display("Error running test: " + e);
        }
        catch(DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
    }

    /**
     * Walks another-model through three steps and prints all six values after each one:
     * setNewModel with "20" at a URL location, then updateVersionToNewer, then rollbackVersion.
     */
    public static void runTest11()
    {
        display("Test11: This tests the rollback of version");
        display("+=============+");
        String sModel = "another-model";
        ModelLocator locator = ModelLocator.getInstance();
        try
        {
            // Changes both the version and the location: the model moves from "LOCAL" to the URL
            // used by newmodel.
            locator.setNewModel(sModel, "20", "http://models.example/qa", Optional.empty());

            display("AFTER SETTING NEW VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            display("");

            // Runs after setNewModel, so there is a version "20" to upgrade to.
            locator.updateVersionToNewer(sModel);

            display("AFTER UPGRADING VERSION TO THE LATEST AND GREATEST");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            display("");

            // Runs after the upgrade, so the transcript shows the rollback applied to the upgraded
            // state.
            locator.rollbackVersion(sModel);
            display("AFTER ROLLBACK OF VERSION");
            display("Current version for [" + sModel + "] is " + locator.getVersion(sModel));
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("Newer version for [" + sModel + "] is " + locator.getNewerVersion(sModel));
            display("Newer Network model file for [" + sModel + "] is " + locator.getNewerNetworkModel(sModel));
            display("Newer Dataflow model file for [" + sModel + "] is " + locator.getNewerDataflowModel(sModel));
            locator.serialize();
            File dirFile = new File("OmniReplicator.directory");
            display("");
            displayFileContent(dirFile, locator);
        }
        catch(IOException e)
        {
            display("Error running test: " + e);
        }
        catch(DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
    }

    /**
     * Requests devhost-one bound to a separate folder and repeats runTest3's lookups, so the two
     * transcripts can be compared.
     */
    public static void runTest12()
    {
        display("Test12: This tests the use of an alternate folder for model locator");
        display("+=============+");

        String sHostName = "devhost-one";
        // Called both here and in the finally block, bracketing the folder-bound locator so the
        // earlier devhost-one locator is not in use during this test.
        ModelLocator.discardInstance(sHostName);

        String sInnerFolderName = "InnerTestFolder";
        File innerFolder = new File(sInnerFolderName);
        // The boolean from mkdir is ignored, so a folder left from an earlier run is reused.
        innerFolder.mkdir();
        try
        {
            // This overload takes the folder and, like the host-only overload, can throw
            // DirectoryException or InterruptedException.
            ModelLocator locator = ModelLocator.getInstance(sHostName, innerFolder);

            String sModel = "another-model";
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("");
            sModel = "newmodel";
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("");
            sModel = "YetAnotherModel";
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("");
            sModel = "NotInDir";
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("");
            sModel = "/common/users/userc/models/mymodel";
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("");
            sModel = "http://models.example/qa/userb/modelsetup";
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
            display("");
            sModel = "dropped-host-model";
            display("Network model file for [" + sModel + "] is " + locator.getNetworkModel(sModel));
            display("Dataflow model file for [" + sModel + "] is " + locator.getDataflowModel(sModel));
        }
        catch (DirectoryException e)
        {
            display("Error running test: " + e);
        }
        catch(InterruptedException e)
        {
            display("Interrupted running test");
        }
        finally
        {
            // File.delete removes a directory only when it is empty, so the folder stays if the
            // locator wrote anything into it.
            innerFolder.delete();
            ModelLocator.discardInstance(sHostName);
        }
    }

    /**
     * Delegates to FileUtil.copyFile. Any IOException propagates to main, where the first failed
     * copy stops the run before any test starts.
     */
    private static void copyFile(File from, File to) throws IOException
    {
        FileUtil.copyFile(from, to);
    }

    /**
     * Prints the file line by line between marker lines, then the locator's toString. The file
     * written by serialize and the in-memory state can then be read one after the other.
     */
    private static void displayFileContent(File file, ModelLocator locator) throws IOException
    {
        BufferedReader reader = null;
        try
        {
            display("Contents of file: " + file.getName());
            display("------------------------->");
            // If the file is missing, FileReader throws FileNotFoundException, which is an
            // IOException and reaches the caller's IOException handler. reader stays null in that
            // case.
            reader = new BufferedReader(new FileReader(file));
            String line;
            // readLine returns null at end of file, which ends the loop. Line terminators are
            // stripped, and println adds one back for each line.
            while(null != (line = reader.readLine()))
            {
                display(line);
            }
            display("------------------------->");
            display(locator.toString());
            display("------------------------->");
        }
        finally
        {
            // The null check covers the case where the reader was never opened. Close failures are
            // ignored so they do not replace an exception already propagating from the try.
            try { if (reader != null) reader.close(); } catch(IOException e) { }
        }
    }

    /**
     * Builds a line of repeat copies of c; for example '=' with 50 gives a 50-character rule. A
     * repeat of 0 prints an empty line. The +10 only sizes the buffer's initial capacity.
     */
    private static void display(char c, int repeat)
    {
        StringBuffer buffer = new StringBuffer(repeat + 10);
        for(int i=0; i < repeat; ++i) {
            buffer.append(c);
        }
        display(buffer.toString());
    }

    /**
     * The single output point for the whole class; every scenario and helper prints through it.
     */
    private static void display(String s)
    {
        System.out.println(s);
    }
}
