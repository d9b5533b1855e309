/*
 * Opens an exported archive held in memory, or read whole from a file path, and hands out
 * BeamObjects from it. The constructor wraps the bytes in a ZipRepo, puts a RepoContentReader and
 * a SimpleStorageZipRepImpl over it, and passes that store with Cache.threadCache() to
 * Persister.setPersister. Every lookup after that is a static Persister call, so the constructor
 * has to run first. Each list method turns every name Persister reports into a fully qualified
 * namespace id and fetches the object by that id.
 */
package oracle.beam.impexp.repo;

import static oracle.beam.mds.BeamMetadataNamespace.create;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.store.Persister;
import oracle.beam.config.store.SerializeException;
import oracle.beam.config.store.SimpleStorage;
import oracle.beam.config.store.StorageException;
import oracle.beam.config.util.Cache;
import oracle.beam.impexp.IBeamObjectReader;
import oracle.beam.impexp.IRepo;
import oracle.beam.impexp.xporter.SimpleStorageZipRepImpl;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public class BeamObjectZipReader implements IBeamObjectReader{
    
    public BeamObjectZipReader(byte[] contents) {
        IRepo repo = new ZipRepo(contents, true);
        SimpleStorage store =
        new SimpleStorageZipRepImpl(new RepoContentReader(repo));
        Persister.setPersister(new Persister.P(store, Cache.threadCache()));    
    }
  
    public BeamObjectZipReader(String file) throws IOException {
        this(Files.readAllBytes(Paths.get(file)));        
    }  
    
    @Override
    public  <T extends BeamObject> T getBeamObject(String id) throws SerializeException,StorageException{
        // The cast is unchecked: if the stored object is not a T, the ClassCastException surfaces
        // in the caller where the result is assigned, not here.
        return (T)Persister.get(id);
    }
    
    @Override
    public List<BeamDataObject> getDataObjectList() throws SerializeException,StorageException {
        List<String> names = Persister.listDataobjectNames();
        List<BeamDataObject> dataObjects = new ArrayList<>();
        for (String name: names) {
            String id =
            create(MetadataType.DataObject).dataobject(name).buildFullyQualifiedName();
            BeamDataObject dataObject = getBeamObject(id);
            // A listed name whose object cannot be fetched aborts the whole list instead of
            // leaving a gap; when Persister reports no names, an empty list is returned.
            if (dataObject == null) {
                throw new NullPointerException();
            }
            dataObjects.add(dataObject);
        }
        return dataObjects;
    }
    
    @Override
    public List<BeamProject> getPrjectList() throws SerializeException,StorageException {
        List<String> names = Persister.listProjectNames();
        List<BeamProject> projects = new ArrayList<>();
        for (String name: names) {
            String id =
            create(MetadataType.Project).project(name).buildFullyQualifiedName();
            BeamProject project = getBeamObject(id);
            if (project == null) {
                throw new NullPointerException();
            }
            projects.add(project);
        }
        return projects;
    }
    
}
