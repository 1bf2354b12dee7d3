/*
 * Keeps at most one DriverInformation per database family in a fixed eleven-slot array, shared
 * through an instance that is created on first use. getIndex maps driver ids case-insensitively to
 * a slot, so adding a driver replaces whatever was in its slot. Lookups work by slot number or by
 * id.
 */
package norrabex.install.gui;

import norrabex.install.DriverInformation;

public class DriverInformationRepository {

    /**
     * Slot numbers for m_driverInfoArr, a numbering separate from DialogSequencer's N constants.
     */
    static final int ORACLE = 0;
    static final int MSSS =1;
	static final int INFORMIX = 2;
    static final int SYBASE = 3;
    static final int OS390 = 4;
	static final int AS400 = 5;
    static final int UDB = 6;
    static final int TERADATA = 7;
    static final int MYSQL = 8;
    static final int POSTGRESQL = 9;
    static final int SQLSERVER = 10;
    
    static final int KAFKA = 11;
    static final int GCPPUBSUB= 12;

    static final String SORACLEID = "Oracle9i";
    static final String SORACLE10GID = "Oracle10g";
    static final String SORACLE11GID = "Oracle11g";
    static final String SORACLE12CID = "Oracle12c";    
    static final String SAS400ID = "JTOpen400";
    static final String SMSSSTYPE4ID = "MSSSType4";
    static final String SOS390ID = "MVS";
    static final String SOS390UNIID = "OS390Uni";
    static final String SSYBASEID = "Sybase";
    static final String SSYBASE3ID = "Sybase3";
    static final String SUDBID = "UDB";
    static final String SUDBTYPE4ID = "UDBType4";
    static final String SINFORMIXID = "Informix";
    static final String SINFORMIX14ID = "Informix14";
    static final String STERADATAID13 = "Teradata13";
	static final String STERADATAID14 = "Teradata14";
	static final String STERADATAID15 = "Teradata15";	
	static final String STERADATAID16 = "Teradata16";	
	static final String STERADATAID17 = "Teradata17";
	
    static final String SMYSQLID = "MySQL";
    static final String SPOSTGRESQLID = "PostgreSQL";
    static final String SSQLSERVERID = "SQLServer";
    
    public static final String KAFKAID = "Kafka";
    public static final String GCPPUBSUBID = "GcpPubSub";
    
    /**
     * Eleven slots, one for each constant from ORACLE (0) to SQLSERVER (10).
     */
    private DriverInformation[] m_driverInfoArr = new DriverInformation[11];
    private static DriverInformationRepository m_repository;
        
    private DriverInformationRepository() {
        
    }
    
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    static DriverInformationRepository getInstance() {
        if (m_repository == null) {
            m_repository = new DriverInformationRepository();
        }
                
        return(m_repository);
    }
    
    /**
     * Takes a slot number from the constants above, not a driver id.
     */
    boolean isDriverDefined(int nDBMSIndex) {
        return (m_driverInfoArr[nDBMSIndex] != null);
    }
    
    /**
     * The id chooses the slot, so ids of one family overwrite each other. Adding "Informix" and
     * then "INFORMIX14" leaves only the second in slot 2.
     */
    void addDriverInfo(DriverInformation driverInfo) {
        m_driverInfoArr[getIndex(driverInfo.getDriverId())] = driverInfo;
    }
    
    /**
     * Entries are added in array order, so when two entries map to the same slot the later one
     * wins.
     */
    void addDrivers(DriverInformation[] driverArr) {
        for(int ni = 0; ni < driverArr.length; ni++) {
            addDriverInfo(driverArr[ni]);
        }
    }
    
    DriverInformation getDriverInfo(int nDBMSIndex) {
        return m_driverInfoArr[nDBMSIndex];
    }
    
    void removeDriverInfo(int nDBMSIndex) {
        m_driverInfoArr[nDBMSIndex] = null;
    }
    
    void resetDrivers() {
        for(int ni = 0; ni < m_driverInfoArr.length; ni++) {
            m_driverInfoArr[ni] = null;
        }
    }
    
    /**
     * An unrecognised id resolves to the Oracle slot, so this can return the Oracle driver for a
     * non-Oracle id.
     */
    DriverInformation getDriverInfo(String sDriverID) {
        return m_driverInfoArr[getIndex(sDriverID)];
    }
    
    /**
     * Counts filled slots, so drivers that overwrote each other in one slot count only once.
     */
    int getDriverCount() {
        int nCount = 0;
        for (int ni = 0; ni < m_driverInfoArr.length; ni ++) {
            if (m_driverInfoArr[ni] != null) {
                nCount ++;
            }
        }
        
        return(nCount);
    }
    
    /**
     * Several ids share a slot: two Informix ids, two Sybase ids, two UDB ids, two MVS ids and
     * five Teradata ids. SORACLE10GID is not among the ids tested here, so it reaches ORACLE
     * through the final fallback like any other unknown id. A null id throws, because
     * equalsIgnoreCase is called on it.
     */
    private int getIndex(String sDriverId) {
        
        if (sDriverId.equalsIgnoreCase(SINFORMIXID) || sDriverId.equalsIgnoreCase(SINFORMIX14ID)) {
            return INFORMIX;
        }
        else if (sDriverId.equalsIgnoreCase(SSYBASEID) || sDriverId.equalsIgnoreCase(SSYBASE3ID)) {
            return SYBASE;
        }
        else if (sDriverId.equalsIgnoreCase(SMSSSTYPE4ID)) {
            return MSSS;
        }
        else if (sDriverId.equalsIgnoreCase(SORACLEID) || sDriverId.equalsIgnoreCase(SORACLE11GID) || sDriverId.equalsIgnoreCase(SORACLE12CID)) {
            return ORACLE;
        }
		else if (sDriverId.equalsIgnoreCase(SAS400ID) ) {
			return AS400;
		}
        else if (sDriverId.equalsIgnoreCase(SUDBID) || sDriverId.equalsIgnoreCase(SUDBTYPE4ID)) {
            return UDB;
        }
        else if (sDriverId.equalsIgnoreCase(SOS390ID) || sDriverId.equalsIgnoreCase(SOS390UNIID)) {
            return OS390;
        }
        else if (sDriverId.equalsIgnoreCase(STERADATAID13) ||  sDriverId.equalsIgnoreCase(STERADATAID14) ||  sDriverId.equalsIgnoreCase(STERADATAID15)
				|| sDriverId.equalsIgnoreCase(STERADATAID16) || sDriverId.equalsIgnoreCase(STERADATAID17) ) {
            return TERADATA;
        }
		else if (sDriverId.equalsIgnoreCase(SMYSQLID)) {
			return MYSQL;
		}
		else if (sDriverId.equalsIgnoreCase(SPOSTGRESQLID)) {
			return POSTGRESQL;
		}
		else if (sDriverId.equalsIgnoreCase(SSQLSERVERID)) {
			return SQLSERVER;
		}
		else
        // unknown ids fall back to the Oracle slot
        return ORACLE;
    }
}
