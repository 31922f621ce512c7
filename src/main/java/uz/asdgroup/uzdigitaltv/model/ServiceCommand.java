/*
 * Wraps a command-list reply: a success flag, an error message and the list of Command entries,
 * each mapped by Gson from a capitalised key.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServiceCommand {

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;
    @SerializedName("Success")
    @Expose
    private Boolean Success;
    /**
     * Starts as an empty list, so with no Commands key the getter returns an empty list, not null.
     * setCommands can still replace it with null.
     */
    @SerializedName("Commands")
    @Expose
    private List<Command> Commands = new ArrayList<>();

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean Success) {
        this.Success = Success;
    }

    public List<Command> getCommands() {
        return Commands;
    }

    public void setCommands(List<Command> commands) {
        Commands = commands;
    }
}
