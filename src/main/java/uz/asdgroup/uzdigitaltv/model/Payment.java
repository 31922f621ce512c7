/*
 * Maps one payment entry: amount, operator, status, transaction id and a text timestamp.
 * setTimeStamp also derives a Long Date from that timestamp.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;

import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;

public class Payment {

    /**
     * Amount is a boxed Double and is null when the key is missing.
     */
    @SerializedName("Amount")
    @Expose
    private Double Amount;
    @SerializedName("Operator")
    @Expose
    private String Operator;
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("TimeStamp")
    @Expose
    private String TimeStamp;
    @SerializedName("TransactionId")
    @Expose
    private String TransactionId;

    /**
     * Has no JSON key. It holds a value only after setTimeStamp parses successfully or setDate is
     * called directly.
     */
    private Long Date;

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double Amount) {
        this.Amount = Amount;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String Operator) {
        this.Operator = Operator;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
        // The text is stored before parsing with JSONHelper. On a ParseException only the stack
        // trace is printed, so TimeStamp and Date can disagree.
        try {
            setDate(JSONHelper.getDateFromJSON(TimeStamp).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Long getDate() {
        return Date;
    }

    public void setDate(Long date) {
        Date = date;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String TransactionId) {
        this.TransactionId = TransactionId;
    }
}
