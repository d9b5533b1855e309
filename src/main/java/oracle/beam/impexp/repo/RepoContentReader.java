/*
 * Reads exported metadata out of an IRepo that must already be open for reading, turning namespace
 * ids into repo keys. An id becomes a key by appending the definition file name its type calls
 * for, while child objects, data files and security files are found by prefix and suffix matching
 * over the map from _repo.getAll(). The listing methods keep the first occurrence of each name or
 * id, in that map's iteration order.
 */
package oracle.beam.impexp.repo;

import static oracle.beam.mds.BeamMetadataNamespace.create;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.beam.impexp.IRepo;
import oracle.beam.impexp.IRepoContentReader;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.RepoException;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public class RepoContentReader extends RepoContentProcessor implements IRepoContentReader {
    private IRepo _repo;
    /**
     * Fails fast with RepoException when the repo was not opened for read, so later methods read
     * without checking.
     */
    public RepoContentReader(IRepo repo) throws RepoException {        
        if (!repo.isRead()) {
            throw new RepoException(MessageID.RepoException,
            "Repo not opened for read");
        }
        _repo = repo;
    }
    
    @Override
    public  Map<String,String> getInsideObjects(String id){
        return getInsideObjects(id, true);
    }
   
    @Override
    public  Map<String,String> getInsideObjects(String id, MetadataType type,boolean exclude){                
        String parentSuffix =  getSuffix(id);
        String suffix  = "";
        if(type != null ){
            suffix =  getSuffixByType(type);            
        }
        
        
        // fullID always ends in '/' so a sibling such as "a/bc" is not taken as a child of "a/b";
        // id loses the slash so that id + parentSuffix forms the object's own file key.
        String fullID = "";
        if(id.endsWith("/")){
            fullID = id;
            id = id.substring(0,id.length() -1);
        } else {
            fullID = id + "/" ;
        } 
        Map<String,byte[]> contents= _repo.getAll();
        Map<String,String> insideObjects = new HashMap<String,String>();
        if(contents != null && contents.size() > 0){   
          for(String path: contents.keySet()){
            // A child must lie strictly below fullID and, when a type was given, end with that
            // type's file name; with no type the suffix is empty and any file under the id
            // matches.
            if(path.startsWith(fullID) && !path.equals(fullID) && path.endsWith(suffix)){
                if(exclude){
                    // With exclude set, the object's own definition is skipped: if parentSuffix is
                    // "/Project.xml", any key starting with id + "/Project.xml" is left out.
                    // Entries whose read returns null are dropped; the rest are decoded as UTF-8.
                    if(!path.startsWith(id + parentSuffix)){
                        byte[] content = _repo.read(path);
                        if(content != null){
                            try {
                                insideObjects.put(path, new String(content,"UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException(e);                           
                            }
                        }                        
                    } 
                } else {
                   byte[] content = _repo.read(path);
                   if(content != null){
                      try {
                         insideObjects.put(path, new String(content,"UTF-8"));
                      } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);                           
                      }
                   } 
                } 
            }
          }
        }    
        return insideObjects;
    }
    
    @Override
    public Map<String,byte[]> getAll(String path){
      Map<String, byte[]> ret = new HashMap<String,byte[]>();
      Map<String,byte[]> contents= _repo.getAll();
      if(contents != null && contents.size() > 0){
        for(String key: contents.keySet()){
          // A plain prefix test with no separator, so "a/b" also picks up "a/bc/x".
          if(key.startsWith(path)){
            ret.put(key, contents.get(key));
          }
        }  
      }
      return ret;      
   }
   
   
    @Override
    public  Map<String,String> getInsideObjects(String id,boolean exclude){
        // Only an id whose type parses is accepted; no type filter is passed on, so every file
        // below the id qualifies.
        MetadataType pType = MetadataType.parseType(id);
        if(pType == null) {
         throw new IllegalArgumentException(id + "is not a valid id");
        }
        
        return getInsideObjects(id, null,exclude);
    }
    
    @Override
    public byte[] getDataObjectData(String dataObjectName){
        String path = create(MetadataType.DataObject)
                      .dataobject(dataObjectName).buildFullyQualifiedName();
        path = path + IMPEXP_FILE_SEPERATOR + IMPEXP_DATA_FILE_NAME;
        return _repo.read(path);
    }
    
    @Override
    public String[] getDataControleNameForQuery(String projectName, String queryName){
        BeamMetadataNamespace ns = create(MetadataType.BusinessQuery)
                                              .project(projectName).businessQuery(queryName);
        Map<String,String> names = getInsideObjects(ns.buildFullyQualifiedName());
        List<String> ret = new ArrayList<String>();
        for(String name : names.keySet()){
            MetadataType type =   MetadataType.parseType(name);
            if(type == MetadataType.DataControl){
                 // Keys are taken to end in a file name, so the data-control name is the element
                 // before it: "x/q/dc1/f.xml" gives "x/q/dc1", then "dc1".
                 String nameNoXml = name.substring(0,name.lastIndexOf("/"));  
                 String dcName = nameNoXml.substring(nameNoXml.lastIndexOf("/") + 1);                  
                 ret.add(dcName);
            }
        }
        return ret.toArray(new String[ret.size()]);
    }
    
    @Override
    public String  getDataControleNameForKPI(String projectName, String name){
        return name;
    }
    
    @Override
    public byte[] getSecurityFilter(String name){
       String doPath = create(MetadataType.DataObject).dataobject(name).
                                      buildFullyQualifiedName();
       String path = doPath + IMPEXP_FILE_SEPERATOR + IMPEXP_SECURITY_FILTER_FILE_NAME;
       byte[] opssContent = _repo.read(path);
       // Two file names are accepted, tried in order; RepoContentWriter.writeSecurityFilter writes
       // only the second.
       if(opssContent == null){
        path = doPath + IMPEXP_FILE_SEPERATOR + IMPEXP_SECURITY_FILTER_FILE_NAME2;
        opssContent = _repo.read(path);
       }
       return opssContent;
    }
    
    @Override
     public byte[] getSecurityPermissions(String path){
        path = path + IMPEXP_FILE_SEPERATOR + IMPEXP_SECURITY_PERMISSIONS_NAME;
        byte[] opssContent = _repo.read(path); 
        return opssContent;
    }
  
    @Override
    public String[] listNames(String projectName, MetadataType type){
        List<String> ret = new ArrayList<String>();
        String typeName = type.name().toLowerCase(Locale.US);
        String prefix = "";
        if(projectName != null){
         prefix = create(MetadataType.Project).project(projectName).buildFullyQualifiedName();
        }
        prefix = prefix + "/"  + typeName ;
        String suffix = getSuffixByType(type);        
        Map<String,byte[]> contents = _repo.getAll();
        for(String key : contents.keySet()){
            if(key.startsWith(prefix) && key.endsWith(suffix)){
              if(MetadataType.parseType(key) == type ){
                // Cutting at the suffix and taking the last element gives the object's folder
                // name: a key ending "/Orders/DataObject.xml" yields "Orders".
                String name = getLastPathElement(key.substring(0,key.lastIndexOf(suffix)));
                if(!ret.contains(name)){
                  ret.add(name);
                }
              }
            }
        }
        return  ret.toArray(new String[0]);         
    }
    @Override
    public  String[] listNames(String type){
        // Enum valueOf throws IllegalArgumentException for a name that is not an exact constant;
        // only level-1 types are listed, with no project prefix.
        MetadataType metaType = MetadataType.valueOf(type);
        if(metaType == null || metaType.getLevel() != 1){
            throw new IllegalArgumentException("invalid type");
        }
        return listNames(null,metaType);
    }
    @Override
    public String[] listIDs(String pcategory, String projectName,String category){
        MetadataType pType = MetadataType.valueOf(pcategory);
        MetadataType cType = MetadataType.valueOf(category);
        // Needs a level-1 parent type, a project name and a level-2 child type; since valueOf
        // matched category exactly, its lower-cased form equals the lower-cased enum name.
        if(pType == null || pType.getLevel() != 1 || projectName == null || cType == null || cType.getLevel() !=2 ){
           throw new IllegalArgumentException("invalid type ");
        }
        String prefix = create(MetadataType.Project).project(projectName).buildFullyQualifiedName();
        List<String> ret = new ArrayList<String>();
        prefix = prefix + "/"  + category.toLowerCase(Locale.US) ;
        String suffix = getSuffixByType(cType);
        Map<String,byte[]> contents = _repo.getAll();
        for(String key : contents.keySet()){
            if(key.startsWith(prefix) && key.endsWith(suffix)){
             if(MetadataType.parseType(key) == cType){
               // Unlike listNames, the result keeps the whole path up to the last '/', which is
               // the child's id without its file name.
               String id = key.substring(0,key.lastIndexOf("/"));                
                if(!ret.contains(id)){
                  ret.add(id);
                }
             } 
            }
        }
        return  ret.toArray(new String[0]);
    }
   
    @Override
    public byte[] read(String id){
        String suffix =  getSuffix(id);
        return _repo.read(id + suffix);
    }
    
    @Override
    public boolean has(String id){
        String suffix =  getSuffix(id);
        return _repo.exist(id + suffix);
    }

}
