/*
 * Shared path helpers for the repo reader and writer: splitting '/'-separated paths, mapping a
 * metadata type to the file name that holds its definition, and ordering paths by depth. getSuffix
 * decides whether an id needs such a file name appended before it is used as a repo key, and
 * sortPathes returns the paths shallowest first.
 */
package oracle.beam.impexp.repo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.beam.impexp.IRepoContentProcessor;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public abstract class RepoContentProcessor implements IRepoContentProcessor {
    public RepoContentProcessor(){
        
    }
    /**
     * Counts non-empty '/'-separated elements after dropping one trailing slash, so "/a/b/" and
     * "a/b" both give 2.
     */
    protected int getPathLevel(String path){
        if(path.endsWith("/")){
            path = path.substring(0,path.length()-1);
        }
        StringTokenizer stoken = new StringTokenizer(path,"/");
        return stoken.countTokens();         
    }
    
    protected String getLastPathElement(String path){
         if(path.endsWith("/")){
            path = path.substring(0,path.length()-1);
        }
        // With no '/' in the path, lastIndexOf gives -1 and the whole string is returned; "a/b/c/"
        // gives "c".
        return path.substring(path.lastIndexOf("/")+1,path.length());
    }
    
    protected  String getSuffixByType(MetadataType type){
        String suffix  = "";
        switch(type){
            case Project:
                suffix = "/Project.xml";
                break;
            case DataObject: 
                suffix = "/DataObject.xml";
                break;
            case BusinessQuery:
               suffix = "/BusinessQuery.xml"; 
               break;
            case Ems:
               suffix = "/Ems.xml";
               break;
            case Connection:
               suffix = "/Connection.xml";
               break;
            case ContinuousQuery:
               suffix = "/ContinuousQuery.xml";
               break;
            case View:
               suffix = "/View.xml";
               break;                        
            case Alert:
              suffix = "/Alert.xml";
              break;            
            case Parameter:
              suffix = "/Parameter.xml";
              break;
            case Dashboard:
              suffix = "/Dashboard.xml";
              break;
            case KPI:
              suffix = "/KPI.xml";
              break;
            // DataControl and TaskFlow map to an empty suffix, so callers filtering with
            // endsWith(suffix) match every path for them, and ids of these types are used as keys
            // unchanged.
            case DataControl:
            case TaskFlow:
              break;
            default:
              throw new IllegalArgumentException("ImpExp.UnknowType" + type);
        }
        return suffix;
    }
    
    public  String getSuffix(String id){
        // Any id already containing ".xml" anywhere is taken as a full file key; an id whose type
        // cannot be parsed also gets nothing appended.
        if(id.lastIndexOf(".xml") != -1){
          return "";
        }
        MetadataType type  = MetadataType.parseType(id);
        return type == null? "": getSuffixByType(type);
    }
    
    @Override
    public List<String> sortPathes(Set<String> pathes) {
        List<String> sorted = new ArrayList<String>(pathes);
        Collections.sort(sorted,BEAM_PATH_ORDER);
        return sorted;
    }
    
    public static final Comparator<String> BEAM_PATH_ORDER = new BEAMPathComparator();
    
    private static class BEAMPathComparator implements Comparator<String>, Serializable {
        @Override
        public int compare(String o1, String o2) {
            // split drops trailing empty strings but keeps a leading one, so "/p/x" has 3 parts
            // and "/p/a/b" has 4; "/p/x" therefore sorts first though it is greater as a string,
            // and equal depths fall back to String.compareTo.
            int seperatorNum1 = o1.split("/").length;
            int seperatorNum2 = o2.split("/").length;
            if (seperatorNum1 != seperatorNum2) {
                return seperatorNum1 - seperatorNum2;
            }
            return o1.compareTo(o2);
        }
    }
    
}
