package oracle.beam.config.server.extra.bi.xudml;

import java.util.List;

import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;

/**
 * Stand-in for the BI repository: sets the actions a principal is allowed and denied on a data
 * object.
 */
public class RoleSetDataPrivilege extends SchemaWriter {
    private final Principal principal;
    private final BeamDataObject dataObject;
    private final List<Action> allows;
    private final List<Action> denies;

    public RoleSetDataPrivilege(Principal principal, BeamDataObject dataObject, List<Action> allows, List<Action> denies) {
        this.principal = principal;
        this.dataObject = dataObject;
        this.allows = allows;
        this.denies = denies;
    }

    @Override
    protected String statement() {
        return "SET PRIVILEGE ON DATAOBJECT " + quote(dataObject.getName()) + " FOR " + principal.getType() + " "
            + quote(principal.getName()) + " ALLOW " + allows + " DENY " + denies;
    }
}
