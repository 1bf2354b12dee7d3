/*
 * Builds a shell fragment of semicolon-separated variable settings from the DBMS types recorded in
 * InstallData; DataMovementComponent inserts it as the listener script's SET_ENV_VARS value. A DB2
 * MVS entry takes precedence and produces its own export list. Otherwise a DataStage PATH addition
 * is joined with a UDB instance and an OS-specific library path. Without DBMS types data the
 * result is empty.
 */
package norrabex.install.metadata;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.DbmsData;
import norrabex.install.data.DbmsTypesData;
import norrabex.install.data.HostConstants;
import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.data.JavaData;

public class EnvironmentVariablesHelper
{
    public static String getEnvString(InstallData a_installData)
    {
        DbmsTypesData dbmsData = a_installData.getDbmsTypesData();
        JavaData javaData = a_installData.getJavaData();
        String sEnvString="";
        
        if (dbmsData != null)
        {
            DbmsData dataStage = a_installData.getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DATASTAGE);
            DbmsData udb = a_installData.getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_UDB);
            DbmsData os390 = a_installData.getDbmsTypesData().getDbmsData(DbmsConstants.DBMS_TYPE_DB2_MVS);
        	HostData host = a_installData.getHostData();
        
            String sPath="";

            // This PATH value reaches only the DB2 MVS branch; the DataStage branch replaces it.
            if (javaData != null)
            {
                sPath = "PATH=$PATH:" + a_installData.getJavaData().getJavaBinPath() ;
            }
            String sUdbEnv = "";

            // Returns at once, so DataStage and UDB entries are ignored when a DB2 MVS entry
            // exists.
            if (os390 != null)
            {
               return getOs390EnvString(os390,sPath);
            }

            if (dataStage != null)
            {

                // Starts with a colon and forms the first part of the result, e.g. server path
                // "/ds" gives ":/ds/bin;export PATH".
                sPath = ":" + dataStage.getDataStageServerPath() + "/bin;export PATH";
                sEnvString += sPath;
            }
            if (udb != null)
            {
               // Adds the separator only when DataStage text precedes, so the result never starts
               // with a semicolon from this branch.
               if (sEnvString.length() > 0)
               {
                   sEnvString+=";";
               }
        
               sEnvString += "DB2INSTANCE=" + udb.getDb2InstanceName() + ";export DB2INSTANCE";
               int nOsType = host.getOsType();

               String sLibPath = udb.getDb2LibPath();

               // library path variable depends on the host OS type
               if (nOsType == HostConstants.OS_AIX)
               {
                   // For example, on AIX with instance "db2inst1" and library path "/lib" the
                   // result is "DB2INSTANCE=db2inst1;export DB2INSTANCE;LIBPATH=/lib;export
                   // LIBPATH;EXTSHM=ON;export EXTSHM".
                   sEnvString += ";LIBPATH=" + sLibPath + ";export LIBPATH"; 
                   sEnvString += ";EXTSHM=ON;export EXTSHM";
               }
               else if (nOsType == HostConstants.OS_SOLARIS || nOsType == HostConstants.OS_LINUX)
               {
                   sEnvString += ";LD_LIBRARY_PATH=" + sLibPath + ";export LD_LIBRARY_PATH";
               }
               else if (nOsType == HostConstants.OS_HPUX)
               {
                   sEnvString += ";SHLIB_PATH=" + sLibPath + ";export SHLIB_PATH";
               }
               else
               {
                   // Any other OS type gets both LD_LIBRARY_PATH and LIBPATH set to the same
                   // directory.
                   sEnvString += ";LD_LIBRARY_PATH=" + sLibPath + ";export LD_LIBRARY_PATH";
                   sEnvString += ";LIBPATH=" + sLibPath + ";export LIBPATH";
               }
            }
          
        }
       
        return sEnvString;
    }

    /**
     * Every entry is an export. STEPPATH reuses the STEPLIB value, PATH takes the caller's string
     * as given, and DB2SQLJPROPERTIES is added only when it is non-null and non-empty.
     */
    private static String getOs390EnvString( DbmsData a_os390, String a_sPath)
    {
        String sEnvVar="";

        sEnvVar += "export LIBPATH=" + a_os390.getDb2LibPath();

        sEnvVar += ";export STEPLIB=" + a_os390.getEnvironment("STEPLIB");

        sEnvVar += ";export _BPXSHAREAS=NO";

        sEnvVar += ";export STEPPATH=" + a_os390.getEnvironment("STEPLIB");
        sEnvVar += ";export PATH=" + a_sPath;

        String sDb2SqlJProperties = a_os390.getEnvironment("DB2SQLJPROPERTIES");

        if (sDb2SqlJProperties != null && sDb2SqlJProperties.length() > 0)
        {
            sEnvVar += ";export DB2SQLJPROPERTIES=" + sDb2SqlJProperties;
        }

        return sEnvVar;
    }
}
