/*
 * Maps one question entry: id, active flag, state, title, description, order number and two text
 * dates. Both date setters parse through JSONHelper, Date into LDate and ChangeDate into
 * LChangeDate, so both dates get a Long form. The derived Longs are not part of the JSON mapping,
 * so they depend on these setters being called.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;

import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;

public class Question {

    @SerializedName("Id")
    @Expose
    private String Id;
    @SerializedName("IsActive")
    @Expose
    private Boolean IsActive;
    @SerializedName("State")
    @Expose
    private Integer State;
    @SerializedName("ChangeDate")
    @Expose
    private String ChangeDate;
    @SerializedName("Date")
    @Expose
    private String Date;
    @SerializedName("Description")
    @Expose
    private String Description;
    /**
     * OrderNumber is boxed and is null when the key is missing.
     */
    @SerializedName("OrderNumber")
    @Expose
    private Integer OrderNumber;
    @SerializedName("Title")
    @Expose
    private String Title;

    /**
     * Derived Long dates with no JSON keys. Each stays null until its text setter parses a value
     * or its own setter runs.
     */
    private Long LDate;
    private Long LChangeDate;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public Boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(Boolean IsActive) {
        this.IsActive = IsActive;
    }

    public Integer getState() {
        return State;
    }

    public void setState(Integer State) {
        this.State = State;
    }

    public String getChangeDate() {
        return ChangeDate;
    }

    public void setChangeDate(String ChangeDate) {
        this.ChangeDate = ChangeDate;
        // The text ChangeDate is stored before parsing either way. On a ParseException only the
        // trace is printed, and LChangeDate keeps its previous value.
        try {
            setLChangeDate(JSONHelper.getDateFromJSON(ChangeDate).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
        // Same handling as ChangeDate: the text is stored first, then LDate is set from getTime()
        // of the parsed value. On failure only a trace is printed.
        try {
            setLDate(JSONHelper.getDateFromJSON(Date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Long getLDate() {
        return LDate;
    }

    public void setLDate(Long LDate) {
        this.LDate = LDate;
    }

    public Long getLChangeDate() {
        return LChangeDate;
    }

    public void setLChangeDate(Long LChangeDate) {
        this.LChangeDate = LChangeDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public Integer getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(Integer OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
