package oracle.beam.config.model;

/**
 * Stand-in for the host server: an enterprise message source feeding a data object, with an
 * optional error data object.
 */
public class Ems extends BeamObject {
    private DataInformation dataInformation = new DataInformation();
    private UiProperties uiProperties = new UiProperties();

    public static class DataInformation {
        private String dataObjectName;
        private String errorDataObjectName;

        public String getDataObjectName() {
            return dataObjectName;
        }

        public String getErrorDataObjectName() {
            return errorDataObjectName;
        }
    }

    public static class UiProperties {
        private String status;

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public Ems(String name, String dataObjectName, String errorDataObjectName) {
        super(name);
        dataInformation.dataObjectName = dataObjectName;
        dataInformation.errorDataObjectName = errorDataObjectName;
    }

    @Override
    public String getTypeName() {
        return "Ems";
    }

    public DataInformation getDataInformation() {
        return dataInformation;
    }

    public UiProperties getUiProperties() {
        return uiProperties;
    }
}
