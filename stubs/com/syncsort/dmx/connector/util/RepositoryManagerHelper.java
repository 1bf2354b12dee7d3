// Stand-in for the DMX repository manager helper (com.syncsort.dmx.connector.util), part of the
// maker's data integration tools, which cannot be had. It keeps password aliases for the life of
// this process; CloudFsUtilHelper resolves "_REPO" properties through it.
package com.syncsort.dmx.connector.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RepositoryManagerHelper {

    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();

    private final Map<String, String> environment = new HashMap<>();
    private int exitValue;
    private final StringBuilder stdErr = new StringBuilder();

    public RepositoryManagerHelper() {
    }

    public void updateEnvironmentVariables(Map<String, String> variables) {
        environment.putAll(variables);
    }

    public void addPasswordInternal(String alias, String password) throws IOException {
        stdErr.setLength(0);
        if (PASSWORDS.putIfAbsent(alias, password) != null) {
            exitValue = 1;
            stdErr.append("alias already exists: ").append(alias);
        } else {
            exitValue = 0;
        }
    }

    public void removePasswordInternal(String alias) throws IOException {
        stdErr.setLength(0);
        if (PASSWORDS.remove(alias) == null) {
            exitValue = 1;
            stdErr.append("no such alias: ").append(alias);
        } else {
            exitValue = 0;
        }
    }

    public int waitFor() throws InterruptedException {
        return exitValue;
    }

    public StringBuilder getStdErr() {
        return stdErr;
    }

    static String getPassword(String alias) {
        return PASSWORDS.get(alias);
    }
}
