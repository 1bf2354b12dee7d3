/*
 * Stand-in for the maker's DMX generic connector library (com.syncsort.dmx.generic), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.generic.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Connector configuration: ini-style groups ("[name]") of key=value lines. */
public class ConfigLoader {

    private static ConfigLoader s_instance;

    private final Map<String, Map<String, String>> m_groups = new LinkedHashMap<>();

    /** The shared instance; loadDefaults is accepted for the callers' form and has no default file here. */
    public static synchronized ConfigLoader getSingleInstance(boolean loadDefaults) throws URISyntaxException, IOException {
        if (s_instance == null) {
            s_instance = new ConfigLoader();
        }
        return s_instance;
    }

    public synchronized void loadConfigFileValues(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        Map<String, String> group = m_groups.computeIfAbsent("", k -> new LinkedHashMap<>());
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                group = m_groups.computeIfAbsent(line.substring(1, line.length() - 1), k -> new LinkedHashMap<>());
            } else if (line.contains("=")) {
                int i = line.indexOf('=');
                group.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
            }
        }
    }
}
