/*
 * Exercises OmniLogger against a real log4j configuration that writes to a file in a temporary
 * directory. initializeLogger is given the log path and a properties resource, then lines are
 * logged and printed. The log4j context is stopped so that the file is complete before it is read.
 * The settings live in system properties and in the global log4j context, so every test clears the
 * properties before and after, and restores System.out, System.err and the configuration.
 */
package norrabex.msg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OmniLoggerTest {

	private static final String[] PROPS = { "log4j.configurationFile", "logFile.name", "logFile.logname",
		"logFile.basepath", "logFile.basename" };

	@TempDir
	Path dir;

	@BeforeEach
	@AfterEach
	void clearLogSettings() {
		for (String p : PROPS) {
			System.clearProperty(p);
		}
	}

	@AfterEach
	void restoreStreams() {
		// The test checks that text printed to System.out ends up in the log file, so the console
		// streams kept in OmniLogger.out and err are put back here. Without this, later tests
		// would print into a stopped configuration.
		System.setOut(OmniLogger.out);
		System.setErr(OmniLogger.err);
		((LoggerContext) LogManager.getContext(false)).reconfigure();
	}

	@Test
	void listenerSettingsWriteToTheNamedLogFile() throws Exception {
		// a logger made before the settings are loaded, as the classes' static loggers are
		OmniLogger early = OmniLogger.getOmniLogger("norrabex.oe.Early");
		Path log = dir.resolve("HOST_2626.log");
		OmniLogger.initializeLogger(log.toString(), "norrabex/msg/log4jL.properties");
		early.logInfo("listener line [OM:00001]");
		OmniLogger.getOmniLogger("norrabex.oe.Other").logDebug("debug line");
		System.out.println("printed line");
		((LoggerContext) LogManager.getContext(false)).stop();

		String text = Files.readString(log, StandardCharsets.UTF_8);
		assertTrue(text.contains("Who: "), text);
		assertTrue(text.contains("INFO:listener line [OM:00001]"), text);
		assertTrue(text.contains("printed line"), text);
		assertTrue(!text.contains("debug line"), text);
	}

	@Test
	void debugLevelReachesChildLoggers() throws Exception {
		Path log = dir.resolve("HOST_2626.log");
		OmniLogger.initializeLogger(log.toString(), "norrabex/msg/log4jL.properties");
		OmniLogger.setDebugLogging();
		OmniLogger.getOmniLogger("norrabex.oe.Other").logDebug("debug line");
		((LoggerContext) LogManager.getContext(false)).stop();

		String text = Files.readString(log, StandardCharsets.UTF_8);
		assertTrue(text.contains("DEBUG:debug line"), text);
	}
}
