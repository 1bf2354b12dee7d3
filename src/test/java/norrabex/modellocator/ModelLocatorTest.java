/*
 * Tests ModelLocator against the kernel's model directory file and against a model folder passed
 * to getInstance. The first two tests change the real directory file in the folder named by the
 * MODEL setting, so each saves its bytes first and in finally discards the "locktest" instance and
 * puts the bytes back (or deletes the file if none existed). The lock test plays another process
 * by writing modelDir.lock itself and checks that deleteModel on a second thread leaves the file
 * alone until the lock file is removed. The last three tests give getInstance a temp folder and
 * check model file paths, serialize and deleteUnusedVersions there.
 */
package norrabex.modellocator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;

/**
 * The model directory file (OmniReplicator.directory) as the kernel keeps it, shared with other
 * processes through the modelDir lock file.
 */
@Timeout(120)
class ModelLocatorTest {

    @Test
    void deleteModelWaitsWhileAnotherProcessHoldsTheDirectoryLock() throws Exception {
        // The directory file sits in the folder named by the kernel's MODEL setting.
        File dirFile = new File(SettingsFactory.getInstance().getKernelCommonSettings()
                .getSetting(KernelCommonType.MODEL).getValue(), "OmniReplicator.directory");
        // A relative path, so the lock file is taken in the test JVM's working directory.
        File lock = new File("modelDir.lock");
        // A null here records that no directory file existed, so finally deletes the one the test
        // creates instead of writing bytes back.
        byte[] saved = dirFile.exists() ? Files.readAllBytes(dirFile.toPath()) : null;
        ModelLocator locator = ModelLocator.getInstance("locktest");
        // An exception thrown on the deleter thread would not reach the test thread, so it is kept
        // here and asserted null after the join.
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread deleter = new Thread(() -> {
            try {
                locator.deleteModel("lockmodel");
            } catch (Exception e) {
                failure.set(e);
            }
        });
        try {
            // Model and serialize put "lockmodel" into the directory file before the lock is
            // taken, so the check after the wait has something the deleter could remove.
            locator.setNewModel("lockmodel", "1", "LOCAL", Optional.empty());
            locator.serialize();
            // another process takes the lock to rewrite the directory file
            Files.writeString(lock.toPath(), "other=" + (System.currentTimeMillis() + 30000) + "\n");
            deleter.start();
            // Gives the deleter time to rewrite the file if it ignored the lock.
            Thread.sleep(1500);
            assertTrue(Files.readString(dirFile.toPath()).contains("lockmodel"),
                    "the directory file was rewritten while another process held its lock");
            // Removing the lock file lets the waiting deleteModel go on; join then waits up to 60
            // s for it.
            Files.delete(lock.toPath());
            deleter.join(60000);
            assertNull(failure.get());
            assertFalse(Files.readString(dirFile.toPath()).contains("lockmodel"));
        } finally {
            Files.deleteIfExists(lock.toPath());
            // Joining before the restore keeps a late deleter from overwriting the restored bytes;
            // join on a thread that was never started returns at once.
            deleter.join(60000);
            ModelLocator.discardInstance("locktest");
            if (saved != null) {
                Files.write(dirFile.toPath(), saved);
            } else {
                Files.deleteIfExists(dirFile.toPath());
            }
        }
    }

    @Test
    void deleteModelKeepsModelsWhoseNamesContainTheDeletedName() throws Exception {
        File dirFile = new File(SettingsFactory.getInstance().getKernelCommonSettings()
                .getSetting(KernelCommonType.MODEL).getValue(), "OmniReplicator.directory");
        byte[] saved = dirFile.exists() ? Files.readAllBytes(dirFile.toPath()) : null;
        ModelLocator locator = ModelLocator.getInstance("locktest");
        try {
            // "lm" is a prefix of "lm2", so deleting "lm" by substring match would also drop
            // "lm2".
            locator.setNewModel("lm", "1", "LOCAL", Optional.empty());
            locator.setNewModel("lm2", "1", "LOCAL", Optional.empty());
            locator.deleteModel("lm");
            assertNull(locator.getModelEntry("lm"));
            assertNotNull(locator.getModelEntry("lm2"), "deleting lm removed model lm2");
        } finally {
            ModelLocator.discardInstance("locktest");
            if (saved != null) {
                Files.write(dirFile.toPath(), saved);
            } else {
                Files.deleteIfExists(dirFile.toPath());
            }
        }
    }

    @Test
    void modelFilesOfAFolderOutsideTheWorkingDirectoryAreInThatFolder() throws Exception {
        // A fresh temp folder outside the working directory, left empty so deleteIfExists can
        // remove it at the end.
        File folder = Files.createTempDirectory("remotemodels").toFile();
        try {
            ModelLocator locator = ModelLocator.getInstance("folderhost", folder);
            // The newest network model of "fm" is expected directly in the given folder, even
            // though no such file exists there.
            assertEquals(new File(folder, "fm-network.xml").getPath(), locator.getNewerNetworkModel("fm"));
        } finally {
            ModelLocator.discardInstance("folderhost");
            Files.deleteIfExists(folder.toPath());
        }
    }

    @Test
    void serializeInFolderModeLeavesTheFolderWithoutDirectoryFile() throws Exception {
        File folder = Files.createTempDirectory("remotemodels").toFile();
        File dirFile = new File(folder, "OmniReplicator.directory");
        try {
            ModelLocator locator = ModelLocator.getInstance("folderhost", folder);
            locator.setNewModel("fm", "1", "LOCAL", Optional.empty());
            locator.serialize();
            assertFalse(dirFile.exists(), "a directory file was created in folder mode");
        } finally {
            ModelLocator.discardInstance("folderhost");
            Files.deleteIfExists(dirFile.toPath());
            Files.deleteIfExists(folder.toPath());
        }
    }

    @Test
    void deleteUnusedVersionsDeletesOldModelFilesInTheModelFolder() throws Exception {
        File folder = Files.createTempDirectory("remotemodels").toFile();
        // A versioned copy of um's network model, written after getInstance, which
        // deleteUnusedVersions is expected to find and remove.
        File oldModel = new File(folder, "um-network[3].xml");
        try {
            ModelLocator locator = ModelLocator.getInstance("folderhost", folder);
            Files.writeString(oldModel.toPath(), "<network/>");
            locator.deleteUnusedVersions("um");
            assertFalse(oldModel.exists(), "the old model file in the model folder was kept");
        } finally {
            ModelLocator.discardInstance("folderhost");
            // Files go before the folder, since deleteIfExists throws DirectoryNotEmptyException
            // on a folder that still has entries.
            Files.deleteIfExists(oldModel.toPath());
            Files.deleteIfExists(folder.toPath());
        }
    }
}
