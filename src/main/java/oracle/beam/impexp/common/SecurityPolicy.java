/*
 * Marshalled as a securityPolicy root element: owner name and type as attributes, then grants and
 * denies, each wrapping permissionSet elements. The list constructor builds the two set lists from
 * the configuration service's permission maps; the owner fields are filled only through the
 * setters.
 */
package oracle.beam.impexp.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;

/**
 * The document securityPermissions.xml: an object's owner and its grant and deny permission sets.
 */
@XmlRootElement(name = "securityPolicy")
@XmlAccessorType(XmlAccessType.FIELD)
public class SecurityPolicy {
    /**
     * Not set by the list constructor; stays null until setOwnerName is called.
     */
    @XmlAttribute
    private String ownerName;
    @XmlAttribute
    private String ownerType;
    /**
     * Grants and denies are separate wrappers holding the same element name, so a set's meaning
     * comes from the wrapper it sits in.
     */
    @XmlElementWrapper(name = "grants")
    @XmlElement(name = "permissionSet")
    private List<PermissionSet> grantPermissionSets = new ArrayList<PermissionSet>();
    @XmlElementWrapper(name = "denies")
    @XmlElement(name = "permissionSet")
    private List<PermissionSet> denyPermissionSets = new ArrayList<PermissionSet>();

    public SecurityPolicy() {
    }

    /**
     * @param permissions the [grants, denies] that the configuration service returns
     */
    public SecurityPolicy(List<Map<Principal, List<Action>>> permissions) {
        // Index 0 is required: an empty list throws IndexOutOfBoundsException. A one-element list
        // gives a policy with grants and no deny sets; elements after index 1 are ignored.
        add(grantPermissionSets, permissions.get(0));
        if (permissions.size() > 1) {
            add(denyPermissionSets, permissions.get(1));
        }
    }

    /**
     * Each map entry becomes one PermissionSet, in the map's iteration order, appended after any
     * sets already in the list.
     */
    private static void add(List<PermissionSet> sets, Map<Principal, List<Action>> permissions) {
        for (Map.Entry<Principal, List<Action>> permission : permissions.entrySet()) {
            sets.add(new PermissionSet(permission.getKey(), permission.getValue()));
        }
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public List<PermissionSet> getGrantPermissionSets() {
        return grantPermissionSets;
    }

    public List<PermissionSet> getDenyPermissionSets() {
        return denyPermissionSets;
    }
}
