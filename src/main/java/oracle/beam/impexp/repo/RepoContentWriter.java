/*
 * Writes exported metadata into an IRepo opened for writing, building keys the same way
 * RepoContentReader reads them: an id plus the file name its type calls for, or a data object's
 * fully qualified name plus a fixed file name.
 */
package oracle.beam.impexp.repo;

import static oracle.beam.mds.BeamMetadataNamespace.create;

import oracle.beam.impexp.IRepo;
import oracle.beam.impexp.IRepoContentWriter;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.RepoException;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public class RepoContentWriter extends RepoContentProcessor implements IRepoContentWriter{
    private IRepo _repo;
    /**
     * Rejects a repo not opened for write with RepoException, before any write can reach it.
     */
    public RepoContentWriter(IRepo repo) throws RepoException {
        if (!repo.isWrite()) {
            throw new RepoException(MessageID.RepoException,
            "Repo not opened for write");
        }
        _repo = repo;
    }
    
    @Override
    public void write(String id, byte[] value){
        String key = id + getSuffix(id);
        _repo.write(key, value);
    }
    
    @Override
    public void writeDataObjectData(String name, byte[] value){
       String path = create(MetadataType.DataObject)
                      .dataobject(name).buildFullyQualifiedName();
       path = path + IMPEXP_FILE_SEPERATOR + IMPEXP_DATA_FILE_NAME;
       _repo.write(path, value);
    }    
    
    @Override
    public void writeSecurityFilter(String name, byte[] value){
       String path = create(MetadataType.DataObject)
                      .dataobject(name).buildFullyQualifiedName();
       // Only the second security-filter file name is written; the reader tries the first name and
       // falls back to this one.
       path = path + IMPEXP_FILE_SEPERATOR + IMPEXP_SECURITY_FILTER_FILE_NAME2;
       _repo.write(path, value);
    }
    
    @Override
    public void writeSecurityPermissions(String path, byte[] value){              
        path = path + IMPEXP_FILE_SEPERATOR + IMPEXP_SECURITY_PERMISSIONS_NAME;   
        _repo.write(path, value);
    }
}
