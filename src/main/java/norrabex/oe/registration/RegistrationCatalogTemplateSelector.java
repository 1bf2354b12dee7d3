package norrabex.oe.registration;

/**
 * We can create more specific implementations of this class that provide
 * appropriate templates for the registration catalog operations.
 */
public abstract class RegistrationCatalogTemplateSelector
{
    /**
     * These methods are package-private, so a concrete subclass must live in this package to
     * implement them.
     */
    abstract String getTemplateForLoadCatalog();

    abstract String getTemplateForWriteCatalog();

    abstract String getTemplateForDeleteCatalog();

    abstract String getTemplateForLoadTriggerText();

    abstract String getTemplateForWriteTriggerText();

    abstract String getTemplateForDeleteTriggerText();
}
