/*
 * Gson model of one of the user's movie purchases, holding ids, price, title, the session times
 * and a numeric state. Gson writes the fields by reflection, so Id, BillingId and HardwareId are
 * filled from a reply even though they have only setters.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A paid movie session of the user. The session times keep the server's "/Date(...)/" text. State
 * 0 is waiting and the only one that can be cancelled, 1 in progress, 100 shown, 255 cancelled.
 */
public class Subscription {

    /**
     * A string, unlike the integer ids of the session and billing entries.
     */
    @SerializedName("Id")
    @Expose
    private String Id;
    @SerializedName("BillingId")
    @Expose
    private int BillingId;
    @SerializedName("HardwareId")
    @Expose
    private String HardwareId;
    /**
     * Boxed, so it stays null when the reply gives no price; unbox only after a null check.
     */
    @SerializedName("MoviePrice")
    @Expose
    private Float MoviePrice;
    @SerializedName("MovieTitle")
    @Expose
    private String MovieTitle;
    @SerializedName("SessionEndTime")
    @Expose
    private String SessionEndTime;
    /**
     * A primitive int, so a missing key gives 0.
     */
    @SerializedName("SessionId")
    @Expose
    private int SessionId;
    @SerializedName("SessionStartTime")
    @Expose
    private String SessionStartTime;
    /**
     * A missing key gives 0, which the class comment reads as waiting and cancellable; a reply
     * must therefore always send the state.
     */
    @SerializedName("State")
    @Expose
    private int State;

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setBillingId(int BillingId) {
        this.BillingId = BillingId;
    }

    public void setHardwareId(String HardwareId) {
        this.HardwareId = HardwareId;
    }

    public Float getMoviePrice() {
        return MoviePrice;
    }

    public void setMoviePrice(Float MoviePrice) {
        this.MoviePrice = MoviePrice;
    }

    public String getMovieTitle() {
        return MovieTitle;
    }

    public void setMovieTitle(String MovieTitle) {
        this.MovieTitle = MovieTitle;
    }

    public String getSessionEndTime() {
        return SessionEndTime;
    }

    public void setSessionEndTime(String SessionEndTime) {
        this.SessionEndTime = SessionEndTime;
    }

    public int getSessionId() {
        return SessionId;
    }

    public void setSessionId(int SessionId) {
        this.SessionId = SessionId;
    }

    public String getSessionStartTime() {
        return SessionStartTime;
    }

    public void setSessionStartTime(String SessionStartTime) {
        this.SessionStartTime = SessionStartTime;
    }

    /**
     * Returns the raw code with no range check, so codes outside the four listed pass through
     * unchanged.
     */
    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }
}
