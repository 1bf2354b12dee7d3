/*
 * Builds an in-memory ModelImpl from two XML documents, a network description and a dataflow
 * description. The stream overload unmarshals each with JAXB into generated Network and Dataflow
 * trees, then hands both to the tree overload. The tree overload copies fields into model objects
 * in a fixed order: alert email settings, users, hosts with interfaces, DBMS servers and
 * processes, routing paths, tables, table mappings, and finally distributions with their requests.
 * Later stages find objects built earlier through local maps keyed by server id, by
 * "serverLabel.tableId" and by mapping label, so this order must be kept. When debug logging is
 * on, the finished model is dumped level by level.
 */
package norrabex.client.generic.model;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import norrabex.meta2.dataflow.generated.As400CS;
import norrabex.meta2.dataflow.generated.CopyRequest;
import norrabex.meta2.dataflow.generated.Dataflow;
import norrabex.meta2.dataflow.generated.DistribDef;
import norrabex.meta2.dataflow.generated.Path;
import norrabex.meta2.dataflow.generated.PathGroup;
import norrabex.meta2.dataflow.generated.RepRequest;
import norrabex.meta2.dataflow.generated.Source;
import norrabex.meta2.dataflow.generated.SyncRequest;
import norrabex.meta2.dataflow.generated.Table;
import norrabex.meta2.dataflow.generated.TableDef;
import norrabex.meta2.dataflow.generated.Target;
import norrabex.meta2.dataflow.generated.Ttm;
import norrabex.meta2.dataflow.generated.TtmRefDef;
import norrabex.meta2.model.DbmsProcessImpl;
import norrabex.meta2.model.HostImpl;
import norrabex.meta2.model.InterfaceImpl;
import norrabex.meta2.model.ListenerImpl;
import norrabex.meta2.model.ModelImpl;
import norrabex.meta2.model.ProtocolImpl;
import norrabex.meta2.model.RequestImpl;
import norrabex.meta2.model.ServerImpl;
import norrabex.meta2.model.TableImpl;
import norrabex.meta2.model.UserImpl;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Protocol;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.TableMapping;
import norrabex.meta2.model.generated.User;
import norrabex.meta2.model.generated.impl.CopyPhaseImpl;
import norrabex.meta2.model.generated.impl.DistributionImpl;
import norrabex.meta2.model.generated.impl.DmxcdcOnZImpl;
import norrabex.meta2.model.generated.impl.EmailInfoImpl;
import norrabex.meta2.model.generated.impl.RepPhaseImpl;
import norrabex.meta2.model.generated.impl.TableMappingImpl;
import norrabex.meta2.network.generated.AlertMailer;
import norrabex.meta2.network.generated.AmazonS3;
import norrabex.meta2.network.generated.DataConnections;
import norrabex.meta2.network.generated.DbmsProcess;
import norrabex.meta2.network.generated.DbmsServer;
import norrabex.meta2.network.generated.DmxcdcOnZ;
import norrabex.meta2.network.generated.GoogleStorage;
import norrabex.meta2.network.generated.Host;
import norrabex.meta2.network.generated.ModelUser;
import norrabex.meta2.network.generated.Network;
import norrabex.meta2.network.generated.SnowflakeStorage;
import norrabex.meta2.network.generated.ToAddress;
import norrabex.meta2.network.generated.WindowAzure;
import norrabex.msg.OmniLogger;

public class ModelFactory {
	
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelFactory.class);

	/**
	 * The network stream is parsed before the dataflow stream. A JAXBException from either parse
	 * is wrapped in CorruptModelFileException. If the root element is not the expected type, the
	 * cast throws ClassCastException, which is not wrapped.
	 */
	public static void populateModel(ModelImpl model, InputStream aNetworkFile, InputStream aDataflowFile) throws CorruptModelFileException {
		
		Network n = null;
		Dataflow d = null;
		
		try {
			// Sets a JVM-wide system property, so every later SAXParserFactory lookup in the
			// process gets this JDK-internal parser factory, not just this unmarshaller.
			System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl"); 
			// JAXB builds the context from the package name, so that package must hold an
			// ObjectFactory or a jaxb.index listing its classes.
			JAXBContext jc = JAXBContext.newInstance( "norrabex.meta2.network.generated" );
			Unmarshaller u = jc.createUnmarshaller();
			n = (Network) u.unmarshal(aNetworkFile);
		}
		catch (JAXBException x) { throw new CorruptModelFileException(x); }
				
		try {
			JAXBContext jc = JAXBContext.newInstance( "norrabex.meta2.dataflow.generated" );
			Unmarshaller u = jc.createUnmarshaller();
			d = (Dataflow) u.unmarshal(aDataflowFile);
		}
		catch (JAXBException x) { throw new CorruptModelFileException(x); }
		
		populateModel(model, n, d);
	}
	
	/**
	 * n and d must both be non-null. Numeric attributes are parsed with Integer.parseInt, so a
	 * missing or non-numeric version or port throws NumberFormatException partway through, leaving
	 * the model partly filled.
	 */
	public static void populateModel(ModelImpl model, Network n, Dataflow d) {
		
		model.setName(n.getModelName());
		model.setProjectId(n.getProjectId());
		// The version arrives as text, e.g. "3" becomes 3.
		model.setVersion(Integer.parseInt(n.getVersion()));
		model.setModelDataflow(d);
		model.setModelNetwork(n);
		
		AlertMailer am = n.getAlertMailer();
		
		// The alert mailer is optional; without it the model gets no EmailInfoImpl at all.
		if (am != null) {
			EmailInfoImpl eii = new EmailInfoImpl();
			model.setEmailInfo(eii);
			
			eii.setSubject(am.getSubject());
			eii.setSmtpHost(am.getSmtpHost());
			// maxPerMsg must be a decimal integer string.
			eii.setMaxAlertsPerEmail(Integer.parseInt(am.getMaxPerMsg()));
			eii.setThresholdLevel(am.getThresholdLevel());
			eii.setTriggerLevel(am.getTriggerLevel());
			eii.setSenderAddress(am.getFromAddress());
			
			// Recipients are added in document order, one per ToAddress value.
			ListIterator<ToAddress> i = am.getToAddress().listIterator();
			while (i.hasNext()) eii.addToRecipients(i.next().getvalue());
		}
		
		// Each user is registered under its login, which also becomes the UserImpl name.
		ListIterator<ModelUser> userIterator = n.getModelUser().listIterator();
		while (userIterator.hasNext()) {
			ModelUser u1 = userIterator.next();
			UserImpl u2 = new UserImpl();
			
			u2.setModel(model);
			u2.setName(u1.getLogin());
			u2.setRole(u1.getRole());
			u2.setEPass(u1.getEpass());
			
			model.addToUsers(u2.getName(), u2);
		}

		// Maps the network file's server id to the built ServerImpl so tables in the dataflow,
		// which refer to servers by id, can be attached later. With a duplicate id, the later
		// server replaces the earlier one in this map.
		Map<String, ServerImpl> id2serverMap = new HashMap<String, ServerImpl>();
		ListIterator<Host> hostIterator = n.getHost().listIterator();
		while (hostIterator.hasNext()) {
			Host h1 = hostIterator.next();
			HostImpl h2 = new HostImpl();

			h2.setModel(model);
			h2.setLabel(h1.getLabel());
			
			String os = h1.getOs();
            // HostImpl keeps whatever OS value it starts with when the attribute is absent.
            if (os != null) h2.setOs(os);
			
			model.addToHosts(h2.getLabel(),h2);
			
			// One port and one pair of SSL flags are shared by the primary and secondary
			// interfaces.
			int port = Integer.parseInt(h1.getListener());
			// Only the exact string "1" turns a flag on; null or any other value means false.
			boolean ssla = "1".equals(h1.getSsla());
			boolean ssle = "1".equals(h1.getSsle());
			
			InterfaceImpl interface2 = createInterface(h1.getHostName(), port, ssla, ssle);
			
			interface2.setHost(h2);
			h2.setPrimaryInterface(interface2);
			
			// A secondary interface is built only when a non-empty IP is given, so each host ends
			// up with one or two interfaces, each with one listener on the same port.
			if (h1.getIp() != null && h1.getIp().length()>0) {
				interface2 = createInterface(h1.getIp(), port, ssla, ssle);
                interface2.setHost(h2);
                h2.setSecondaryInterface(interface2);
            }
			
			ListIterator<DbmsServer> j = h1.getDbmsServer().listIterator();
			while (j.hasNext()) {
				DbmsServer s1 = j.next();
				ServerImpl s2 = new ServerImpl();

				// The server is registered under its host and in the id map before its fields are
				// set; both hold the same object, so the later setters are still visible through
				// them.
				h2.addToServers(s1.getDbmsLabel(),s2);
				id2serverMap.put(s1.getServerId(),s2);
				
				s2.setHost(h2);
				s2.setLabel(s1.getDbmsLabel());
				s2.setType(s1.getDbmsType());
                // Log capture is on unless useTriggersAlways is "1". The attribute must be
                // present, since compareTo is called on it directly.
                s2.setLogCapture(s1.getUseTriggersAlways().compareTo("1")!=0);
				
				ListIterator<DbmsProcess> h = s1.getDbmsProcess().listIterator();
				while (h.hasNext()) {
					DbmsProcess p1 = h.next();
					DbmsProcessImpl p2 = new DbmsProcessImpl();
					
					p2.setServer(s2);
					p2.setName(p1.getName());
					p2.setType(p1.getType());
					
					s2.addToProcesses(p2.getName(),p2);
				}
				ListIterator<DmxcdcOnZ> z = s1.getDmxcdcOnZ().listIterator();
				while (z.hasNext()) {
					DmxcdcOnZ db2z1= z.next();
					DmxcdcOnZImpl db2z2 = new DmxcdcOnZImpl();
					
					db2z2.setCaptureServer(db2z1.getCaptureServer());
					db2z2.setCaptureServerPort(db2z1.getCaptureServerPort());
					db2z2.setCaptureAgent(db2z1.getCaptureAgent());
					db2z2.setPrivateKeyPath(db2z1.getPrivateKeyPath());
					db2z2.setType(db2z1.getType());
					db2z2.setJCLIspfLib(db2z1.getJclISPFLib());
					db2z2.setJCLJobCard(db2z1.getJclJobCard());
					db2z2.setJCLJobLib(db2z1.getJclJobLib());
					db2z2.setFtpServer(db2z1.getFtpServer());
					db2z2.setFtpUserName(db2z1.getFtpUserName());
					db2z2.setFtpPassword(db2z1.getFtpPassword());
					// The key is built as server, agent, then port, e.g. server "zhost", agent
					// "A1", port "2626" gives "//zhost:A1/2626". Two entries with the same triple
					// share one key.
					String agentAddress = String.format("//%s:%s/%s", db2z2.getCaptureServer(), db2z2.getCaptureAgent(), db2z2.getCaptureServerPort());
					
					
					s2.addToDmxcdcOnZProperties(agentAddress, db2z2);
				}

			}//DbmsServer
			DataConnections connections = h1.getDataConnections();
			if (connections != null) {
				DataConnections newDataconnections = new DataConnections();
  
				for(AmazonS3 s3 : connections.getAmazonS3()) {
					AmazonS3 as3 = new AmazonS3();
					as3.setName(s3.getName());
					as3.setAuthenticationMethod(s3.getAuthenticationMethod());
					as3.setAccessKey(s3.getAccessKey());
					as3.setSecretKey(s3.getSecretKey());
					as3.setIamRole(s3.getIamRole());
					as3.setBucketUrl(s3.getBucketUrl());
					as3.setBucketEncryption(s3.getBucketEncryption());
					newDataconnections.getAmazonS3().add(as3);
				}
				for(WindowAzure s : connections.getWindowAzure()) {
					WindowAzure az = new WindowAzure();
					az.setName(s.getName());
					az.setAuthenticationMethod(s.getAuthenticationMethod());
					az.setAzureSharedKey(s.getAzureSharedKey());
					az.setAzureSharedAccessSignature(s.getAzureSharedAccessSignature());
					az.setAzureUrl(s.getAzureUrl());
					newDataconnections.getWindowAzure().add(az);
				}
				for(GoogleStorage s : connections.getGoogleStorage()) {
					GoogleStorage gs = new GoogleStorage();
					gs.setName(s.getName());
					gs.setServiceAccountKeyPath(s.getServiceAccountKeyPath());
					gs.setServiceAccountKeyPath(s.getServiceAccountKeyPath());
					gs.setBucketUrl(s.getBucketUrl());
					
				}
				for(SnowflakeStorage s : connections.getSnowflakeStorage()) {
					SnowflakeStorage ss = new SnowflakeStorage();
					ss.setName(s.getName());
					ss.setLocalStagingPath(s.getLocalStagingPath());
					
				}
			}
		}
		        
		// Routing is initialised before any path is registered. Paths are then registered group by
		// group, in document order.
		model.mRouting.init();
		
		ListIterator<PathGroup> pathGroupIterator = d.getPathGroup().listIterator();
		while (pathGroupIterator.hasNext()) {
			PathGroup pg = pathGroupIterator.next();
			ListIterator<Path> j = pg.getPath().listIterator();
			while (j.hasNext()) {
				model.mRouting.registerPath(j.next());
			}
		}
		
		// Keys combine the server label and the table id, e.g. "SRC.T1", so equal table ids on
		// different servers stay distinct.
		HashMap<String,TableImpl> tableId2TableMap = new HashMap<String,TableImpl>();
		ListIterator<Table> tableIterator = d.getTable().listIterator();
		while (tableIterator.hasNext()) {
			Table table1 = tableIterator.next();
			// Every table's serverID must match a server id from the network file; otherwise
			// server is null and the addToTables call below throws NullPointerException.
			ServerImpl server = id2serverMap.get(table1.getServerID());
				
			TableImpl table2 = new TableImpl();
			table2.setServer(server);
			table2.setCatalog(table1.getCatalog());
			table2.setSchema(table1.getSchema());
			table2.setTable(table1.getName());
			// The definition reference must resolve to a TableDef; only its label is kept.
			table2.setTableDefinition(((TableDef)table1.getTblDefRef()).getLabel());
			table2.setTopic(table1.getTopic());
			server.addToTables(table2.getName(),table2);
				
			// The key uses the server label rather than its id, because sources and targets below
			// name servers by host and label.
			tableId2TableMap.put(server.getLabel()+"."+table1.getTableID(),table2);
		}
		
		HashMap<String,TableMappingImpl> ttm2MappingMap = new HashMap<String,TableMappingImpl>();  
		ListIterator<Source> sourceIterator = d.getSource().listIterator();
		while (sourceIterator.hasNext()) {
			Source s = sourceIterator.next();
			
			// Host and server are resolved by label from the model built above; both must exist or
			// the chained call fails.
			Server sourceServer = model.findInHosts(s.getHost()).findInServers(s.getDbmsServer());
			
			ListIterator<Target> j = s.getTarget().listIterator();
			while (j.hasNext()) {
				Target t = j.next();
				
				Server targetServer = model.findInHosts(t.getHost()).findInServers(t.getDbmsServer());
				
				ListIterator<Ttm> k = t.getTtm().listIterator();
				while (k.hasNext()) {
					Ttm ttm = k.next();
					TableMappingImpl mapping2 = new TableMappingImpl();
					
					// Both ends use the same "serverLabel.tblRef" key built for tables; a
					// reference with no matching table leaves that end null.
					mapping2.setSource(tableId2TableMap.get(sourceServer.getLabel()+"."+ttm.getTriggerTable().getTblRef()));
					mapping2.setTarget(tableId2TableMap.get(targetServer.getLabel()+"."+ttm.getTargetTable().getTblRef()));
					
					// Mappings are keyed by ttm label so distributions can find them through their
					// TtmRefDef entries; with a duplicate label, the last one wins.
					ttm2MappingMap.put(ttm.getLabel(), mapping2);
				}
			}
		}
		
		ListIterator<DistribDef> distribDefIterator = d.getDistribDef().listIterator();
		while (distribDefIterator.hasNext()) {
			DistribDef dd = distribDefIterator.next();
			DistributionImpl dist = new DistributionImpl();

			dist.setLabel(dd.getLabel());
			dist.setModel(model);
			
			// Only the first As400CS entry is used; any further entries are ignored.
			Iterator iterator = dd.getAs400CS().iterator();
			if(iterator.hasNext()) {
				 As400CS csIBMi =  (As400CS) iterator.next();
				 dist.setCSProcess(csIBMi);
			  }
			model.addToDistributions(dist.getLabel(),dist);
			
			HashSet<RequestImpl> reqSet = new HashSet<RequestImpl>();
			
			// The list mixes three request types. Each element is tested with instanceof, and an
			// element of any other type creates a RequestImpl that is never attached.
			ListIterator<Object> j = dd.getRepRequestOrCopyRequestOrSyncRequest().listIterator();
			while (j.hasNext()) {
				Object o = j.next();
				
				RequestImpl req = new RequestImpl();
				if (o instanceof CopyRequest) {
					CopyRequest cr = (CopyRequest)o;
					req.setLabel(cr.getLabel());
					
					CopyPhaseImpl cpi = new CopyPhaseImpl();
					cpi.setCommitCycle(cr.getCommitCycle());
					// A missing count becomes -1; otherwise it must be an integer string.
					cpi.setCount((cr.getCount() == null) ? -1 : Integer.parseInt(cr.getCount()));
					cpi.setErrorMode(cr.getErrorMode());
					// The fast-load flag, like the ordered flag, is true only for "1".
					cpi.setIsFastLoad("1".equals(cr.getFastLoad()) ? true : false);
					cpi.setIsolationLevel(cr.getIsolationLevel());
					cpi.setIsOrdered("1".equals(cr.getOrdered()) ? true : false);
					cpi.setModifyLevel(cr.getModifyLevel());
					cpi.setSourceLocking(cr.getSourceLocking());
					cpi.setTargetApplyMode(cr.getTargetApplyMode());
					
					req.setCopyPhase(cpi);
					req.setDistribution(dist);
					dist.addToRequests(req.getLabel(),req);
					reqSet.add(req);
				} else if (o instanceof RepRequest) {
					RepRequest rr = (RepRequest)o;
					req.setLabel(rr.getLabel());
					
					RepPhaseImpl rpi = new RepPhaseImpl();
					rpi.setErrorMode(rr.getErrorMode());
					rpi.setModifyLevel(rr.getModifyLevel());
					rpi.setResolutionType(rr.getResolutionType());
					rpi.setResolveDeleteColls(rr.getResolveDeleteColls());
					rpi.setResolveInsertColls(rr.getResolveInsertColls());
					rpi.setResolveUpdateColls(rr.getResolveUpdateColls());
					rpi.setTransactionIntegrity(rr.getTransactionIntegrity());
					
					req.setRepPhase(rpi);
					req.setDistribution(dist);
					dist.addToRequests(req.getLabel(),req);
					reqSet.add(req);
				} else if (o instanceof SyncRequest) {
					// A sync request gets both a copy phase and a replication phase. The
					// replication error mode comes from its own attribute, while the modify level
					// is shared by both phases.
					SyncRequest sr = (SyncRequest)o;
					req.setLabel(sr.getLabel());
					
					CopyPhaseImpl cpi = new CopyPhaseImpl();
					cpi.setCommitCycle(sr.getCommitCycle());
					cpi.setCount((sr.getCount() == null) ? -1 : Integer.parseInt(sr.getCount()));
					cpi.setErrorMode(sr.getErrorMode());
					cpi.setIsFastLoad("1".equals(sr.getFastLoad()) ? true : false);
					cpi.setIsolationLevel(sr.getIsolationLevel());
					cpi.setIsOrdered("1".equals(sr.getOrdered()) ? true : false);
					cpi.setModifyLevel(sr.getModifyLevel());
					cpi.setSourceLocking(sr.getSourceLocking());
					cpi.setTargetApplyMode(sr.getTargetApplyMode());
					
					req.setCopyPhase(cpi);
					
					RepPhaseImpl rpi = new RepPhaseImpl();
					rpi.setErrorMode(sr.getRepErrorMode());
					rpi.setModifyLevel(sr.getModifyLevel());
					rpi.setResolutionType(sr.getResolutionType());
					rpi.setResolveDeleteColls(sr.getResolveDeleteColls());
					rpi.setResolveInsertColls(sr.getResolveInsertColls());
					rpi.setResolveUpdateColls(sr.getResolveUpdateColls());
					rpi.setTransactionIntegrity(sr.getTransactionIntegrity());
					
					req.setRepPhase(rpi);
					req.setDistribution(dist);
					dist.addToRequests(req.getLabel(),req);
					reqSet.add(req);
				}
			}
			
			// Each reference is resolved to its Ttm and then to the mapping built earlier by
			// label. A label with no mapping adds null.
			for (TtmRefDef ttmRD : dd.getTtmRefDef()) {
				
				Ttm ttm = (Ttm)ttmRD.getTtmRef();
				TableMappingImpl mapping2 = ttm2MappingMap.get(ttm.getLabel());
				dist.addToMappings(mapping2);				
			}		
		}
		
		
		// The dump runs only at debug level and walks users, hosts with interfaces, listeners,
		// protocols, servers and tables, then distributions with their mapped tables, then paths.
		if (LOG.isDebugEnabled()) {
			LOG.debug("Model dump:");
			LOG.debug("  model = " + model);
			
			Iterator<User> userDumpIterator = model.getUsers().values().iterator();
			while (userDumpIterator.hasNext()) {
				User user = userDumpIterator.next();
				LOG.debug("    user = " + user);
			}
			
			Iterator<norrabex.meta2.model.generated.Host> hostDumpIterator = model.getHosts().values().iterator();
			while (hostDumpIterator.hasNext()) {
				norrabex.meta2.model.generated.Host host = hostDumpIterator.next();
				LOG.debug("    host = " + host);
				LOG.debug("      primary interface = " + host.getPrimaryInterface());
				
				// Every host built here has a primary interface, so no null check is made on it.
				Iterator<Listener> primaryListenerIterator = host.getPrimaryInterface().getListeners().iterator();
				while (primaryListenerIterator.hasNext()) {
					Listener listener = primaryListenerIterator.next();
					LOG.debug("        listener = " + listener);
					
					Iterator<Protocol> protocolIterator = listener.getProtocols().iterator();
					while (protocolIterator.hasNext()) {
						Protocol prot = protocolIterator.next();
						LOG.debug("          protocol = " + prot);
					}
				}
				
				// The secondary interface exists only for hosts that had an IP, so it is checked
				// first.
				if (host.getSecondaryInterface() != null) {
				    LOG.debug("      secondary interface = " + host.getSecondaryInterface());
				
				    Iterator<Listener> secondaryListenerIterator = host.getSecondaryInterface().getListeners().iterator();
				    while (secondaryListenerIterator.hasNext()) {
					    Listener listener = secondaryListenerIterator.next();
					    LOG.debug("        listener = " + listener);

					    Iterator<Protocol> protocolIterator = listener.getProtocols().iterator();
					    while (protocolIterator.hasNext()) {
						    Protocol prot = protocolIterator.next();
						    LOG.debug("          protocol = " + prot);
					    }
				    }
                }

				Iterator<Server> serverDumpIterator = host.getServers().values().iterator();
				while (serverDumpIterator.hasNext()) {
					Server server = serverDumpIterator.next();
					LOG.debug("      server = " + server);
					
					Iterator<norrabex.meta2.model.generated.Table> tableDumpIterator = server.getTables().values().iterator();
					while (tableDumpIterator.hasNext()) {
						norrabex.meta2.model.generated.Table table = tableDumpIterator.next();
						LOG.debug("        table = " + table);
					}
				}
			}
			
			Iterator<Distribution> distributionDumpIterator = model.getDistributions().values().iterator();
			while (distributionDumpIterator.hasNext()) {
				Distribution dist = distributionDumpIterator.next();
				
				LOG.debug("    distribution = " + dist);
				
				Iterator<TableMapping> mappingIterator = dist.getMappings().iterator();
				while (mappingIterator.hasNext()) {
					TableMapping mapping = mappingIterator.next();
					LOG.debug("      source table = " + mapping.getSource());
					LOG.debug("      target table = " + mapping.getTarget());
				}
			}
			
			Iterator<norrabex.meta2.model.generated.Path> pathDumpIterator = model.getPaths().values().iterator();
			while(pathDumpIterator.hasNext()) {
				norrabex.meta2.model.generated.Path p = pathDumpIterator.next();
				LOG.debug("    path = " + p);
			}
		}
	}
	
	/**
	 * Builds a chain of one interface, one listener and one protocol, setting back-references so
	 * each child can reach its parent. The protocol is fixed as CLiP version 4.0 for every
	 * interface.
	 */
	private static InterfaceImpl createInterface(String aHostName, int aPort, boolean aSSLA, boolean aSSLE) {
		InterfaceImpl interface2 = new InterfaceImpl();
		interface2.setHostname(aHostName);

		ListenerImpl listener2 = new ListenerImpl();
		listener2.setInterface(interface2);
		interface2.addToListeners(listener2);
		listener2.setPort(aPort);
		
		ProtocolImpl proto2 = new ProtocolImpl();
		listener2.addToProtocols(proto2);
		
		proto2.setName("CLiP");     // hard-coded
		proto2.setMajorVersion(4);  // hard-coded
		proto2.setMinorVersion(0);	// hard-coded
		// Required features get the value "true" only when their flag is set; an unset flag adds
		// no entry, e.g. aSSLA true and aSSLE false give just SSLA.
		if (aSSLA) proto2.addToRequiredFeatures("SSLA","true");
		if (aSSLE) proto2.addToRequiredFeatures("SSLE","true");
		
		return interface2;
	}
}
