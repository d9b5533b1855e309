/*
 * An IXPorter that can also return its typed BeamObject, E.
 */
package oracle.beam.impexp;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;

public interface IBeamObjectXporter<E extends BeamObject> extends IXPorter
{
  public E getBeamObject() throws ConfigurationException;
}
