package oracle.beam.impexp.bi;

import oracle.beam.config.model.BeamObject;
import oracle.beam.impexp.common.SecurityPolicy;

/**
 * Abstract base implementation of BeamObject migrator to BIEE
 */
abstract public class AbstractBamObjectBIMigrator<T extends BeamObject>
    extends AbstractBIMigrator {
    /**
     * Set once in the constructor and never null after that.
     */
    private T obj;
    
    /**
     * Loaded by subclasses from the object's securityPermissions.xml; while it is null, they skip
     * all permission handling.
     */
    protected SecurityPolicy secPolicy;

    /**
     * @param obj
     * @throw <code>NullPointerException</code> if {@link obj} is null
     */
    public AbstractBamObjectBIMigrator(T obj) {
        // Rejects null at construction, so getBeamObject never returns null.
        if (obj == null) {
            throw new NullPointerException();
        }
        this.obj = obj;
    }

    /**
     * Return the underlying {@link BeamObject} object.
     *
     * @return BeamObject.
     */
    public T getBeamObject() {
        return obj;
    }
        
    public SecurityPolicy getSecurityPolicy() {
        return secPolicy;
    }
}
