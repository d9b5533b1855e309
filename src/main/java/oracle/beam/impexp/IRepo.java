/*
 * Contract for a byte store keyed by path. It can be read or written, walked entry by entry,
 * saved, closed or destroyed, exported whole as a byte array, and tagged with a version string.
 */
package oracle.beam.impexp;

import java.io.IOException;
import java.util.Map;

import oracle.beam.impexp.exception.RepoException;

public interface IRepo
{
  public void write(String path, byte[] bytes);

  public boolean exist(String path);

  public byte[] read(String path);

  public void remove(String path);

  public void save() throws IOException;

  public void close() throws IOException;

  public String getName();

  public void destroy() throws RepoException;

  public byte[] readNext();

  public boolean isRead();

  public boolean isWrite();

  public Map<String, byte[]> getAll();

  public byte[] toByteArray() throws IOException;
  
  public String getVersion();
  
  public void writeVersion(String version);
  
}
