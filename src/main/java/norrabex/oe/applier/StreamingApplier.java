package norrabex.oe.applier;

import com.lanrarix.sqdata.GeneralErrorException;
import com.lanrarix.sqdata.stats.Log10Distribution;

import java.util.HashMap;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.EndSyncCopyRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.RowDumper;
import norrabex.data.RowToken;
import norrabex.data.RowTokenCenter;
import norrabex.data.RowTokenSupplier;
import norrabex.data.Transaction;
import norrabex.data.UowWrapper;
import norrabex.dataflow.RequestIF;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.Applier;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.kafka.KafkaApplier;
import norrabex.oe.applier.kafka.SRSchemaHandler;
import norrabex.oe.applier.kafka.error.SRHandlerNotFoundException;
import norrabex.oe.applier.kafka.error.SRHandlerNotImplementedException;
import norrabex.oe.applier.kafka.error.SRHandlerProcessException;
import norrabex.oe.applier.streamDB.StreamApplyError;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.support.KafkaPartitionScheme;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.oe.support.TranFeedbackMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.RowReader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StreamingApplier<T> extends Applier implements OeComponentIF {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG= OmniLogger.getOmniLogger(StreamingApplier.class);
    
    protected RowReader m_rowReader= null;
    protected OmniMessageCenter m_messageCenter;
    protected RowTokenCenter<T> ack_pending_token;
    protected RowTokenCenter<T> commit_pending_token;
    private long m_readTimeout= 0;
    private int m_nRequestId;
    private long m_nResyncID= 0;
    private WorkingData m_wd1= new WorkingData(32768, 512, 32768);
    private HashMap<String, StreamingTargetTable> m_mapTables=
        new HashMap<String, StreamingTargetTable>();
    private RowDumper m_rowDumper= null;

    private RowTokenSupplier<T>free_tokens;
    private UowWrapper m_current_uow;
    
    private long m_lStartTime;
    private long m_nRowCount;
    private long m_nByteCount;
    private long m_nTransactionCount;
    
    private boolean m_isSaneUpdate = true;

    private Thread ack_processor;
    private Thread commit_processor;
    
    private Log10Distribution writer_latency_distribution=
        new Log10Distribution("Writer latency","mili-seconds");
    
    public static StreamingApplier createTemplate() {
        throw new IllegalStateException("StreamingApplier is abstract and "
            +"therefore does not implement createTemplate; implement this in "
            +"subclass.");
    }

    boolean m_stop = false;
    protected boolean m_bChannelDisabled= false;

    public void disableChannel() {
        if (!m_bChannelDisabled) {
            m_inputPipe.disableAllChannels(m_sSessionID);
            m_bChannelDisabled= true;
            m_inputPipe.emptyDataPipe();
            LOG.logInfo(omniMessages.applierErrorChannelDisabled());
        }
    }

    void enableChannel() {
        if (m_bChannelDisabled) {
            Object[] args = { getComponentName() };
            LOG.logInfo(omniMessages.applierChannelsEnabled(args));
            m_bChannelDisabled= false;
        }
        m_inputPipe.enableAllChannels(m_sSessionID);
    }

	public Log10Distribution getLatencyDistribution () {return writer_latency_distribution;}	
    public OmniMessageCenter getMessageCenter() { return m_messageCenter; }
    public int getRequestId() { return m_nRequestId ; }

    protected StreamingApplier()
    {
    }
    protected StreamingApplier(String sName,
                          int nShutdownPriority,
                          String sRequestId,
                          OmniServer sourceServer,
                          OmniServer targetServer,
                          String sSessionId)
    {
        super(sName, nShutdownPriority, sRequestId, sourceServer, targetServer, sSessionId);
    }
    
    protected abstract void setupProducer(); 

    @Override
    protected void initializeApplier()
    {
        m_stop = false;
        OmniMetaData metaData= OmniMetaData.getInstance();

        m_request= metaData.getRequest(m_sRequestId);
        if (m_request == null) {
            Object[] args= { m_sRequestId };
            String sMsg= omniMessages.applierReqNotFound(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
        m_nRequestId= m_request.getRequestNumber();

        if (m_request.getRequestType() == RequestIF.COPY_REQUEST) {
            setRestartable(false);
        }
        m_messageCenter= OmniMessageCenter.getInstance(m_request.getRequestNumber());
        
        m_readTimeout= 1000L;
        m_rowDumper= RowDumper.getInstance('\u0003', m_request.getRequestNumber());
        setupProducer();

        m_mapTables.clear();
        m_current_uow= null;

        String m_default_topic = getDefaultTopic();

        int nb_tokens= getMaxTokens();
        if(nb_tokens <= 1000) nb_tokens=10000; 
        LOG.logInfo("token supplier with "+nb_tokens+" tokens");
        free_tokens= new RowTokenSupplier<T> (getName()+"_supplier", nb_tokens);
        ack_pending_token= new RowTokenCenter<T> (getName()+"_acks");
        commit_pending_token= new RowTokenCenter<T> (getName()+"_commits");
        ack_processor= new Thread(initAckProcessor(), getName()+"_ack_processor");
        commit_processor= new Thread(new StreamingCommitProcessor(this, commit_pending_token),
																getName()+"_commit_processor");
        
        String sHostLabel= m_tgtServer.getParentHost().getLabel();
        String sServerLabel= m_tgtServer.getServerLabel();
        String[] sTargetTableNames=
            m_request.getTargetTables(sServerLabel);
        
        for (String sTargetTableName : sTargetTableNames) {
            UserTable user_table = metaData.getTable(sHostLabel,
                                                     sServerLabel,
                                                     sTargetTableName);
            // Check if kafka is being used, get SR schema id.
            if(this instanceof KafkaApplier && getSRHandler() != null) {
                try {
                    if(user_table.getSchemaRegistryValueSchemaId() == 0) {
                        String schemaId = getSRHandler().getSchemaIdByVersion(user_table.getTopicName(), "latest", false);
                        LOG.logInfo("Schema id for topic " + user_table.getTopicName() + " is " + schemaId);
                        user_table.setSchemaRegistryValueSchemaId(Integer.parseInt(schemaId));
                    }
                }
                catch (SRHandlerProcessException e) {
                    e.printStackTrace();
                }
                catch (SRHandlerNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (SRHandlerNotImplementedException e)
                {
                    e.printStackTrace();
                }
            }

            TgtTableMap[] m_target_mapings= m_request.getTargetTableMappingForServerAndTgtTable(
                m_srcServer.getServerId(),
                m_tgtServer.getServerId(),
                sTargetTableName);

            StreamingTargetTable table=
                 new StreamingTargetTable(user_table, m_target_mapings, m_target_mapings[0].getDistKeyColumns(), m_default_topic);
            if(m_request.isDistKeysWithSourceNamePartitionSchemeEnabled())
                table.getTable().setPartitionScheme(KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY_SOURCE_NAME);

            m_mapTables.put(table.getTableName(), table);
            selectFormatter(table);
            selectWriter(table);
        }
    }

    protected abstract int getMaxTokens();
    protected abstract String getDefaultTopic();
    protected abstract SRSchemaHandler getSRHandler();
    protected abstract Runnable initAckProcessor();
    protected abstract void selectWriter(StreamingTargetTable table);
    
    private void selectFormatter(StreamingTargetTable table)
    {
        UserTable user_table= table.getTable();
        if(user_table.getFormat() == UserTable.FORMAT_JSON) {
					if (user_table.getOptions(UserTable.SEPARATE_IMAGES) != 0) {
            m_isSaneUpdate = false;
						table.formatter= new JsonCdcSingleImageRowFormatter(table);
          } else if (user_table.getOptions(UserTable.AFTER_IMAGE_ONLY) != 0) {
             table.formatter= new JsonCdcSingleImageRowFormatter(table);
					} else {
						table.formatter= new JsonCdcRowFormatter(table);
					}
    	} else if(user_table.getFormat() == UserTable.FORMAT_AVRO) {
		      if (user_table.getOptions(16) != 0) {
		            // Always Legacy Avro.
		            table.formatter= new AvroLegacyRowFormatter(table);
		      } else 
          if (user_table.getOptions(UserTable.SEPARATE_IMAGES) != 0) {
            m_isSaneUpdate = false;
						table.formatter= new AvroCdcSingleImageRowFormatter(table);
          } else if (user_table.getOptions(UserTable.AFTER_IMAGE_ONLY) != 0) {
            table.formatter= new AvroCdcSingleImageRowFormatter(table);
		      } else {
						table.formatter= new AvroCdcRowFormatter(table);
					}
		} else if( user_table.getFormat() == UserTable.FORMAT_CSV) {
          if (user_table.getOptions(UserTable.SEPARATE_IMAGES) != 0) {
            m_isSaneUpdate = false;
						table.formatter= new CsvCdcRowFormatter(table);
          } else {
						table.formatter= new CsvCdcRowFormatter(table);
					}
        }
		}

	private @NotNull StreamingTargetTable findTable(String name)
	{
		StreamingTargetTable table = m_mapTables.get(name);
		if (table == null) {
			Object[] args = { name, m_request.getLabel() };
			String sMsg = omniMessages.tableNotInRequest(args);
			LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}
		return table;
	}

  private void processDataRow(RowToken<T> token) throws ApplierRuntimeException, ApplyInterruptionException, GeneralErrorException {
	  DataRow dataRow = (DataRow) token.row;
	  int chop = 1;

	  switch (dataRow.getRowOperation()) {
		  case DataRow.ROWOP_UPDATE:
			  chop += 1;
		  case DataRow.ROWOP_DELETE:
			  chop += 1;
		  case DataRow.ROWOP_INSERT: {
			  StreamingTargetTable table=
					  findTable(dataRow.getTableName());
			  if (m_current_uow == null) {
				  m_current_uow= new UowWrapper(dataRow.getTransactionInfo().getTransaction(), m_nResyncID);
				  if (m_lStartTime == 0) {
					  LOG.logDebug(omniMessages.applierStartTimer(null));
					  m_lStartTime= System.currentTimeMillis();
				  }
			  }
			  token.uow = m_current_uow;
			  token.table = table;
			  table.formatter.format(token, token.wd, chop);
			  int rc= table.getWriter().put(token);

			  m_current_uow.nb_written++;
			  if (rc == 0) {
				  m_nRowCount++;
				  m_nByteCount += token.wd.value_to_write.limit();
				  if (token.wd.key_to_write != null) {
					  m_nByteCount += token.wd.key_to_write.limit();
				  }
				  ack_pending_token.post(token);
			  } else {
				  LOG.logInfo("error for token:" + token.toString());
				  m_current_uow.nb_errors++;
				  token.release();
			  }
			  break;
		  }

		  case DataRow.ROWOP_COMMIT: {
			  token.setAck(null);
			  token.uow = m_current_uow;
			  m_current_uow = null;
			  if (token.uow != null) {
				  token.uow.commit_pending = true;
				  m_nTransactionCount++;
				  ack_pending_token.post(token);
			  } else {
				  token.release();
			  }
			  break;
		  }

		  case DataRow.ROWOP_ROLLBACK:
			  if (LOG.isDebugEnabled()) {
				  LOG.logDebug(omniMessages.readRollbackFromPipe(null));
			  }

			  token.release();
			  break;

		  case DataRow.ROWOP_TRUNCATE: {
			  LOG.info("Truncate ignore it");

			  Transaction trans= ((DataRow) token.row).getTransactionInfo().getTransaction();
			  TranFeedbackMessage msg=
					  new TranFeedbackMessage(
							  trans,
							  trans.getDbid(),
							  m_tgtServer.getServerId(),
							  m_nRequestId,
							  m_sSessionID,
							  m_nResyncID,
							  true
					  );
			  m_messageCenter.dispatch(msg);
			  token.release();
			  break;
		  }

		  case DataRow.ROWOP_BUNDLED_COMMIT: {
			  LOG.info("Bundled Commit ignore it");
			  token.release();
			  break;
		  }

		  default:
			  LOG.info("Unexpected Operation " + dataRow.getRowOperation() + " ignore it");
			  token.release();
			  break;
	  }
  }

  private boolean processDataRowPossiblyWeird(RowToken<T> token, RowToken<T> token2)
	throws ApplyInterruptionException, GeneralErrorException
  {
	  boolean token2_used= false;
	  DataRow dataRow= (DataRow) token.row;
	  int chop= 1;

	  switch (dataRow.getRowOperation()) {
		  case DataRow.ROWOP_DELETE:
			  chop += 1;
		  case DataRow.ROWOP_INSERT: {
			  StreamingTargetTable table=
					  findTable(dataRow.getTableName());
			  if (m_current_uow == null) {
				  m_current_uow= new UowWrapper(
						  dataRow.getTransactionInfo().getTransaction(), m_nResyncID);
				  if (m_lStartTime == 0) {
					  LOG.logDebug(omniMessages.applierStartTimer(null));
					  m_lStartTime= System.currentTimeMillis();
				  }
			  }
			  token.uow = m_current_uow;
			  table.formatter.format(token, token.wd, chop);
			  int rc= table.getWriter().put(token);

			  m_current_uow.nb_written++;
			  if (rc == 0) {
				  m_nRowCount++;
				  m_nByteCount += token.wd.value_to_write.limit();
				  if (token.wd.key_to_write != null) {
					  m_nByteCount += token.wd.key_to_write.limit();
				  }
				  ack_pending_token.post(token);
			  } else {
				  LOG.logError(omniMessages.stWriteMsgFailed(new Object [] {table.getTopic(), "Unable to send message to streaming server"}));
				  m_current_uow.nb_errors++;
				  token.release();
			  }
			  break;
		  }

		  case DataRow.ROWOP_UPDATE:
		  { // with the single image option one row is written as two messages
			  StreamingTargetTable table=
					  findTable(dataRow.getTableName());
			  if (m_current_uow == null) {
				  m_current_uow= new UowWrapper(
						  dataRow.getTransactionInfo().getTransaction(), m_nResyncID);
				  if (m_lStartTime == 0) {
					  LOG.logDebug(omniMessages.applierStartTimer(null));
					  m_lStartTime= System.currentTimeMillis();
				  }
			  }
			  token.uow = m_current_uow;
			  int rc;
            
			  if( table.table.getOptions(UserTable.SEPARATE_IMAGES) != 0) {
				  table.formatter.format(token, token.wd, 4);
				  rc= table.getWriter().put(token);
				  m_current_uow.nb_written++;
				  if (rc == 0) {
					  ack_pending_token.post(token);
					  token2.uow = m_current_uow;
					  table.formatter.format(token2, token2.wd, 3);
					  rc= table.getWriter().put(token2);
                  
					  m_current_uow.nb_written++;
					  if (rc == 0) {
						  m_nRowCount++;
						  m_nByteCount += token.wd.value_to_write.limit();
						  if (token.wd.key_to_write != null) {
							  m_nByteCount += token.wd.key_to_write.limit();
						  }
						  ack_pending_token.post(token2);
						  token2_used= true;
					  } else {
						  LOG.logError(omniMessages.stWriteMsgFailed(new Object [] {table.getTopic(), "Unable to send message to streaming server"}));
						  m_current_uow.nb_errors++;
					  }
				  } else {
					  LOG.logError(omniMessages.stWriteMsgFailed(new Object [] {table.getTopic(), "Unable to send message to streaming server"}));
					  m_current_uow.nb_errors++;
					  token.release();
					  break;
				  }
			  } else {
				  table.formatter.format(token, token.wd, 3);
				  rc= table.getWriter().put(token);
				  m_current_uow.nb_written++;
				  if (rc == 0) {
					  ack_pending_token.post(token);
				  } else {
					  LOG.logError(omniMessages.stWriteMsgFailed(new Object [] {table.getTopic(), "Unable to send message to streaming server"}));
					  m_current_uow.nb_errors++;
					  token.release();
					  break;
				  }
			  }
			  break;
		  }

		  case DataRow.ROWOP_COMMIT: {
			  token.setAck(null);
			  token.uow = m_current_uow;
			  m_current_uow = null;

			  if (token.uow != null) {
				  token.uow.commit_pending = true;
				  m_nTransactionCount++;
				  ack_pending_token.post(token);
			  } else {
				  token.release();
			  }
			  break;
		  }

		  case DataRow.ROWOP_ROLLBACK:
			  if (LOG.isDebugEnabled()) {
				  LOG.logDebug(omniMessages.readRollbackFromPipe(null));
			  }

			  token.release();
			  break;

		  case DataRow.ROWOP_TRUNCATE: {
			  LOG.info("Truncate ignore it");
			  token.release();
			  break;
		  }

		  case DataRow.ROWOP_BUNDLED_COMMIT: {
			  LOG.info("Bundled Commit ignore it");
			  token.release();
			  break;
		  }

		  default:
			  LOG.info("Unexpected Operation " + dataRow.getRowOperation() + " ignore it");
			  token.release();
			  break;
	  }
	  return token2_used;
  }

  private void processResyncRow(ResyncRow row) {
    m_nResyncID= row.getResyncRowID();
    if (m_current_uow != null) {
        // Drop the uncommitted unit of work without sending any feedback.
        m_current_uow= null;
    }
  }

  private void processEOFRow(EOFRow eofRow) {
        if (m_lStartTime == 0) {
            return;
        }
        long lEndTime= System.currentTimeMillis();
        float fSecs=  (lEndTime - m_lStartTime) / 1000.0F;
        float fRate= (m_nByteCount / 1000000.0F) / fSecs;
        Object[] args= { m_request.getRequestID(),
          m_tgtServer.getServerLabel(),
          m_nTransactionCount,
          m_nRowCount,
          fSecs,
          m_nByteCount,
          fRate };
        LOG.logInfo(omniMessages.applierChangeTimingLabel(args));
        m_lStartTime= 0;
        m_nRowCount= 0;
        m_nByteCount= 0;
        m_nTransactionCount= 0;
  }

  private void processEndSyncCopyRow(EndSyncCopyRow row) {
        Transaction fakeTrans= new Transaction("123456",
                                               m_srcServer.getServerId(),
                                               null, true);
        TranFeedbackMessage msg=
            new TranFeedbackMessage(
                fakeTrans,
                m_srcServer.getServerId(),
                m_tgtServer.getServerId(),
                m_nRequestId,
                m_sSessionID,
                m_nResyncID,
                true);
        m_messageCenter.dispatch(msg);
        Object[] args= {
            m_request.getLabel(),
            m_tgtServer.getLabel(),
            m_srcServer.getLabel(), 
            true };
        LOG.logInfo(omniMessages.copyFbMessageSent(args));
  }

private void crazyRecordsLoop() throws ApplyInterruptionException {
	RowToken<T> token= null;
	RowToken<T> token2= null;

	boolean isExceedTokenReported= false;
	while (!isComponentShutdownSet() && (!m_stop)) {
		if (token == null) {
			token= acquireFreeToken();
		}
		if (token2 == null) {
			token2= acquireFreeToken();
		}

		if (token == null || token2 == null) {
			if (!isExceedTokenReported) {
				Object[] args= { free_tokens.getCapacity() };
				LOG.info(omniMessages.stTokenExceeded(args));
				isExceedTokenReported= true;
			}
			continue;
		}

		Row row= readRow();
		if (row == null) { continue; }
		if (m_bChannelDisabled) {
			if (row instanceof ResyncRow) {
				enableChannel();
				processResyncRow((ResyncRow) row);
				continue;
			} else if (row instanceof EndRequestRow) {
				LOG.info(omniMessages.stEndOfRequestStop());
				m_stop= true;
			}
			continue;
		}
		token.row= row;
		token2.row= row;

		try {
			if (row instanceof DataRow) {
				if (processDataRowPossiblyWeird(token, token2)) { token2= null; }
				token= null;
			} else if (row instanceof EndRequestRow) {
				LOG.info(omniMessages.stEndOfRequestStop());
				m_stop= true;
			} else if (row instanceof EOFRow) {
				processEOFRow((EOFRow) row);
			} else if (row instanceof ResyncRow) {
				processResyncRow((ResyncRow) row);
			} else if (row instanceof EndSyncCopyRow) {
				processEndSyncCopyRow((EndSyncCopyRow) row);
			} else {
				Object[] args= { m_request.getRequestID(),
					row.getSourceServerID(),
					row.getTargetServerID()
				};
				String sMsg= omniMessages.applierBadRowType(args);
				LOG.logError(sMsg);
			}
		} catch (GeneralErrorException e) {
			ApplyError applyError = new StreamApplyError(e.getMessage(), true);
			throw new ApplyInterruptionException(applyError);
		}
	} // end while
	if (token != null) { token.release(); }
	if (token2 != null) { token2.release(); }
}

  private void saneRecordsLoop() throws ApplyInterruptionException {
    RowToken<T> token= null;

    boolean isExceedTokenReported= false;
    while (!isComponentShutdownSet() && (!m_stop)) {
        if (token == null) {
            token= acquireFreeToken();
            if (token == null) {
                if (!isExceedTokenReported) {
                    Object[] args= { free_tokens.getCapacity() };
                    LOG.info(omniMessages.stTokenExceeded(args));
                    isExceedTokenReported= true;
                }
                continue;
            }
        }

        token.row= readRow();

        if (token.row == null) { continue; }
        if (m_bChannelDisabled) {
            if (token.row instanceof ResyncRow) {
                enableChannel();
                processResyncRow((ResyncRow) token.row);
                continue;
            }
            if (token.row instanceof EndRequestRow) {
                m_stop= true;
                LOG.info(omniMessages.stEndOfRequestStop());
            }
            continue;
        }

        try {
            if (token.row instanceof DataRow) {
                processDataRow(token);
                token= null;
            } else if (token.row instanceof EndRequestRow) {
                m_stop= true;
            } else if (token.row instanceof EOFRow) {
                processEOFRow((EOFRow) token.row);
            } else if (token.row instanceof ResyncRow) {
                processResyncRow((ResyncRow) token.row);
            } else if (token.row instanceof EndSyncCopyRow) {
                processEndSyncCopyRow((EndSyncCopyRow) token.row);
            } else {
                Object[] args= { 
                    m_request.getRequestID(),
                    token.row.getSourceServerID(),
                    token.row.getTargetServerID() };
                String sMsg= omniMessages.applierBadRowType(args);
                LOG.logError(sMsg);
            }
        } catch (GeneralErrorException e) {
            ApplyError applyError = new StreamApplyError(e.getMessage(), true);
            throw new ApplyInterruptionException(applyError);
        }
    } // end while

        if (token != null) { token.release(); }
  }

@Nullable
private Row readRow()
{
	Row row=null;
	State oldState= setComponentState(State.STATE_WAIT_PIPE_READ);
	try {
		row= m_rowReader.readRow(m_readTimeout);
		if (m_rowDumper != null && row != null) {
			m_rowDumper.dumpRow(row);
		}
	} catch (InterruptedException e) {
		if (LOG.isDebugEnabled()) {
			LOG.logDebug(omniMessages.applierInterrupted(null));
		}
		return row;
	} finally {
		setComponentState(oldState);
	}
	return row;
}

@Nullable
private RowToken<T> acquireFreeToken() {
	RowToken<T> token;
	State oldState=
			setComponentState(
					State.STATE_WAIT_PIPE_WRITE);
	try {
		token = free_tokens.acquire(1000000000L);    // bounded wait, returns null on timeout
		if (token == null) { return null; }

		token.wd= m_wd1;
	} catch (InterruptedException e) {
		if (LOG.isDebugEnabled()) {
			LOG.logDebug(omniMessages.applierInterrupted(null));
		}
		return null;
	} finally {
		setComponentState(oldState);
	}
	return token;
}

protected void runApply() throws ApplyInterruptionException
    {
        LOG.info("StreamingApplier start runApply");
        
        m_rowReader= m_inputPipe.getRowReader();
        ack_processor.start();
        commit_processor.start();

        if (m_isSaneUpdate) {
            saneRecordsLoop();
        } else {
            crazyRecordsLoop();
        }

        if (m_current_uow != null) {

            Transaction trans= m_current_uow.trans;
            TranFeedbackMessage msg=
	            new TranFeedbackMessage(
	                trans,
	                trans.getDbid(),
	                m_tgtServer.getServerId(),
	                m_nRequestId,
	                m_sSessionID,
	                m_nResyncID,
	                false);
            m_messageCenter.dispatch(msg);
            m_current_uow= null;
        }
        LOG.info("StreamingApplier end runApply");
    }

    protected void shutdownApplier(boolean bDiedNormally)
    {
        if (!m_stop) {
          m_stop = true;
        }
        if (m_rowReader != null) {
            m_rowReader.close();
            m_rowReader= null;
        }
        if (ack_pending_token != null) {
            ack_pending_token.setDraining(true);
            if (ack_processor != null) {
                try { ack_processor.join(); } catch(InterruptedException ie) { }
            }
        }
        if (commit_pending_token != null) {
            commit_pending_token.setDraining(true);
        }
        if (commit_processor != null) {
            try { commit_processor.join(); } catch(InterruptedException ie) { }
        }
        
        if(writer_latency_distribution != null)
            LOG.logInfo(writer_latency_distribution.toString());
        if(free_tokens != null)
            LOG.logInfo(free_tokens.waitDistribution.toString());
    }

    protected void destroyApplyProcessor()
    {
        
    }

    public boolean matchesTemplate(AbstractComponent template)
    {
        if(!super.matchesTemplate(template)) return false;
        return true;
    }
}
