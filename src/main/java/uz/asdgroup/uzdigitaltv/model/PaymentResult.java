/*
 * Wraps a payment-history reply: a success flag, an error message and the list of Payment entries,
 * each mapped by Gson from a capitalised key.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentResult {

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    @SerializedName("Success")
    @Expose
    private Boolean Success;
    /**
     * Starts as an empty list, so with no Payments key the getter returns an empty list, not null.
     * setPayments can still replace it with null.
     */
    @SerializedName("Payments")
    @Expose
    private List<Payment> Payments = new ArrayList<>();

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

    public List<Payment> getPayments() {
        return Payments;
    }

    public void setPayments(List<Payment> payments) {
        Payments = payments;
    }

}
