package norrabex.oe.registration;

/**
 * Implementation class for retrieving Sybase specific SQL templates for capture registration metabase processing.
 */
public class SybaseRegistrationCatalogTemplateSelector extends RegistrationCatalogTemplateSelector {

    // Templates used by RegistrationCatalog
    private static final String TEMPLATE_LOAD_CATALOG         = "rdcatalog.tpl";    // select from metabase
    private static final String TEMPLATE_WRITE_CATALOG        = "wrcatalog.tpl";   // insert
    private static final String TEMPLATE_DELETE_CATALOG       = "delcatalog.tpl";        // delete
    /**
     * Trigger text has its own load, write and delete templates, separate from the catalog
     * entries.
     */
    private static final String TEMPLATE_LOAD_TRIGGER_TEXT    = "gcattrgtext.tpl"; // fetches trigger text
    private static final String TEMPLATE_WRITE_TRIGGER_TEXT   = "savetrig.tpl";      // insert
    private static final String TEMPLATE_DELETE_TRIGGER_TEXT  = "delsavedtrigs.tpl";  // delete


    //--------------------------------------------------------
    // Methods overridden from {@link RegistrationCatalogTemplateSelector}
    //--------------------------------------------------------

    String getTemplateForLoadCatalog() {
        // These overrides return file names only. The caller looks up and expands the templates,
        // so each constant must match an existing template file under the Sybase template home.
        return TEMPLATE_LOAD_CATALOG;
    }

    String getTemplateForWriteCatalog() {
        return TEMPLATE_WRITE_CATALOG;
    }

    String getTemplateForDeleteCatalog() {
        return TEMPLATE_DELETE_CATALOG;
    }

    String getTemplateForLoadTriggerText() {
        return TEMPLATE_LOAD_TRIGGER_TEXT;
    }

    String getTemplateForWriteTriggerText() {
        return TEMPLATE_WRITE_TRIGGER_TEXT;
    }

    String getTemplateForDeleteTriggerText() {
        return TEMPLATE_DELETE_TRIGGER_TEXT;
    }
}
