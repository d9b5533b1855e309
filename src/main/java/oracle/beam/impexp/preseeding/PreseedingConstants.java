/*
 * Holds the data object name and the column names shared by the entity, the DAO and the history
 * data object definition, so all three use identical strings.
 */
package oracle.beam.impexp.preseeding;

public class PreseedingConstants
{
    static final String DO_NAME = "PreseedingFileHistory";
    
    public final static String PHDO_FIELD_FILENAME = "FILENAME"; 
    public final static String PHDO_FIELD_CONTENT = "OBJECTNAMES"; 
    public final static String PHDO_FIELD_VERSION = "VERSION"; 
    public final static String PHDO_FIELD_TIMESTAMPER = "TIMESTAMPER";
    
    public static final String STATUS_ENTRY = "__PRESEEDING__";    
}
