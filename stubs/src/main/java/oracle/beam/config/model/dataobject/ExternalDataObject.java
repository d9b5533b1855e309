package oracle.beam.config.model.dataobject;

/**
 * Stand-in for the host server: a data object over an external table; a dimension one may name
 * the data object it dimensions.
 */
public class ExternalDataObject extends BeamDataObject {
    private String dimDOName;
    private boolean factDO;

    public ExternalDataObject(String name, String dimDOName, boolean factDO) {
        super(name);
        this.dimDOName = dimDOName;
        this.factDO = factDO;
    }

    public String getDimDOName() {
        return dimDOName;
    }

    public boolean isFactDO() {
        return factDO;
    }
}
