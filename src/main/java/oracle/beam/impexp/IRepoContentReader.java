/*
 * Read side of repository content. It returns bytes by path or by purpose (data object data,
 * security filter, permissions), finds data control names for a query or KPI, lists names and IDs
 * under an MDS path, and maps the objects inside a path. Overloads add a MetadataType filter and
 * an existence check, and sortPathes and the IContants constants are inherited.
 */
package oracle.beam.impexp;

import java.util.Map;

import oracle.beam.mds.BeamMetadataNamespace;

public interface IRepoContentReader extends IRepoContentProcessor
{
  /*
   * return byte data for datacontent
   */
  public byte[] getDataObjectData(String dataName);

  public String[] getDataControleNameForQuery(String projectName, String queryName);

  public String getDataControleNameForKPI(String projectName, String kpiName);

  public byte[] getSecurityFilter(String securityFilterPath);

  public byte[] getSecurityPermissions(String securityPermissionsPath);

  public String[] listNames(String mdspath);

  public String[] listNames(String mdspath, BeamMetadataNamespace.MetadataType type);

  public String[] listIDs(String projectName, String metaDataType, String name);

  public byte[] read(String path);

  public boolean has(String path);

  public Map<String, String> getInsideObjects(String path);

  public Map<String, String> getInsideObjects(String path, boolean checkexist);

  public Map<String, String> getInsideObjects(String path, BeamMetadataNamespace.MetadataType type, boolean checkexist);

  public Map<String, byte[]> getAll(String path);
}
