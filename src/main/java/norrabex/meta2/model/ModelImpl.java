/*
 * Model root that exposes the keys of its path map as listener names and hands each path lookup to
 * a Routing helper built with this model.
 */
package norrabex.meta2.model;

import java.util.Set;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Path;
import norrabex.meta2.model.generated.impl.ModelImplBase;

public class ModelImpl extends ModelImplBase {

	/**
	 * Used for path-finding.
	 */
	public Routing mRouting = new Routing(this);

	@Override
	public Set<String> getListeners() {
		return mPaths.keySet();
	}

	@Override
	public Path getPathTo(Host aHost) {
		return mRouting.getPathTo(aHost);
	}
}
