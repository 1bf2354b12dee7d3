package norrabex.oe.registration;

/**
 * This class is used to hold the names of the template files that are
 * to be used for loading, writing, or deleting a registration catalog
 * The template names must be determined by the connector as they are 
 * specific to the system being connected to.
 */
public class OracleRegistrationCatalogTemplateSelector extends RegistrationCatalogTemplateSelector
{
    /*------------------  TEMPLATE_LOAD_CATALOG -----------------------*/
    /**
     * This is the client side template that will load the current
     * registration catalog from the source database.
     */
    private static final String TEMPLATE_LOAD_CATALOG =
        "rdcatalog.tpl";


    /*------------------  TEMPLATE_WRITE_CATALOG -----------------------*/
    /**
     * This is the client side template that will write the
     * registration catalog.
     */
    private static final String TEMPLATE_WRITE_CATALOG =
        "wrcatalog.tpl";

    /*------------------  TEMPLATE_DELETE_CATALOG -----------------------*/
    /**
     * This is the client side template that will delete the
     * registration catalog.
     */
    private static final String TEMPLATE_DELETE_CATALOG =
        "delcatalog.tpl";

    /*-------------------- TEMPLATE_LOAD_TRIGGER_TEXT  --------------------*/
    /**
     * This is the client side database template that will load all the currently
     * stored text of all the saved user-defined triggers on a particular table.
     */
    private static final String TEMPLATE_LOAD_TRIGGER_TEXT =
        "gcattrgtext.tpl";


    /*--------------------  TEMPLATE_WRITE_TRIGGER_TEXT --------------------*/
    /**
     * This is the client side database template that will store the text of an
     * existing user-defined trigger on a table.
     */
    private static final String TEMPLATE_WRITE_TRIGGER_TEXT =
        "savetrig.tpl";


    /*--------------------  TEMPLATE_DELETE_TRIGGER_TEXT --------------------*/
    /**
     * This is the client side database template that will delete all of the saved
     * user-defined triggers on a table.
     */
    private static final String TEMPLATE_DELETE_TRIGGER_TEXT = 
        "delsavedtrigs.tpl";


    
    /******************   getTemplateForLoadCatalog   ******************/
    /**
     * Return the name of the template that is appropriate for loading a 
     * registration catalog.
     * <p>
     * @return The template name
     */
    @Override
    String getTemplateForLoadCatalog()
    {

        // Each getter returns a constant, so the template choice never depends on the table or the
        // server being handled.
        return TEMPLATE_LOAD_CATALOG;
    }

    /******************   getTemplateForWriteCatalog   ******************/
    /**
     * Return the name of the template that is appropriate for writing a 
     * registration catalog.
     * <p>
     * @return The template name
     */
    @Override
    String getTemplateForWriteCatalog()
    {
        // Loading, writing and deleting use three separate templates; changing one name leaves the
        // other two untouched.
        return TEMPLATE_WRITE_CATALOG;
    }

    /******************   getTemplateForDeleteCatalog   ******************/
    /**
     * Return the name of the template that is appropriate for deleting a 
     * registration catalog.
     * <p>
     * @return The template name
     */
    @Override
    String getTemplateForDeleteCatalog()
    {
        // The delete template is the counterpart of the write template above and must address the
        // same catalog data.
        return TEMPLATE_DELETE_CATALOG;
    }

    /******************   getTemplateForLoadTriggerText   ******************/
    /**
     * Return the name of the template that is appropriate for loading the
     * saved trigger text.
     * <p>
     * @return The template name
     */
    @Override
    String getTemplateForLoadTriggerText()
    {
        // The trigger text templates handle saved user-defined trigger text and are kept apart
        // from the catalog templates above.
        return TEMPLATE_LOAD_TRIGGER_TEXT;
    }

    /******************   getTemplateForWriteTriggerText   ******************/
    /**
     * Return the name of the template that is appropriate for writing the
     * trigger text.
     * <p>
     * @return The template name
     */
    @Override
    String getTemplateForWriteTriggerText()
    {
        // Stores the text of one existing user-defined trigger on a table.
        return TEMPLATE_WRITE_TRIGGER_TEXT;
    }

    /******************   getTemplateForDeleteTriggerText   ******************/
    /**
     * Return the name of the template that is appropriate for deleting the
     * saved trigger text.
     * <p>
     * @return The template name
     */
    @Override
    String getTemplateForDeleteTriggerText()
    {
        // Removes all saved user-defined triggers of a table at once, not one trigger at a time.
        return TEMPLATE_DELETE_TRIGGER_TEXT;
    }
}
