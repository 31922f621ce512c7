/*
 * Gson wrapper for the user's notifications reply: a Result flag, an ErrorMessage and the
 * notifications under the JSON key "UserNews". Only setters are declared, because Gson reads and
 * writes the fields by reflection.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserNewsResult {

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    @SerializedName("Result")
    @Expose
    private boolean Result;
    /**
     * The field has the same name as the UserNews type, so inside this class that name refers to
     * the field.
     */
    @SerializedName("UserNews")
    @Expose
    private List<UserNews> UserNews = new ArrayList<>();

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public void setUserNews(List<UserNews> userNews) {
        UserNews = userNews;
    }
}
