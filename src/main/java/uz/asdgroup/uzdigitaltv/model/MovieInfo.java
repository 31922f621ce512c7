/*
 * Gson model of one movie's details, with each field read from the JSON key named in its
 * SerializedName. Primitive fields fall back to zero when their key is missing, while the boxed
 * price and the strings stay null. Gson sets the fields by reflection, so the getters and setters
 * are for the app's own code.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, as it travels to MovieInfoActivity in an Intent. Price is boxed, as the screen
 * rounds it through floatValue.
 */
public class MovieInfo implements Serializable {

    /**
     * Can be set here, but no getter reads it back.
     */
    @SerializedName("Id")
    @Expose
    private int Id;
    @SerializedName("Country")
    @Expose
    private String Country;
    /**
     * A whole number of minutes; a missing key leaves 0.
     */
    @SerializedName("DurationInMinutes")
    @Expose
    private int DurationInMinutes;
    /**
     * Held as one string, as the reply gives it; it is not split into separate genres.
     */
    @SerializedName("Genres")
    @Expose
    private String Genres;
    /**
     * Primitive, so a missing rating reads as 0.0 and cannot be told apart from a real zero.
     */
    @SerializedName("IMDbRating")
    @Expose
    private float IMDbRating;
    @SerializedName("Language")
    @Expose
    private String Language;
    @SerializedName("PlotSummary")
    @Expose
    private String PlotSummary;
    /**
     * Boxed, so a missing price stays null; a caller must check for null before unboxing it, or it
     * gets a NullPointerException.
     */
    @SerializedName("Price")
    @Expose
    private Float Price;
    /**
     * 0 when the reply has no year.
     */
    @SerializedName("ReleaseYear")
    @Expose
    private int ReleaseYear;
    @SerializedName("Title")
    @Expose
    private String Title;

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public int getDurationInMinutes() {
        return DurationInMinutes;
    }

    public void setDurationInMinutes(int DurationInMinutes) {
        this.DurationInMinutes = DurationInMinutes;
    }

    public String getGenres() {
        return Genres;
    }

    public void setGenres(String Genres) {
        this.Genres = Genres;
    }

    public float getIMDbRating() {
        return IMDbRating;
    }

    public void setIMDbRating(float IMDbRating) {
        this.IMDbRating = IMDbRating;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public String getPlotSummary() {
        return PlotSummary;
    }

    public void setPlotSummary(String PlotSummary) {
        this.PlotSummary = PlotSummary;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Float getPrice() {
        return Price;
    }

    public void setPrice(Float Price) {
        this.Price = Price;
    }

    public int getReleaseYear() {
        return ReleaseYear;
    }

    public void setReleaseYear(int ReleaseYear) {
        this.ReleaseYear = ReleaseYear;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
