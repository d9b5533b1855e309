package oracle.beam.mds;

/**
 * Stand-in for the host server: the local view of the metadata store's service.
 */
public interface BeamMDSManagerLocal extends BeamMDSManager {
}
