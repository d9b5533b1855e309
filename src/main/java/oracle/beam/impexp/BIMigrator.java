/*
 * Collects BEAM data objects and projects from an IBeamObjectReader and passes them together to
 * BeamObjectsBIMigrator. main and the static migrate both wrap a file name in a
 * BeamObjectZipReader and run the instance migrate. The static form first stores a repository
 * connection in a static field and on XudmlHelper.
 */
package oracle.beam.impexp;

import java.util.ArrayList;
import java.util.List;

import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.server.editor.cmd.CmdException;
import oracle.beam.config.server.extra.bi.xudml.XudmlHelper;
import oracle.beam.config.store.SerializeException;
import oracle.beam.config.store.StorageException;
import oracle.beam.extra.bi.xudml.spi.skeleton.RepositoryManagerJdbcImpl;
import oracle.beam.impexp.bi.BeamObjectsBIMigrator;
import oracle.beam.impexp.repo.BeamObjectZipReader;
import oracle.beam.mds.BeamMetadataNamespace;

public class BIMigrator
{

  private IBeamObjectReader reader;
  /**
   * Static, so it is shared by every BIMigrator and holds whichever connection the most recent
   * static migrate call passed in.
   */
  private static RepositoryManagerJdbcImpl m_oBIConnection;

  public BIMigrator(IBeamObjectReader reader){
    this.reader = reader;
  }
  
  public void migrate() throws CmdException{
    try{
      // Data objects are added before projects, so the combined list keeps that order; storage and
      // serialization failures from the reader are rethrown as CmdException.
      List<BeamObject> objs = new ArrayList<BeamObject>();
      for(BeamDataObject obj : reader.getDataObjectList()){
        objs.add(obj);
      }
      for(BeamProject prj : reader.getPrjectList()){
        objs.add(prj);
      }
      // When both reader lists are empty, no BI migrator is created at all.
      if(objs.size()>0){
        new BeamObjectsBIMigrator(objs).migrate();
      }
    }catch(StorageException e){
      throw new CmdException(e);
    }catch(SerializeException e){
      throw new CmdException(e);
    }
  }
  
  public static void main(String [] args) throws Exception
  {
    String fileName = args[0];
    new BIMigrator(new BeamObjectZipReader(fileName)).migrate();
 
  }
  
  public static void migrate(RepositoryManagerJdbcImpl in_oBIConnection, BeamMetadataNamespace.MetadataType in_oType,
                             String fileName) throws Exception
  {
    if(in_oType == null || in_oType == BeamMetadataNamespace.MetadataType.NONE){
      in_oType = BeamMetadataNamespace.MetadataType.NONE;
    }
    
    m_oBIConnection = in_oBIConnection;   
    
    XudmlHelper.setRepositoryManagerJdbcImpl(m_oBIConnection);

    new BIMigrator(new BeamObjectZipReader(fileName)).migrate();

  }
 

}
