/*
 * Keeps a most-recently-used list of up to 100 models, each paired with a broker name, and saves
 * it to model.history with Java serialization. Two parallel lists share indexes, so the broker at
 * index k belongs to the model at index k. The file holds an int count followed by alternating
 * model and broker strings.
 */
package norrabex.genericclient.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import norrabex.msg.OmniLogger;

public class MRUModels {

	private final static OmniLogger LOG = OmniLogger.getOmniLogger(MRUModels.class);

	private static final String MRUMODELS = "model.history";

	private static final int MAX_MODELS = 100;

	private List<String> m_MdlHistory;

	private List<String> m_brkHistory;

	public MRUModels() {
		m_MdlHistory = new ArrayList<String>();
		m_brkHistory = new ArrayList<String>();
	}

	public final void initMRUModel() {

		if (new File(MRUMODELS).exists()) {
			try {
				FileInputStream fis = new FileInputStream(MRUMODELS);
				ObjectInputStream ois = new ObjectInputStream(fis);
				int itemnameCount;
				itemnameCount = ois.readInt();

				m_MdlHistory.clear();
				m_brkHistory.clear();

				// Entries in the file beyond the 100th are left unread.
				if (itemnameCount > MAX_MODELS) itemnameCount = MAX_MODELS;

				for (int i = 0; i < itemnameCount; i++) {
					m_MdlHistory.add((String) ois.readObject());
					m_brkHistory.add((String) ois.readObject());
				}

				ois.close();
				fis.close();
			} catch (Exception e) {
				LOG.error("Trouble reading most recently accessed models:", e);
			}
		}
	}

	public void saveMRUModels() {
		try {
			FileOutputStream fos = new FileOutputStream(MRUMODELS);
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			int itemnameCount = m_MdlHistory.size();
			oos.writeInt(itemnameCount);

			for (int i = 0; i < itemnameCount; i++) {
				oos.writeObject(m_MdlHistory.get(i));
				oos.writeObject(m_brkHistory.get(i));
			}

			oos.flush();
			oos.close();
			fos.close();
		} catch (Exception e) {
			LOG.error("Trouble saving most recently accessed models:", e);
		}
	}

	/**
	 * Returns the live list, so changes by the caller alter the history itself.
	 */
	public List<String> getMRUModels() {
		return m_MdlHistory;
	}

	public List<String> getBrokers() {
		return m_brkHistory;
	}

	public String getBroker(String strModel) {

		for (int k = 0; k < m_MdlHistory.size(); k++) {
			if (m_MdlHistory.get(k).equals(strModel)) {
				return m_brkHistory.get(k);
			}
		}

		return null;
	}

	public final void insertPathname(String strModel, String strBroker) {

		// An existing model is removed from both lists, and the call repeats once with no match,
		// so the model lands at the front. For example, [A, B] with B inserted becomes [B, A].
		for (int k = 0; k < m_MdlHistory.size(); k++) {
			if (m_MdlHistory.get(k).equals(strModel)) {
				m_brkHistory.remove(k);
				m_MdlHistory.remove(k);
				insertPathname(strModel, strBroker);
				return;
			}
		}

		// At the cap, the oldest pair at the end is dropped before the new pair goes to index 0.
		if (m_MdlHistory.size() == MAX_MODELS) {
			m_MdlHistory.remove(MAX_MODELS - 1);
			m_brkHistory.remove(MAX_MODELS - 1);
		}

		m_MdlHistory.add(0, strModel);
		m_brkHistory.add(0, strBroker);
	}

}
