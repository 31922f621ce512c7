/*
 * Maps one charge entry from the server: amount, name and a text timestamp. It also holds a Long
 * date derived from that timestamp.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;

import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;

public class Charge {

    @SerializedName("Amount")
    @Expose
    private Double Amount;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("TimeStamp")
    @Expose
    private String TimeStamp;
    /**
     * Has no JSON key of its own. It is filled only by setTimeStamp or setDate.
     */
    private Long Date;

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double Amount) {
        this.Amount = Amount;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
        // Parsing runs through JSONHelper. On a ParseException only the trace is printed, and Date
        // keeps its previous value, which is null if it was never set.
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
}
