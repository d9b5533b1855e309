/*
 * Wraps a map from role name to Filter as the securityFilters root element, so JaxbHelper can
 * write and read a data object's row filters as one XML document.
 */
package oracle.beam.impexp.common;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import oracle.beam.config.model.query.Filter;

/**
 * The document securityfilter.xml: a data object's row filter for each application role name.
 */
@XmlRootElement(name = "securityFilters")
@XmlAccessorType(XmlAccessType.FIELD)
public class SecurityFilterList {
    private Map<String, Filter> securityFilterMap = new HashMap<String, Filter>();

    public SecurityFilterList() {
    }

    /**
     * The entries are copied into this object's own map, so later changes to the caller's map do
     * not reach the document.
     */
    public SecurityFilterList(Map<String, Filter> securityFilterMap) {
        this.securityFilterMap.putAll(securityFilterMap);
    }

    public Map<String, Filter> getSecurityFilterMap() {
        return securityFilterMap;
    }
}
