/*
 * Serializable wrapper, a FileMetadataParametersList subtype, that holds a list of
 * LocalFileMetadataParameters.
 */
package norrabex.metadata.model;

import java.util.List;

public class LocalFileMetadataParametersList extends FileMetadataParametersList {
    private static final long serialVersionUID = -7682415947074233617L;
    /**
     * Null until set; the setter keeps the caller's list by reference rather than copying it.
     */
    private List<LocalFileMetadataParameters> fileMetadataParamList;

    public List<LocalFileMetadataParameters> getFileMetadataParamList() { return fileMetadataParamList; }
    public void setFileMetadataParamList(List<LocalFileMetadataParameters> fileMetadataParamList){
        this.fileMetadataParamList = fileMetadataParamList;
    }
}
