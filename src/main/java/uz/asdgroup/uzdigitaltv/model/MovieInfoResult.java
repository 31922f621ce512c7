/*
 * Gson wrapper for a single movie's details reply: a Result flag, an ErrorMessage and a nested
 * MovieInfo object.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MovieInfoResult {

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    @SerializedName("Result")
    @Expose
    private boolean Result;
    /**
     * Null when the reply has no "MovieInfo" key, so a caller should check both getResult and null
     * before reading it.
     */
    @SerializedName("MovieInfo")
    @Expose
    private MovieInfo MovieInfo;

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

    public MovieInfo getMovieInfo() {
        return MovieInfo;
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        MovieInfo = movieInfo;
    }
}
