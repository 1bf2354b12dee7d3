/*
 * Binds a joinedTable element describing a table on a given host and server, with catalog, schema
 * and name attributes, an ID reference to a table definition, and ordered joinColumn children.
 * JAXB fills all fields directly on unmarshal, and the getters return them unchanged with no
 * defaults. Any absent attribute, even one marked required, therefore comes back as null.
 */
package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "joinColumn"
})
@XmlRootElement(name = "joinedTable")
public class JoinedTable {

    @XmlAttribute(name = "host", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String host;
    @XmlAttribute(name = "dbmsServer", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbmsServer;
    @XmlAttribute(name = "serverID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverID;
    // @XmlIDREF makes JAXB resolve the attribute text to the object in the same document whose
    // @XmlID matches, and on marshal write that object's ID back. Because the type is Object,
    // callers must cast the result.
    @XmlAttribute(name = "tblDefRef", required = true)
    @XmlIDREF
    protected Object tblDefRef;
    @XmlAttribute(name = "jnTableID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String jnTableID;
    // catalog is the only table-naming attribute not marked required.
    @XmlAttribute(name = "catalog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String catalog;
    @XmlAttribute(name = "schema", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String schema;
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    @XmlElement(required = true)
    protected List<JoinColumn> joinColumn;

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public String getDbmsServer() {
        return dbmsServer;
    }

    public void setDbmsServer(String value) {
        this.dbmsServer = value;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String value) {
        this.serverID = value;
    }

    public Object getTblDefRef() {
        return tblDefRef;
    }

    public void setTblDefRef(Object value) {
        this.tblDefRef = value;
    }

    public String getJnTableID() {
        return jnTableID;
    }

    public void setJnTableID(String value) {
        this.jnTableID = value;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String value) {
        this.catalog = value;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String value) {
        this.schema = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Lazily creates and returns the live list; joinColumn entries are added through it and
    // marshal in list order.
    public List<JoinColumn> getJoinColumn() {
        if (joinColumn == null) {
            joinColumn = new ArrayList<JoinColumn>();
        }
        return this.joinColumn;
    }

}
