/*
 * Gson model of a user-info response that bundles several typed lists with a notification count
 * and a success flag plus error message. The constructor gives every list an empty starting value,
 * and the setters swap in whole lists.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {
    @SerializedName("News")
    @Expose
    private List<News> News;
    @SerializedName("UserNews")
    @Expose
    private List<UserNews> UserNews;
    @SerializedName("Notification")
    @Expose
    private int Notification;
    @SerializedName("Packages")
    @Expose
    private List<Package> Packages = null;
    @SerializedName("Previews")
    @Expose
    private List<Preview> Previews = null;
    @SerializedName("Questions")
    @Expose
    private List<Question> Questions = null;
    /**
     * The JSON key is "SetTopBoxs", not the field name, so renaming either side breaks the
     * mapping.
     */
    @SerializedName("SetTopBoxs")
    @Expose
    private List<SetTopBox> SetTopBoxes = null;
    @SerializedName("Alarms")
    @Expose
    private List<Alarm> Alarms = null;
    /**
     * A primitive boolean, so a response without this key leaves it false.
     */
    @SerializedName("Success")
    @Expose
    private boolean Success;
    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;


    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * Runs after the field initializers, so the "= null" defaults above are replaced by empty
     * lists. Gson uses this no-argument constructor when deserializing, so keys absent from the
     * JSON leave empty lists rather than null.
     */
    public UserInfo() {
        News = new ArrayList<>();
        UserNews = new ArrayList<>();
        Packages = new ArrayList<>();
        Previews = new ArrayList<>();
        Questions = new ArrayList<>();
        SetTopBoxes = new ArrayList<>();
        Alarms = new ArrayList<>();
    }


    public List<News> getNews() {
        return News;
    }

    /**
     * Like every list setter here, this stores the caller's list itself, not a copy, and it also
     * accepts null.
     */
    public void setNews(List<News> news) {
        News = news;
    }

    public List<uz.asdgroup.uzdigitaltv.model.UserNews> getUserNews() {
        return UserNews;
    }

    public void setUserNews(List<uz.asdgroup.uzdigitaltv.model.UserNews> userNews) {
        UserNews = userNews;
    }

    public int getNotification() {
        return Notification;
    }

    public void setNotification(int notification) {
        Notification = notification;
    }
    public List<Package> getPackages() {
        return Packages;
    }

    public void setPackages(List<Package> packages) {
        Packages = packages;
    }

    public List<Preview> getPreviews() {
        return Previews;
    }

    public void setPreviews(List<Preview> previews) {
        Previews = previews;
    }

    public List<Question> getQuestions() {
        return Questions;
    }

    public void setQuestions(List<Question> questions) {
        Questions = questions;
    }

    public List<SetTopBox> getSetTopBoxes() {
        return SetTopBoxes;
    }

    public void setSetTopBoxes(List<SetTopBox> setTopBoxes) {
        SetTopBoxes = setTopBoxes;
    }

    public List<Alarm> getAlarms() {
        return Alarms;
    }

    public void setAlarms(List<Alarm> alarms) {
        Alarms = alarms;
    }

    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }
}
