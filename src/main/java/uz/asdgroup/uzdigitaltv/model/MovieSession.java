/*
 * Gson model of one scheduled showing of a movie, holding its id, its time range, the movie it
 * shows and whether the user is subscribed to it. Gson fills the fields by reflection, so the
 * setters are for hand-built objects.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * StartTime and EndTime keep the server's "/Date(...)/" text; the adapter parses them when it
 * shows them.
 */
public class MovieSession {

    @SerializedName("Id")
    @Expose
    private int Id;
    /**
     * Raw server text, not a date; comparing these strings is not the same as comparing the times.
     */
    @SerializedName("StartTime")
    @Expose
    private String StartTime;
    @SerializedName("EndTime")
    @Expose
    private String EndTime;
    /**
     * A numeric movie id kept next to the title, so a row can show the title without a second
     * lookup.
     */
    @SerializedName("MovieId")
    @Expose
    private int MovieId;
    @SerializedName("MovieTitle")
    @Expose
    private String MovieTitle;
    /**
     * Primitive, so a reply without the key reads as not subscribed.
     */
    @SerializedName("Subscribed")
    @Expose
    private boolean Subscribed;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getMovieId() {
        return MovieId;
    }

    public void setMovieId(int MovieId) {
        this.MovieId = MovieId;
    }

    public String getMovieTitle() {
        return MovieTitle;
    }

    public void setMovieTitle(String MovieTitle) {
        this.MovieTitle = MovieTitle;
    }

    public boolean getSubscribed() {
        return Subscribed;
    }

    public void setSubscribed(boolean Subscribed) {
        this.Subscribed = Subscribed;
    }
}
