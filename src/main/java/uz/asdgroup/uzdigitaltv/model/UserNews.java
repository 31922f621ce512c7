package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;

import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;

/**
 * A notification addressed to this user. Serializable, as NewsActivity receives it in an Intent.
 * LDate is the millisecond copy of Date, filled by setDate or read back from the database.
 */
public class UserNews implements Serializable {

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
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("UserId")
    @Expose
    private String UserId;

    private Long LDate;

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

    public void setState(Integer State) {
        this.State = State;
    }

    public void setChangeDate(String ChangeDate) {
        this.ChangeDate = ChangeDate;
    }

    public void setDate(String Date) {
        this.Date = Date;
        // As in News: the text is kept, and a parse failure leaves LDate as it was.
        try {
            setLDate(JSONHelper.getDateFromJSON(Date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public Long getLDate() {
        return LDate;
    }

    public void setLDate(Long LDate) {
        this.LDate = LDate;
    }
}
