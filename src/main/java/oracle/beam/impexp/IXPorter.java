package oracle.beam.impexp;

import java.util.List;

import oracle.beam.config.ConfigurationException;
import oracle.beam.mds.BeamMDSException;

/**
 * It is a root interface to perform import/export action:
 * 1 : it is a group of all the xporter on dependency hierarchy tree. Parent xporter uses preXPorters and
 * postXPorters to define dependency hierarchy. "PreXPorters" are xporter that must be imported before itself,
 * "postXPorters" are the ones that must be imported after itself.
 * 
 * 2 : Import process is:
 * 2.1 parse to identify "preXPorters", "postXPorters"
 * 2.2 validate current xporter to ensure that it can be imported
 * 2.3 create "preXPorters"
 * 2.4 create itselft
 * 2.5 create "postXPorters",then recursively process them
 * 
 * 3 : Export flow starts with MDS tree structure initalization that only export mds hierarchy. It works as nodes of MDS 
 * tree just like when using MDSManagerFlavor. So the recursive process is:
 * 3.1 build mds xporter and from those mds xporter to build all the xporter recursively.
 * 3.2 validate the current xporter to ensure that it can be export
 * 3.3 export the xporter itself as a asset file(comma split file) to be used by import commandline. Do not have to store
 *     its depended child file, just info about the depended child file can be exported.
 * 3.4 export the pre/post depended child
 */
public interface IXPorter extends IContants
{
  
  /**
   * handles create logic for the xporter
   * if the object already exist, then do nothing. Throw ConfiguationException if there is validation error
   * @throws BeamMDSException 
   */
  public void create() throws ConfigurationException, BeamMDSException;

  /**
   * handles delete logic for the current xporter
   * @throws ConfigurationException 
   */
  public void delete() throws ConfigurationException;

  /**
   * return true if exest
   * @throws ConfigurationException 
   */

  public boolean exist() throws ConfigurationException;

  /**
   * create logic:                                                                               <br>
   * this process at the same can be used on dependency hierarchy tree, <br>
   * it will called for parent xporter and xporter that it depends on.<br>
   * 1. call getParentXporter() to get parent xporter and then call
   * its process();                                                                                 <br>
   * 2. call getPreXPorters() get pre xporters and then call there process();                       <br>
   * 3. call create()                                                                               <br>
   * 
   * delete logic:                                                                               <br>
   * is similar with create, but the create logic is replaced by delete()
   * 
   * export logic: <br>
   * 1 parent record need be ensure exist by create/export <br>
   * 2 pre-xporter to be ensure exist by create/export <br>
   * 3 export itself <br>
   * 4 post-xporter to be ensure exist by export is ok regardless there is create <br>
   * @param request
   * @throws ConfigurationException
   * @throws BeamMDSException 
   */
  public void process(ImportExportRequest request) throws ConfigurationException, BeamMDSException;

  /**
   * parse the repo that has been set into the context.parse should be logic contained in the constructor.
   * 
   * @throws ConfigurationException 
   */
  public void parse() throws ConfigurationException;

  /**
   * The parent is processed before this xporter and the pre-xporters, as described for process().
   */
  public IXPorter getParentXporter();

  /**
   * These must exist before create or export runs on this xporter.
   */
  public List<IXPorter> getPreXPorters();

  /**
   * These are handled after this xporter. On export they only need to exist.
   */
  public List<IXPorter> getPostXPorters();

  /**
   * Tells whether the given xporter already belongs to this xporter's dependency tree.
   */
  public boolean contains(IXPorter xporter);

  /**
   * Runs before create or export. A validation error is reported as a ConfigurationException.
   */
  public boolean validate() throws ConfigurationException;
  
  public String getType();
  
  public String getName();
  
  public String getID();
  
  /**
   * Writes this xporter as an asset file. Dependent children are recorded only as references, not
   * stored.
   */
  public void export() throws ConfigurationException, BeamMDSException;
  
  /**
   * Reports whether the content for this xporter is present.
   */
  public boolean has();
  
  /**
   * These flags mark xporters that are not ordinary user objects. They are separate from the
   * existence checks.
   */
  public boolean isInternal();
  
  public boolean isDummy();
  
}
