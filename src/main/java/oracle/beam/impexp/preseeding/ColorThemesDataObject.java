/*
 * Builds the definition of the ColorThemes data object for preseeding: a unique, non-null theme
 * name plus fifteen short text color columns.
 */
package oracle.beam.impexp.preseeding;

import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.ColumnType;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;

public class ColorThemesDataObject extends PreseedingDataObject {

    private static final String DEFAULT_COLOR_THEME_DO_NAME = "ColorThemes";

    public ColorThemesDataObject() throws Exception {
    }

    @Override
    protected String getDataObjectName() {
        return DEFAULT_COLOR_THEME_DO_NAME;
    }

    @Override
    protected BeamDataObject getDataObject() {
        SimpleDataObject oDataObject = SimpleDataObject.create(DEFAULT_COLOR_THEME_DO_NAME);
        PhysicalDataObject.SingleColumn name = oDataObject.createColumn("NAME", DataType.VARCHAR, ColumnType.ATTRIBUTE);
        name.setDisplayName("Name");
        name.setLength(64);
        // NAME must be unique and non-null, with the default value ColorTheme#.
        name.setUnique(true);
        name.setNullable(false);
        name.setDefaultValue("ColorTheme#");

        // These start empty and are overwritten on every loop pass.
        String strColumnName = "";
        String strColumnDisplayName = "";

        // Produces COLOR1 to COLOR15; for example, iCount 3 gives column COLOR3 with display name
        // Color3, and every color column is 32 characters long.
        for (int iCount = 1; iCount <= 15; iCount++) {
            strColumnName = "COLOR" + Integer.toString(iCount);
            strColumnDisplayName = "Color" + Integer.toString(iCount);
            PhysicalDataObject.SingleColumn oColorCol = oDataObject.createColumn(strColumnName, DataType.VARCHAR, ColumnType.ATTRIBUTE);
            oColorCol.setDisplayName(strColumnDisplayName);
            oColorCol.setLength(32);
        }

        oDataObject.setDisplayName("/oracle/bam/internal/" + DEFAULT_COLOR_THEME_DO_NAME);
        return oDataObject;
    }    
}
