/*
 * Runs CL commands that copy the Archive1 objects from the ARCH1TEMP library into the DB2/400
 * library path and give them to the remote user. The copying and owner changes come first,
 * followed by CHGJOBD. A second pass copies the metabase files without their records, changes
 * their owner and starts journaling on them. Each command comes from a template whose backquoted
 * names match the keys that are put in the CommandParserAndExecutor map before the command is run.
 */
package norrabex.install.kernel;

import norrabex.install.data.DbmsConstants;
import norrabex.install.data.InstallData;

/**
 * Creates the Archive1 objects on OS/400 by duplicating them via CRTDUPOBJ
 * from the temporary library into the install library, then changes their
 * ownership and starts journaling on the metabase files with STRJRNPF.
 *
 *
 */
public class Os400Archive1InstallObjCreator {

	/**
	 * IS_DATA may be empty, as for programs, or DATA(*YES) or DATA(*NO), which decides whether a
	 * *FILE object is copied with its records.
	 */
	private static final String CRTDUPOBJ = "CRTDUPOBJ OBJ(`OBJ_NAME`) "
			+ "OBJTYPE(`OBJ_TYPE`) FROMLIB(`SOURCELIB`) TOLIB(`INSTALL_LIB`) "
			+ "NEWOBJ(*SAME) `IS_DATA`";
	
	/**
	 * Changes the owner of each copied object to the installing user.

	 */
	private static final String CHGOBJOWN = "CHGOBJOWN OBJ(`INSTALL_LIB`/`OBJ_NAME`) "
			+ "OBJTYPE(`OBJ_TYPE`) NEWOWN(`OWNER`)";

	/**
	 * Records both before and after images in the library's QSQJRN journal, and omits open and
	 * close entries.
	 */
	private static final String STRJRNPF = "STRJRNPF FILE(`INSTALL_LIB`/`OBJ_NAME`) JRN(`INSTALL_LIB`/QSQJRN) "
			+ "IMAGES(*BOTH) OMTJRNE(*OPNCLO)";

	private static final String CHGJOBD = "CHGJOBD JOBD(`INSTALL_LIB`/Archive1) "
			+ "INLLIBL(`INSTALL_LIB`)";

	/**
	 * Parallel to m_objectType and m_dataObject by index, so all three must keep the same length
	 * (34) and order; for example index 15 is COMMANDS, *FILE, DATA(*YES).
	 */
	private String[] m_ownObjectNames = { 
	"ARCCHGMBR", "ARCDRIVER", "ARCHIVE1", "ARCOUNTS", "ARCRULES",
			"ARCSELECT", "CHGALIAS", "DSPRECCNT", "GETMBRCNT", "GETMBRLST",
			"READCFG", "RUNARC", "RUNMMXARC", "SLTARCGRP", "ARC1MSGF",
			"COMMANDS", "RUNARC", "ARCHIVE1", "RUNARC", "RUNMMXARC",
			"SLTARCGRP", "DSPRECCNT", "SLTARCGRP",

			"ARCRESTORE", "SLTRSTGRP", "SLTRSTGRP",

			"ARCADDBCH", "ARCDELETE", "ARCLSTBCH", "ARCONTINUE", "GETJOBINF",
			"ARCADDBCH", "DLTARCRCV", "DLTLIBRCV"

	};

	private String[] m_objectType = { "*PGM", "*PGM", "*PGM", "*PGM", "*PGM",
			"*PGM", "*PGM", "*PGM", "*PGM", "*PGM", "*PGM", "*PGM", "*PGM",
			"*PGM", "*MSGF", "*FILE",

			"*FILE", "*JOBD", "*CMD", "*CMD", "*CMD", "*PNLGRP", "*PNLGRP",
			"*PGM", "*PGM", "*PNLGRP", "*PGM", "*PGM", "*PGM", "*PGM", "*PGM",
			"*CMD", "*PGM", "*PGM"

	};
	/**
	 * Only the *FILE object COMMANDS at index 15 is copied with its data.
	 */
	private String[] m_dataObject = { "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "DATA(*YES)",

			"", "", "", "", "", "", "", "", "", "",

			"", "", "", "", "", "", "", ""

	};

	/**
	 * Parallel to m_metabaseObjectTypes and m_metabaseObjectData, 17 entries each; every one is a
	 * *FILE copied with DATA(*NO).
	 */
	private String[] m_metabaseObjectNames = { "ARCFILCOND", "ARCFILELNK",
			"ARCFILES", "ARCFLDCOND", "ARCGROUPS", "ARCHISTORY", "ARCHISTFIL",
			"ARCHISTARG", "ARCRESTORE", "ARCSQFILNK", "ARCSQFLDCN",
			"ARCEVNTLOG", "ARCHISTKEY", "ARCPARMS", "ARCPRMKEYS", "ARCTABLSTS",
			"ARCLCKTABL"

	};

	private String[] m_metabaseObjectTypes = { "*FILE", "*FILE", "*FILE",
			"*FILE", "*FILE", "*FILE", "*FILE", "*FILE", "*FILE", "*FILE",
			"*FILE", "*FILE", "*FILE", "*FILE", "*FILE", "*FILE", "*FILE"

	};

	private String[] m_metabaseObjectData = { "DATA(*NO)", "DATA(*NO)",
			"DATA(*NO)", "DATA(*NO)", "DATA(*NO)", "DATA(*NO)", "DATA(*NO)",
			"DATA(*NO)", "DATA(*NO)", "DATA(*NO)", "DATA(*NO)", "DATA(*NO)",
			"DATA(*NO)", "DATA(*NO)", "DATA(*NO)", "DATA(*NO)", "DATA(*NO)"

	};

	public void processInstallFiles(CommandExecutorIF a_commandExecutor)
			throws InstallException {
		/* Create and setup ownership for each of the objects, then CHGJOBD */
		CommandParserAndExecutor cmdParseAndExec = new CommandParserAndExecutor(
				a_commandExecutor);

		// The target library is the library path of the DB2/400 DBMS entry, and the new owner is
		// the remote user's id.
		String sInstallLib = InstallData.getNewInstance().getDbmsTypesData()
				.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getDb2LibPath();

		String sOwner = InstallData.getNewInstance().getHostData()
				.getRemoteUser().getUserId();

		for (int i = 0; i < m_ownObjectNames.length; i++) {
			// The map is reset and refilled with all six keys for each object, so the next command
			// is built from that object's values.
			cmdParseAndExec.reset();
			cmdParseAndExec.addSingleKeyValueToMap("OBJ_NAME",
					m_ownObjectNames[i]);

			cmdParseAndExec.addSingleKeyValueToMap("OBJ_TYPE", m_objectType[i]);
			cmdParseAndExec.addSingleKeyValueToMap("IS_DATA", m_dataObject[i]);
			cmdParseAndExec.addSingleKeyValueToMap("INSTALL_LIB", sInstallLib);
			cmdParseAndExec.addSingleKeyValueToMap("SOURCELIB", "ARCH1TEMP");
			cmdParseAndExec.addSingleKeyValueToMap("OWNER", sOwner);
			cmdParseAndExec.parseAndRunCommand(CRTDUPOBJ);
			cmdParseAndExec.parseAndRunCommand(CHGOBJOWN);
		}
		// No reset is done before CHGJOBD, so it uses the INSTALL_LIB left in the map by the last
		// pass of the loop.
		cmdParseAndExec.parseAndRunCommand(CHGJOBD);

	}

	public void processInstallJrnFiles(CommandExecutorIF a_commandExecutor)
			throws InstallException {
		/* Create, setup ownership, STRJRN for each of the object */
		CommandParserAndExecutor cmdParseAndExec = new CommandParserAndExecutor(
				a_commandExecutor);

		String sInstallLib = InstallData.getNewInstance().getDbmsTypesData()
				.getDbmsData(DbmsConstants.DBMS_TYPE_DB2_400).getDb2LibPath();

		String sOwner = InstallData.getNewInstance().getHostData()
				.getRemoteUser().getUserId();

		for (int i = 0; i < m_metabaseObjectNames.length; i++) {
			cmdParseAndExec.reset();

			cmdParseAndExec.addSingleKeyValueToMap("OBJ_NAME",
					m_metabaseObjectNames[i]);

			cmdParseAndExec.addSingleKeyValueToMap("OBJ_TYPE",
					m_metabaseObjectTypes[i]);

			cmdParseAndExec.addSingleKeyValueToMap("IS_DATA",
					m_metabaseObjectData[i]);

			cmdParseAndExec.addSingleKeyValueToMap("INSTALL_LIB", sInstallLib);
			cmdParseAndExec.addSingleKeyValueToMap("SOURCELIB", "ARCH1TEMP");
			cmdParseAndExec.addSingleKeyValueToMap("OWNER", sOwner);

			// The copy must come first, because the CHGOBJOWN and STRJRNPF commands act on the
			// object in the install library.
			cmdParseAndExec.parseAndRunCommand(CRTDUPOBJ);
			cmdParseAndExec.parseAndRunCommand(CHGOBJOWN);
			cmdParseAndExec.parseAndRunCommand(STRJRNPF);
		}

	}

}
