/*
 * Pairs a script file name with the delimiter that separates its statements; every script queued
 * here uses a semicolon.
 */
package norrabex.oe.metabase;

/**
 * Stores information about a single script, including, the script name and the script delimiter.
 */
class ScriptSpec
{
    public String scriptName;
    public String scriptDelimiter;

    ScriptSpec(String name, String delim)
    {
        scriptName  = name;
        scriptDelimiter = delim;
    }
}
