/*
 * Gson wrapper for the user's subscriptions reply: a Result flag, an ErrorMessage and the list
 * under the JSON key "Subscriptions".
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionResult {

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    @SerializedName("Result")
    @Expose
    private boolean Result;
    /**
     * Starts as an empty list, so a reply without the key still gives a list that can be iterated.
     */
    @SerializedName("Subscriptions")
    @Expose
    private List<Subscription> Subscriptions = new ArrayList<>();

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public boolean getResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public List<Subscription> getSubscriptions() {
        return Subscriptions;
    }

    /**
     * Stores the given list directly, and a null replaces the empty default.
     */
    public void setSubscriptions(List<Subscription> subscriptions) {
        Subscriptions = subscriptions;
    }
}
