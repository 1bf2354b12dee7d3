/*
 * Collects per-table outcomes of a create-tables request. The overall flag is not derived from the
 * entries, so the caller must clear it itself.
 */
package norrabex.metadata.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a create-tables request: one entry per table, and success false once any failed.
 */
public class CreateTablesMessage {
    private boolean success = true;
    private List<CreateTableInformation> createTableInformation = new ArrayList<>();

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }

    /**
     * The getter returns the live list rather than a copy, so callers add their entries to it
     * directly.
     */
    public List<CreateTableInformation> getCreateTableInformation() { return createTableInformation; }
}
