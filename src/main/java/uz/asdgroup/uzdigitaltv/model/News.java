/*
 * Maps one news item from the server: id, active flag, state, title, description, photo, push
 * type, type and two text dates. It implements Serializable, so a whole instance can be written
 * with Java serialization. setDate also derives the Long LDate from the Date text. ChangeDate is
 * kept only as text.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;

import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;

public class News implements Serializable {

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
    @SerializedName("Photo")
    @Expose
    private String Photo;
    @SerializedName("PushType")
    @Expose
    private Integer PushType;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("Type")
    @Expose
    private Integer Type;

    /**
     * Has no Gson annotations and no JSON key, and it is set only by setDate or setLDate. Until
     * then it is null. Because the class is Serializable, this field is serialized together with
     * the others.
     */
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

    public Integer getState() {
        return State;
    }

    public void setState(Integer State) {
        this.State = State;
    }

    public String getChangeDate() {
        return ChangeDate;
    }

    /**
     * ChangeDate is stored as text only; unlike setDate, this setter derives no Long value.
     */
    public void setChangeDate(String ChangeDate) {
        this.ChangeDate = ChangeDate;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
        // The text is stored first, then parsed with JSONHelper. On a ParseException only the
        // trace is printed, and LDate keeps its earlier value, so Date and LDate can then
        // disagree.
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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public Integer getPushType() {
        return PushType;
    }

    public void setPushType(Integer PushType) {
        this.PushType = PushType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer Type) {
        this.Type = Type;
    }
}
