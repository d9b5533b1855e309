package oracle.beam.common.client.service.impexp;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the host server: the options of an import/export run. An option not set answers
 * "N", except MODE ("ERROR"), DATAMODE ("APPEND") and CONTENTS ("Y").
 */
public class ImportExportOption {

    public enum Option {
        MODE, DATAMODE, CONTINUEONERROR, PRESEEDED, DEPENDENCIES, PERMISSIONS, CONTENTS, LAYOUT, OWNER, PRESERVEOWNER
    }

    public static class SingleOption {
        private final String value;

        SingleOption(String value) {
            this.value = value;
        }

        public boolean isValueAsTrue() {
            return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
        }

        public boolean isError() {
            return "ERROR".equalsIgnoreCase(value);
        }

        public boolean isAppend() {
            return "APPEND".equalsIgnoreCase(value);
        }
    }

    private final Map<Option, String> options = new EnumMap<Option, String>(Option.class);

    public void addToImportExportOptions(Option option, String value) {
        options.put(option, value);
    }

    public SingleOption getOption(Option option) {
        String value = options.get(option);
        if (value == null) {
            value = option == Option.MODE ? "ERROR" : option == Option.DATAMODE ? "APPEND" : option == Option.CONTENTS ? "Y" : "N";
        }
        return new SingleOption(value);
    }
}
