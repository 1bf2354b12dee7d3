/*
 * Connector record that wraps the field list passed to its constructor; getFields iterates over
 * that same list and ignores the messages argument. Callers can mark the record as end-of-records
 * with setEOR and attach an error text with setError; isEOR and getErrorMessage read these back.
 */
package norrabex.oe.applier.streamDB;

import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareRecordImpl implements Record {
    private ArrayList<Field> fields = new ArrayList<Field>();
    private boolean isEOR = false;
    private String errorMessage = null;

    public ShareRecordImpl(ArrayList<Field> fields) {
        // The given list replaces the default empty list, so later changes to the caller's list
        // show up in getFields.
        this.fields = fields;
    }

    public ArrayList<Field> get() {
        return this.fields;
    }

    public void setEOR(){
        this.isEOR = true;
    }

    public void setError(String error){
        this.errorMessage = error;
    }

    public boolean isEOR() {
        return this.isEOR;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public Iterator<Field> getFields(List<ConnectorMessage> messages) {
        return fields.iterator();
    }
}
