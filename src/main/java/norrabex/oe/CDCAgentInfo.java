/*
 * Maps the agent's JSON reply onto nested beans whose getters and setters Lombok generates. The
 * tree has one agent; the agent holds a store, a header with its active database, and lists of
 * sources and targets. Sources and targets each carry counters. The nested classes are static, so
 * a JSON mapper can create them without an outer instance.
 */
package norrabex.oe;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The JSON reply of the sqdata agent to "display &lt;agent&gt; --format json", as SQDUtils reads it:
 * the agent with its store, header, sources and targets. Properties not named here are ignored.
 */
@Getter
@Setter
public class CDCAgentInfo {

    /**
     * The agent stays null when the reply has no agent object, so readers must check it before
     * going further.
     */
    private CDCAgent agent;

    @Getter
    @Setter
    public static class CDCAgent {
        private String version;
        private String cdctype;
        private StoreInfo store;
        private AgentHeader header;
        /**
         * Sources and targets start as empty lists, so a reply without these arrays yields empty
         * lists rather than null.
         */
        private List<CDCSourceInfo> sources = new ArrayList<>();
        private List<CDCTargetInfo> targets = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class StoreInfo {
        private String cabName;
        private String cabId;
    }

    @Getter
    @Setter
    public static class AgentHeader {
        private String status;
        /**
         * Commit and log positions are kept as text, so no parsing or range check happens here.
         */
        private String lastCommitStck;
        private String lastCommitTimestamp;
        private String lastLogLsn;
        private ActiveDatabase active;
    }

    @Getter
    @Setter
    public static class ActiveDatabase {
        private String database;
        private String plan;
    }

    @Getter
    @Setter
    public static class CDCSourceInfo {
        private String key;
        private SourceActive active;
        private SourceStats statsLife;
    }

    @Getter
    @Setter
    public static class SourceActive {
        private String flags;
        /**
         * The target URL list also starts empty, so a source with no URLs needs no null check.
         */
        private List<String> targetUrls = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class SourceStats {
        /**
         * The counters are primitive longs and read as 0 when absent from the reply.
         */
        private long insert;
        private long update;
        private long delete;
    }

    @Getter
    @Setter
    public static class CDCTargetInfo {
        private String key;
        private String connected;
        private String lastConnection;
        private String lastDisconnection;
        private String lastAckLsn;
        private TargetStats statsSession;
        /**
         * Each target carries two sets of counters of the same shape: one for the session and one
         * for the agent's life.
         */
        private TargetStats statsLife;
    }

    @Getter
    @Setter
    public static class TargetStats {
        private long bytes;
        private long records;
        private long txns;
    }
}
