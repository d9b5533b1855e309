/*
 * Represents one row of the preseeding file history as a map from column name to value, keyed by
 * the constants for file name, object names, version and timestamp. Values enter through typed
 * setters or a whole row map. They leave through getValues, which copies them into a plain map for
 * the DAO. Equality and hashing use file name, version and timestamp only, while getDiffValues and
 * before compare two rows for change and age.
 */
package oracle.beam.impexp.preseeding;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class PreseedingFileEntity
{
    private Map<String, Attribute> values;

    /**
     * Every place that stores an Attribute in the map uses its name as the key.
     */
    private class Attribute
    {
        String name;
        Object value;

        public Attribute(String name, Object value)
        {
            super();
            this.name = name;
            this.value = value;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public void setValue(Object value)
        {
            this.value = value;
        }

        public Object getValue()
        {
            return value;
        }
    }
    
    public PreseedingFileEntity(String fileName, String version, String content, Date timestamper)
    {
        this();
        setFileName(fileName);
        setVersion(version);
        setContent(content);
        setTimestamper(timestamper);
    }

    /**
     * The map constructor instead creates the map inside setValues.
     */
    public PreseedingFileEntity()
    {
        this.values = new HashMap<String, Attribute>();
    }

    public PreseedingFileEntity(Map<String, Object> items)
    {
        this.setValues(items);
    }

    public void setFileName(String value)
    {
        if (value == null)
        {
            // The file name is the row key the DAO uses for lookups, updates and deletes, so null
            // is rejected.
            throw new IllegalArgumentException("file name should not be null");
        }
        values.put(PreseedingConstants.PHDO_FIELD_FILENAME, new Attribute(PreseedingConstants.PHDO_FIELD_FILENAME, value));
    }

    public String getFileName()
    {
        // Requires the FILENAME attribute to have been set, either by setFileName or in the row
        // map.
        return (String)values.get(PreseedingConstants.PHDO_FIELD_FILENAME).getValue();
    }

    public void setVersion(String value)
    {
        values.put(PreseedingConstants.PHDO_FIELD_VERSION, new Attribute(PreseedingConstants.PHDO_FIELD_VERSION, value));
    }

    public String getVersion()
    {
        return (String)values.get(PreseedingConstants.PHDO_FIELD_VERSION).getValue();
    }

    public void setContent(String value)
    {
        values.put(PreseedingConstants.PHDO_FIELD_CONTENT, new Attribute(PreseedingConstants.PHDO_FIELD_CONTENT, value));
    }

    public String getContent()
    {
        return (String)values.get(PreseedingConstants.PHDO_FIELD_CONTENT).getValue();
    }

    public void setTimestamper(Date value)
    {
        values.put(PreseedingConstants.PHDO_FIELD_TIMESTAMPER, new Attribute(PreseedingConstants.PHDO_FIELD_TIMESTAMPER, value));
    }

    public Date getTimestamper()
    {
        return (Date)values.get(PreseedingConstants.PHDO_FIELD_TIMESTAMPER).getValue();
    }

    /**
     * Returns a new map on each call, so callers such as getNoneKeyAttributes may change it
     * without affecting the entity.
     */
    public Map<String, Object> getValues()
    {
        Map<String, Object> result = new HashMap<String, Object>();
        for (String name : values.keySet())
        {
            result.put(name, values.get(name).getValue());
        }
        return result;
    }

    public void setValues(Map<String, Object> items)
    {
        // Replaces all existing attributes; the null branch serves the map constructor, which
        // calls this before any map exists.
        if (values == null)
        {
            values = new HashMap<String, Attribute>();
        }
        else
        {
            values.clear();
        }

        for (String name : items.keySet())
        {
            values.put(name, new Attribute(name, items.get(name)));
        }
    }

    /**
     * Content (the object names) is not compared, so two rows that differ only there are equal.
     */
    public boolean equals(Object object)
    {
        if (this == object)
            return true;
        if (!(object instanceof PreseedingFileEntity))
            return false;
        PreseedingFileEntity other = (PreseedingFileEntity)object;

        if (this.getFileName() == null ? other.getFileName() != null : 
            !this.getFileName().equals(other.getFileName()))
            return false;
        if (this.getVersion() == null ? other.getVersion() != null : 
            !this.getVersion().equals(other.getVersion()))
            return false;
        if (this.getTimestamper() == null ? other.getTimestamper() != null : 
            !this.getTimestamper().equals(other.getTimestamper()))
            return false;
        return true;
    }

    public int hashCode()
    {
        final int PRIME = 37;
        int result = 1;

        result = PRIME * result + (getFileName() == null ? 0 : getFileName().hashCode());
        result = PRIME * result + (getVersion() == null ? 0 : getVersion().hashCode());
        result = PRIME * result + (getTimestamper() == null ? 0 : getTimestamper().hashCode());
        return result;
    }

    /**
     * Returns every value when other is null, an empty map when the rows are equal, and otherwise
     * only this row's entries whose values differ. For example, this {FILENAME a, VERSION 2,
     * OBJECTNAMES x, TIMESTAMPER t} against other {a, 1, x, t} leaves only VERSION 2. Keys present
     * only in other are not reported.
     */
    public Map<String, Object> getDiffValues(PreseedingFileEntity other)
    {
        Map<String, Object> result = new HashMap<String, Object>();
        if (other == null)
        {
            return getValues();
        }
        else if (equals(other))
        {
            return result;
        }

        result = getValues();
        Map<String, Object> otherValues = other.getValues();
        for (Iterator<String> it = result.keySet().iterator(); it.hasNext();)
        {
            String name = it.next();
            // Null values compare equal only to null.
            if (Objects.equals(result.get(name), otherValues.get(name)))
            {
                it.remove();
            }
        }

        return result;
    }

    /**
     * Requires both timestamps to be set. Returns true only when this row's timestamp is strictly
     * earlier, and false for a null other.
     */
    public boolean before(PreseedingFileEntity other)
    {
        if (other == null)
        {
            return false;
        }
        else if (this.getTimestamper().before(other.getTimestamper()))
        {
            return true;
        }
        return false;
    }

    /**
     * Used by the DAO's updateEntry, which filters on the file name and writes only these
     * remaining attributes.
     */
    public Map<String, Object> getNoneKeyAttributes()
    {
        Map<String, Object> result = getValues();
        result.remove(PreseedingConstants.PHDO_FIELD_FILENAME);
        return result;
    }
}
