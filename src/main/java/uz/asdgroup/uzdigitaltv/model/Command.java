/*
 * Maps one command record from the server: id, type, status text and code, a new basic package and
 * three text dates. Each date setter also parses its string through JSONHelper into a Long taken
 * from getTime(). Date goes into cLDate, DateOfExecution into eLDate and PlanedDateOfExecution
 * into pLDate. The Long fields have no JSON keys, so they hold values only after those setters, or
 * their own setters, run.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;

import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;

public class Command {

    @SerializedName("Date")
    @Expose
    private String Date;
    @SerializedName("DateOfExecution")
    @Expose
    private String DateOfExecution;
    @SerializedName("Id")
    @Expose
    private String Id;
    @SerializedName("NewBasicPackage")
    @Expose
    private String NewBasicPackage;
    @SerializedName("PlanedDateOfExecution")
    @Expose
    private String PlanedDateOfExecution;
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("StatusCode")
    @Expose
    private Integer StatusCode;
    @SerializedName("Type")
    @Expose
    private String Type;

    /**
     * Numeric forms of the three text dates. Each is null until the matching text setter parses a
     * value or its own setter is called.
     */
    private Long cLDate;
    private Long eLDate;
    private Long pLDate;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
        // A ParseException is only printed, leaving cLDate at its previous value while Date
        // already holds the new text.
        try {
            setcLDate(JSONHelper.getDateFromJSON(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Long getcLDate() {
        return cLDate;
    }

    public void setcLDate(Long cLDate) {
        this.cLDate = cLDate;
    }

    public String getDateOfExecution() {
        return DateOfExecution;
    }

    public void setDateOfExecution(String DateOfExecution) {
        this.DateOfExecution = DateOfExecution;
        try {
            // An empty string skips parsing and leaves eLDate unchanged. The argument must be
            // non-null, because isEmpty is called on it and the catch covers only ParseException.
            if (!DateOfExecution.isEmpty()) {
                seteLDate(JSONHelper.getDateFromJSON(DateOfExecution).getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Long geteLDate() {
        return eLDate;
    }

    public void seteLDate(Long eLDate) {
        this.eLDate = eLDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getNewBasicPackage() {
        return NewBasicPackage;
    }

    public void setNewBasicPackage(String NewBasicPackage) {
        this.NewBasicPackage = NewBasicPackage;
    }

    public String getPlanedDateOfExecution() {
        return PlanedDateOfExecution;
    }

    public void setPlanedDateOfExecution(String PlanedDateOfExecution) {
        this.PlanedDateOfExecution = PlanedDateOfExecution;
        // There is no empty-string check here, unlike setDateOfExecution, so any value goes
        // straight to the parser. On failure pLDate keeps its earlier value.
        try {
            setpLDate(JSONHelper.getDateFromJSON(PlanedDateOfExecution).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Long getpLDate() {
        return pLDate;
    }

    public void setpLDate(Long pLDate) {
        this.pLDate = pLDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public Integer getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(Integer StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
