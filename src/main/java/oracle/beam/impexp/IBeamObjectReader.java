package oracle.beam.impexp;

import java.util.List;

import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.store.SerializeException;
import oracle.beam.config.store.StorageException;

/**
 * Source of the beam objects that BIMigrator passes on for migration.
 */
public interface IBeamObjectReader
{

  /**
   * return list of all the transient data object
   */
  public List<BeamDataObject> getDataObjectList() throws SerializeException, StorageException;
  
  /**
   * return list of all the transient project
   */
  public List<BeamProject> getPrjectList()throws SerializeException, StorageException;
  
  /**
   * The result type is inferred from the call site, so a mismatch only shows up as a
   * ClassCastException when the value is used.
   */
  public <T extends BeamObject> T getBeamObject(String id) throws SerializeException, StorageException;
  
}
