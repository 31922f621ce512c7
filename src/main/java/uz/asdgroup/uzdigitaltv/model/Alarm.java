/*
 * Mirrors one alarm record from the server JSON: an id, a TV guide entry id, a user id, an active
 * flag and an integer state. Java fields use camelCase while the annotations keep the capitalised
 * JSON keys. Renaming a Java field therefore leaves the JSON mapping intact, but editing a key
 * string changes it.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alarm {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    /**
     * State is a boxed Integer, so it is null rather than zero when the key is absent.
     */
    @SerializedName("State")
    @Expose
    private Integer state;
    @SerializedName("TvGuideId")
    @Expose
    private String tvGuideId;
    @SerializedName("UserId")
    @Expose
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getTvGuideId() {
        return tvGuideId;
    }

    public void setTvGuideId(String tvGuideId) {
        this.tvGuideId = tvGuideId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
