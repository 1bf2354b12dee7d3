/*
 * Builds a unique name by running a generation template, then a fetch query template with the same
 * maps, and appending the current time in milliseconds to the id read from the first result row.
 */
package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * Represents sybase unique name generator.
 *
 */
class SybaseUniqueNameGenerator extends AbstractUniqueNameGenerator {
    private static final String TEMPLATE_GEN_UNIQUE_ID = "genuid.crs";
    private static final String TEMPLATE_FETCH_UNIQUE_ID = "fetuid.crs";

    /**
     * {@inheritDoc}
     */
    @Override
    String getUniqueNameFromDatabase(TemplateSqlExecutor tplExecutor,
                            SingleValueMap svm, MultiValueMap mvm)
            throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
        // The generation template must run before the fetch query, which reads its result back.
        tplExecutor.executeTemplate(TEMPLATE_GEN_UNIQUE_ID, 6, svm, mvm);
        MultiValueMap mapResult = tplExecutor.executeTemplateQuery(TEMPLATE_FETCH_UNIQUE_ID, svm, mvm);

        MultiValueMapIterator iterMapResult = mapResult.iterator();
        // Only the first result row is read; the fetch query must return at least one row.
        iterMapResult.nextLevel();
        //in some models this is UniqueID in others its rp_unique_id
        String sUniqueId = iterMapResult.getValue("UniqueID");
        // Falls back to the second column name; for example, id "X7" with time 1234 yields
        // "X71234".
        if (sUniqueId == null) {
            sUniqueId = iterMapResult.getValue("rp_unique_id");
        }

        // generate the unique id
        return sUniqueId + System.currentTimeMillis();
    }

}
