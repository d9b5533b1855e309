package oracle.beam.impexp;

import java.util.List;
import java.util.Set;

/**
 * interface that work on storage process for application/mds/[view]
 * 
 */
public interface IRepoContentProcessor extends IContants
{
  /**
   * Returns the given paths as an ordered list.
   */
  public List<String> sortPathes(Set<String> pathes);
}
