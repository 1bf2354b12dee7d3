/*
 * Acts as the JAXB registry for this package: a JAXBContext built from the package or from this
 * class uses it to find the bound classes. Each create method only returns a new instance with no
 * fields set. Root element names come from @XmlRootElement on the classes themselves, as Index and
 * JoinedTable show, so no JAXBElement wrappers are produced here.
 */
package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ColMap createColMap() {
        return new ColMap();
    }

    public DistKey createDistKey() {
        return new DistKey();
    }

    public ColRelation createColRelation() {
        return new ColRelation();
    }

    public SyncRequest createSyncRequest() {
        return new SyncRequest();
    }

    public Schedule createSchedule() {
        return new Schedule();
    }

    public ServerLogin createServerLogin() {
        return new ServerLogin();
    }

    /**
     * A fresh KafkaDataStage reads "0" for its flag and "none" for its format until values are
     * set.
     */
    public KafkaDataStage createKafkaDataStage() {
        return new KafkaDataStage();
    }

    public TtmRefDef createTtmRefDef() {
        return new TtmRefDef();
    }

    public DataflowDigest createDataflowDigest() {
        return new DataflowDigest();
    }

    public CaptureUser createCaptureUser() {
        return new CaptureUser();
    }

    /**
     * A new JoinedTabs keeps a null colsUsed field until getColsUsed is called.
     */
    public JoinedTabs createJoinedTabs() {
        return new JoinedTabs();
    }

    public ColsUsed createColsUsed() {
        return new ColsUsed();
    }

    public Source createSource() {
        return new Source();
    }

    public Target createTarget() {
        return new Target();
    }

    public RepRequest createRepRequest() {
        return new RepRequest();
    }

    public DataStage createDataStage() {
        return new DataStage();
    }

    public DataStageFile createDataStageFile() {
        return new DataStageFile();
    }

    public ConvtabDef createConvtabDef() {
        return new ConvtabDef();
    }

    public Values createValues() {
        return new Values();
    }

    public Path createPath() {
        return new Path();
    }

    public SourceHost createSourceHost() {
        return new SourceHost();
    }

    public IntermediateHost createIntermediateHost() {
        return new IntermediateHost();
    }

    public TargetHost createTargetHost() {
        return new TargetHost();
    }

    public DistribDef createDistribDef() {
        return new DistribDef();
    }

    public CopyRequest createCopyRequest() {
        return new CopyRequest();
    }

    public As400CS createAs400CS() {
        return new As400CS();
    }

    public TargetTable createTargetTable() {
        return new TargetTable();
    }

    /**
     * A new JoinedTable has every attribute null, including the required ones and tblDefRef, until
     * the caller sets them.
     */
    public JoinedTable createJoinedTable() {
        return new JoinedTable();
    }

    /**
     * A new JoinColumn has null text content and reads isExpr as "0".
     */
    public JoinColumn createJoinColumn() {
        return new JoinColumn();
    }

    public Drr createDrr() {
        return new Drr();
    }

    public TriggerTable createTriggerTable() {
        return new TriggerTable();
    }

    public Condition createCondition() {
        return new Condition();
    }

    /**
     * A new Index reads "0" from each flag getter and gives an empty list from getIcolumn.
     */
    public Index createIndex() {
        return new Index();
    }

    /**
     * A new Icolumn reads ascSort as "1".
     */
    public Icolumn createIcolumn() {
        return new Icolumn();
    }

    public ShadowDB2 createShadowDB2() {
        return new ShadowDB2();
    }

    public CaptureEvent createCaptureEvent() {
        return new CaptureEvent();
    }

    public CaptureUpdateCol createCaptureUpdateCol() {
        return new CaptureUpdateCol();
    }

    public AlwaysCapture createAlwaysCapture() {
        return new AlwaysCapture();
    }

    public Arg createArg() {
        return new Arg();
    }

    public Table createTable() {
        return new Table();
    }

    public ShadowKey createShadowKey() {
        return new ShadowKey();
    }

    /**
     * A new Parms returns an empty, modifiable argument list on the first getArg call.
     */
    public Parms createParms() {
        return new Parms();
    }

    public HeaderDigest createHeaderDigest() {
        return new HeaderDigest();
    }

    public Expression createExpression() {
        return new Expression();
    }

    public Column createColumn() {
        return new Column();
    }

    /**
     * A new MethodDef has no Parms; one from createParms must be attached with setParms.
     */
    public MethodDef createMethodDef() {
        return new MethodDef();
    }

    public Ttm createTtm() {
        return new Ttm();
    }

    public PathGroup createPathGroup() {
        return new PathGroup();
    }

    public Dataflow createDataflow() {
        return new Dataflow();
    }

    public TableDef createTableDef() {
        return new TableDef();
    }

}
