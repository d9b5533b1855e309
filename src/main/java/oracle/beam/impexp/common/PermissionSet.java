/*
 * Keeps one principal's name and type as XML attributes and its actions as repeated action
 * elements. The Principal object itself is not written to XML; getPrinciple rebuilds it from the
 * two attributes, so a set read back from XML still yields a Principal.
 */
package oracle.beam.impexp.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;
import oracle.beam.config.model.security.PrincipalType;

/**
 * The actions granted or denied to one principal, as kept in securityPermissions.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PermissionSet {
    @XmlAttribute
    private String principalName;
    @XmlAttribute
    private PrincipalType principalType;
    @XmlElement(name = "action")
    private List<Action> actions = new ArrayList<Action>();
    /**
     * Cache for getPrinciple, filled on first call; excluded from the XML.
     */
    @XmlTransient
    private Principal principal;

    public PermissionSet() {
    }

    /**
     * Only the principal's name and type are kept, so getPrinciple later builds a new Principal
     * from them. The actions are appended to this set's own list, not shared with the caller's
     * list.
     */
    public PermissionSet(Principal principal, List<Action> actions) {
        this.principalName = principal.getName();
        this.principalType = principal.getType();
        this.actions.addAll(actions);
    }

    /**
     * Built once and cached, so every later call returns the same object.
     */
    public Principal getPrinciple() {
        if (principal == null) {
            principal = new Principal(principalName, principalType);
        }
        return principal;
    }

    /**
     * The live list: changes made by a caller are what gets marshalled.
     */
    public List<Action> getActionAsObject() {
        return actions;
    }
}
