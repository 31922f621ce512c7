/*
 * Holds one generic server reply: a numeric error code and message, a Boolean outcome and an
 * untyped payload. Gson binds each field to the capitalised JSON key given in its annotation.
 */
package uz.asdgroup.uzdigitaltv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionResult {

    @SerializedName("ErrorCode")
    @Expose
    private Integer ErrorCode;

    @SerializedName("ErrorMessage")
    @Expose
    private String ErrorMessage;

    /**
     * Declared as Object, so Gson fills it with plain maps, lists, numbers or strings, depending
     * on the JSON shape. Callers must cast or re-map the value themselves.
     */
    @SerializedName("Object")
    @Expose
    private Object Object;

    @SerializedName("Result")
    @Expose
    private Boolean Result;

    public Integer getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(Integer ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public Object getObject() {
        return Object;
    }

    public void setObject(Object Object) {
        this.Object = Object;
    }

    public Boolean getResult() {
        return Result;
    }

    public void setResult(Boolean Result) {
        this.Result = Result;
    }
}
