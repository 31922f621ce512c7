/*
 * Wraps a charge-history reply: a success flag, an error message and the list of Charge entries,
 * each mapped by Gson from a capitalised key.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChargeResult {

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    @SerializedName("Success")
    @Expose
    private Boolean Success;
    /**
     * Starts as an empty list, so with no Charges key the getter returns an empty list, not null.
     * setCharges can still replace it with null.
     */
    @SerializedName("Charges")
    @Expose
    private List<Charge> Charges = new ArrayList<>();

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

    public List<Charge> getCharges() {
        return Charges;
    }

    public void setCharges(List<Charge> charges) {
        Charges = charges;
    }
}
