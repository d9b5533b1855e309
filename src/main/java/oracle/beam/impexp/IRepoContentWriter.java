/*
 * Write side: stores bytes by path, with separate calls for data object data, security filters and
 * permissions.
 */
package oracle.beam.impexp;

public interface IRepoContentWriter extends IRepoContentProcessor
{

  public void write(String path, byte[] bytes);

  public void writeDataObjectData(String path, byte[] bytes);

  public void writeSecurityFilter(String path, byte[] bytes);

  public void writeSecurityPermissions(String path, byte[] bytes);

}
