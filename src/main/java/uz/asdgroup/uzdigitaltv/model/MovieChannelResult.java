/*
 * Gson wrapper for the movie channels reply: a Result flag, an ErrorMessage and the channels under
 * the JSON key "Channels". Gson fills the fields by reflection, so the setters serve only code
 * that builds a reply by hand.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MovieChannelResult {

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    @SerializedName("Result")
    @Expose
    private boolean Result;
    /**
     * The field name differs from the key, so the SerializedName value is what maps it. A reply
     * without "Channels" leaves the empty list.
     */
    @SerializedName("Channels")
    @Expose
    private List<MovieChannel> MovieChannels = new ArrayList<>();

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public boolean getResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public List<MovieChannel> getMovieChannels() {
        return MovieChannels;
    }

    /**
     * Stores the list as given, null included.
     */
    public void setMovieChannels(List<MovieChannel> movieChannels) {
        MovieChannels = movieChannels;
    }
}
