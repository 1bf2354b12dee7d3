// Stand-in for the DMX cloud file system utility helper (com.syncsort.dmx.connector.util), part of
// the maker's data integration tools, which cannot be had. It writes the connection settings to
// the given ini file and carries out touchz/rm on paths of this machine's file system (plain
// paths and file: URLs). Cloud storage URLs (s3://, wasbs://, gs://, ...) need the maker's tool,
// so they end with exit code 1 and the reason on stderr.
package com.syncsort.dmx.connector.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CloudFsUtilHelper {

    public enum ConnectionType {
        CONNECTION_TYPE_AWSS3, CONNECTION_TYPE_AZURE_STORAGE, CONNECTION_TYPE_GOOGLE_STORAGE
    }

    private final ConnectionType connectionType;
    private final File iniFile;
    private final Map<String, String> environment = new HashMap<>();
    private int exitValue;
    private final StringBuilder stdOut = new StringBuilder();
    private final StringBuilder stdErr = new StringBuilder();

    public CloudFsUtilHelper(ConnectionType connectionType, String iniFile, Properties properties)
            throws IOException {
        this.connectionType = connectionType;
        this.iniFile = new File(iniFile);
        Properties settings = new Properties();
        for (String name : properties.stringPropertyNames()) {
            // secrets are written under their own name, resolved from the repository alias
            String value = properties.getProperty(name);
            if (name.endsWith("_REPO") && RepositoryManagerHelper.getPassword(value) != null) {
                value = RepositoryManagerHelper.getPassword(value);
                name = name.substring(0, name.length() - "_REPO".length());
            }
            settings.setProperty(name, value);
        }
        try (OutputStream out = new FileOutputStream(this.iniFile)) {
            settings.store(out, connectionType.name());
        }
    }

    public void updateEnvironmentVariables(Map<String, String> variables) {
        environment.putAll(variables);
    }

    public void touchz(String url) throws IOException {
        Path path = begin(url);
        if (path != null) {
            if (Files.exists(path) && Files.size(path) > 0) {
                exitValue = 1;
                stdErr.append("touchz: ").append(url).append(" exists and is not empty");
            } else {
                if (!Files.exists(path)) {
                    Files.createFile(path);
                }
                stdOut.append("touchz: ").append(url);
            }
        }
    }

    public void rm(String url) throws IOException {
        Path path = begin(url);
        if (path != null) {
            if (Files.deleteIfExists(path)) {
                stdOut.append("rm: ").append(url);
            } else {
                exitValue = 1;
                stdErr.append("rm: ").append(url).append(" not found");
            }
        }
    }

    /** Starts an operation; null (with exit code 1) if the URL is not on this machine. */
    private Path begin(String url) {
        exitValue = 0;
        stdOut.setLength(0);
        stdErr.setLength(0);
        URI uri = URI.create(url.replace(" ", "%20"));
        if (uri.getScheme() == null || uri.getScheme().length() == 1) {
            return Paths.get(url);
        }
        if ("file".equals(uri.getScheme())) {
            return Paths.get(uri);
        }
        exitValue = 1;
        stdErr.append(connectionType).append(": no cloud file system tool on this machine for ")
                .append(url);
        return null;
    }

    public int waitFor() throws InterruptedException {
        return exitValue;
    }

    public StringBuilder getStdOut() {
        return stdOut;
    }

    public StringBuilder getStdErr() {
        return stdErr;
    }

    public void cleanup() {
        iniFile.delete();
    }
}
