/*
 * Pairs a source table with a target table, with getters, setters and a text dump; unlike the
 * other model classes here it is concrete and declares no abstract methods.
 */
package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.Table;
import norrabex.meta2.model.generated.TableMapping;

public class TableMappingImpl
    implements TableMapping
{
    protected Table mSource;
    protected Table mTarget;
    
    @Override
    public Table getSource() { return mSource; }
    
    @Override
    public Table getTarget() { return mTarget; }
    
    @Override
    public String toString()
    {
        final StringBuffer result = new StringBuffer("{ ");
        
        // Both tables are printed only by class name and identity hash, so the dump shows which
        // objects are linked without printing their fields.
        result.append("Table Source = " + ( mSource == null ? "null" : mSource.getClass().getName() + "@" + System.identityHashCode(mSource) ) + "; ");
        result.append("Table Target = " + ( mTarget == null ? "null" : mTarget.getClass().getName() + "@" + System.identityHashCode(mTarget) ) + "; ");
        result.append("}");
        
        return result.toString();
    }
    
    /**
     * Both ends stay null until set through a setter.
     */
    public TableMappingImpl()
    {
        mSource = null;
        mTarget = null;
    }
	
    public TableMappingImpl(
            Table aSource,
            Table aTarget
        )
    {
    	mSource = aSource;
    	mTarget = aTarget;
    }
    
    // Mutators
    
    public void setSource(Table aSource) { mSource = aSource; }
    public void setTarget(Table aTarget) { mTarget = aTarget; }
}
