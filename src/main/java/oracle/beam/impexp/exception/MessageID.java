/*
 * Lists the import/export message keys; ImpExpException and its subclasses pass a constant's key,
 * never the constant itself, to BeamRuntimeException through getID(). Constants are grouped
 * loosely into errors, validation and repository failures, create/update/remove results, and
 * import/export outcomes.
 */
package oracle.beam.impexp.exception;

/**
 * List of message id's.  Used for error messages
 */
public enum MessageID {

    /**
     * Each constant's string is the lookup key used for the message text; the Java name and the
     * key need not match letter for letter (FailedtoUnSerializeObj maps to a key ending in
     * Object).
     */
    InvalidVersion("ImpExp.InvalidVersion"), VersionMismatch("ImpExp.VersionMismatch"), InvalidObject("ImpExp.InvalidObject"), ObjectIsNull(
            "ImpExp.ObjectIsNull"), ObjectExist("ImpExp.ObjectExist"), ProjectNotExist("ImpExp.ProjectNotExist"), Validationfailed(
            "ImpExp.Validationfailed"), PrincipalNotExist("ImpExp.PrincipalNotExist"),

    /**
     * The Validationfailed variants use dotted sub-keys under the plain Validationfailed key to
     * narrow the kind of validation failure.
     */
    GeneralException("ImpExp.GeneralException"), FailedtoUnSerializeObj("ImpExp.FailedtoUnSerializeObject"), ValidationfailedSecurityRoleNF(
            "ImpExp.Validationfailed.dependency.security.principal"), ValidationfailedDataLogicalDO(
            "ImpExp.Validationfailed.data.logicDO"), ValidationfailedDependentyNF("ImpExp.Validationfailed.dependency.nf"), RepoException(
            "ImpExp.RepoException"),

    CreateSuccess("ImpExp.Create.Success"), UpdateSuccess("ImpExp.Update.Success"), RemoveSuccess("ImpExp.Remove.Success"), CreateFailed(
            "ImpExp.Create.Failed"), UpdateFailed("ImpExp.Update.Failed"), RemoveFailed("ImpExp.Remove.Failed"),

    ImportSuccess("ImpExp.Import.Success"),

    ImportFailed("ImpExp.Import.Failed"),

    ImportDataSuccess("ImpExp.Import.Data.Success"),

    ImportDataFailed("ImpExp.Import.Data.Failed"),

    ExportDataSuccess("ImpExp.Export.Data.Success"),

    ExportDataFailed("ImpExp.Export.Data.Failed"),

    ExportSuccess("ImpExp.Export.Success"),

    ExportFailed("ImpExp.Export.Failed");

    private String id;

    /**
     * The key is set once here and is only read afterwards, through getID().
     */
    private MessageID(String id) {
        this.id = id;
    }

    public String getID() {
        return this.id;
    }
}
