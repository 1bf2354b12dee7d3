/*
 * Checks that every SQL script queued by the metabase install and remove paths is shipped as a
 * class-path resource. A map pairs each metabase with a space-separated list of script names. For
 * each name, the path is built from the resource directory of that metabase's query helper plus
 * ".sql" and looked up through the helper's class. Misses are collected rather than asserted one
 * at a time, so a single failure reports every missing script.
 */
package norrabex.oe.metabase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Every script that METABASE INSTALL (any branch) and METABASE REMOVE queue for Oracle, SQL
 * Server, DB2 LUW and IBM i resolves, through the metabase's own query helper, to a shipped
 * resource, as readAndExecuteScript looks it up.
 */
class MetabaseScriptsTest {

    @Test
    void installAndRemoveScriptsAreShipped() {
        // Insertion order is kept, so missing paths are reported in the order the metabases are
        // listed.
        Map<DBMetabase, String> scripts = new LinkedHashMap<>();
        scripts.put(new OracleMetabase(), "tablespc9 crrpuser9 crcdbrootuser runinsys runinsyslm pdbselecttrans"
                + " runinsyslm10g Ora12c_grantpriv droptemptables drop_logon_triggers rpcreo rpcretro mklocker mkseq"
                + " rpcrelmo rpcreto fsdata402 fsdatat runinsyslmIII rp_logon_triggers perfdd gmtpkg9i templdir rppkg"
                + " getlckr up_trans rp_dt_procs rp_dt_more_procs9 upd_rpdt up_crq perfddlm rp_lg_procs perfddt"
                + " dropsysviewstrg dropprocs rpdropo dedropo droplckr dropseq rppurgeo purgelckr dropuser droptbsp9"
                + " dropcdbrootuser");
        scripts.put(new SqlServerMetabase(), "databas7 crrpuser9 crguest9 rpcrentms loaddata rpcretms fsdata fsdatat"
                + " perfdd7 instcs rpcrencdcms enablecdc disablecdc perfdd7t disablerprelcdc dropcs dropdd"
                + " disablecdconmb dropdb9 droplogin");
        scripts.put(new Db2LUWMetabase(), "crudblib rpcreu rpcretu fsdata fsdatat perfdd perfddt drudblib");
        scripts.put(new IBMiMetabase(), "as400jrn as400drp as400lib as400cre as400cre_CS rpcreta fsdata402 fsdatat"
                + " perfdd perfddt");
        List<String> missing = new ArrayList<>();
        scripts.forEach((metabase, names) -> {
            // The helper field is read directly, which relies on the test sharing the metabase
            // package.
            DatabaseQueryHelper helper = metabase.m_databaseQueryHelper;
            for (String name : names.split(" ")) {
                // A name such as mkseq becomes the helper's resource path followed by /mkseq.sql.
                String path = helper.getSqlScriptResourcePath() + "/" + name + ".sql";
                // Class.getResource resolves a path relative to the helper class's package unless
                // the path starts with a slash, so the lookup follows the same rule the helper's
                // own class would.
                if (helper.getClass().getResource(path) == null) missing.add(path);
            }
        });
        // Comparing against an empty list prints every missing path in the failure message.
        assertEquals(List.of(), missing);
    }
}
