/*
 * Serializable wrapper, a FileMetadataParametersList subtype, that carries a list of
 * As400MetadataParameters.
 */
package norrabex.metadata.model;

import java.util.List;

public class As400MetadataParametersList extends FileMetadataParametersList {
    private static final long serialVersionUID = 5759866107755510102L;
    /**
     * Null until the setter runs; the setter keeps the caller's list reference, so later changes
     * to that list show through the getter.
     */
    private List<As400MetadataParameters> as400MetadataParametersList;

    public List<As400MetadataParameters> getAs400MetadataParametersList() { return as400MetadataParametersList; }
    public void setAs400MetadataParametersList(List<As400MetadataParameters> as400MetadataParametersList) {
        this.as400MetadataParametersList = as400MetadataParametersList;
    }
}
