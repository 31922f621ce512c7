/*
 * Wraps a contract reply holding a success flag, an error message and the list of Service entries
 * found under the Services key.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Contract {

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    @SerializedName("Success")
    @Expose
    private Boolean Success;
    /**
     * The field name is lower-case, but the annotation still binds it to Services. It starts
     * empty, so a missing key yields an empty list.
     */
    @SerializedName("Services")
    @Expose
    private List<Service> services = new ArrayList<>();

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean Success) {
        this.Success = Success;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }
}
