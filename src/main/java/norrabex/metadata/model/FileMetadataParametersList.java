/*
 * Abstract, serializable base for the parameter list wrappers, each of which adds its own typed
 * list field.
 */
package norrabex.metadata.model;

import java.io.Serializable;

public abstract class FileMetadataParametersList implements Serializable {
    private static final long serialVersionUID = -5874646410244531779L;

    protected FileMetadataParametersList(){}
}
