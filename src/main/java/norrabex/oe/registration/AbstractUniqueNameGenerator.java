package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
   Abstract class to be derived for each TableRegistrar. It provides a method for
   generating a unique name for objects created in the datastore.
 *
 * @design.intent
 * This class hides the DBMS-specific methods of generating a
 * new unique name for a created datastore object in the datastore.
 */
abstract class AbstractUniqueNameGenerator {
	
	/**
	 * Creates a unique name from a value obtained from the database,
	 * optionally surrounded by a prefix and a suffix.
	 *
	 * @param tplExecutor    TemplateSqlExecutor in which to execute the algorithm
     * @param svm            SingleValueMap for executing the algorithm
     * @param mvm            MultiValueMap for executing the algorithm
     * @param sPrefix        Text to prefix at the front of the unique name; null if no prefix
     * @param sSuffix        Text to append to the back of the unique name; null if no suffix
     *
	 * @return the generated unique name
     *
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	String generateUniqueName(TemplateSqlExecutor tplExecutor, SingleValueMap svm,
			MultiValueMap mvm, String sPrefix, String sSuffix) 
		throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
		StringBuffer sbUniqueName = new StringBuffer(32);
		// A null prefix or suffix is skipped. Prefix "T_", a database value "123" and a null
		// suffix give "T_123".
		if(sPrefix!=null)sbUniqueName.append(sPrefix);
		// Only this part comes from the database subclass; the prefix and suffix handling is
		// shared by all generators.
		sbUniqueName.append(getUniqueNameFromDatabase(tplExecutor, svm, mvm));
		if(sSuffix!=null)sbUniqueName.append(sSuffix);
		return(sbUniqueName.toString());
	}	// generateUniqueName
	
	/**
	 * Abstract method to force each database-specific UniqueNameGenerator to handle the
	 * generation of the unique name, however it must.
	 * @param tplExecutor    TemplateSqlExecutor in which to execute the algorithm
     * @param svm            SingleValueMap for executing the algorithm
     * @param mvm            MultiValueMap for executing the algorithm
     * @return the generated unique name
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	abstract String getUniqueNameFromDatabase(TemplateSqlExecutor tplExecutor, SingleValueMap svm,
			MultiValueMap mvm) throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException;
	
	}	// AbstractUniqueNameGenerator
