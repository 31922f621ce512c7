/*
 * Turns the response of any of nine user and subscription operations into an ActionResult. The
 * outer object wraps its payload under a key named after the operation. The keys are checked in a
 * fixed order, the first one present is unwrapped, and its ErrorCode, ErrorMessage and Result
 * fields are copied. When no known key is present the method returns null rather than throwing.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.ActionResult;

public class ActionResultDeserializer implements JsonDeserializer<ActionResult> {

    @Override
    public ActionResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        JsonObject partObj = null;

        // An absent key makes get return null, which moves the check on to the next key. If two
        // keys were present, the earlier one in this chain would win.
        if(obj.get("SendRequestResult") != null)
            partObj = obj.getAsJsonObject("SendRequestResult");
        else if(obj.get("CreateUserResult") != null)
            partObj = obj.getAsJsonObject("CreateUserResult");
        else if(obj.get("UpdateUserNotificationResult") != null)
            partObj = obj.getAsJsonObject("UpdateUserNotificationResult");
        else if(obj.get("UpdateUserPreviewResult") != null)
            partObj = obj.getAsJsonObject("UpdateUserPreviewResult");
        else if(obj.get("DeleteSetTopBoxResult") != null)
            partObj = obj.getAsJsonObject("DeleteSetTopBoxResult");
        else if(obj.get("DeleteContractResult") != null)
            partObj = obj.getAsJsonObject("DeleteContractResult");
        else if(obj.get("UpdateRegistrationIdResult") != null)
            partObj = obj.getAsJsonObject("UpdateRegistrationIdResult");
        else if(obj.get("SubscribeResult") != null)
            partObj = obj.getAsJsonObject("SubscribeResult");
        else if(obj.get("UnsubscribeResult") != null)
            partObj = obj.getAsJsonObject("UnsubscribeResult");

        if(partObj != null) {
            // Gson prints a JSON null as the bare text null, while a string value prints with its
            // quotes, so only a real null matches. For example, {"ErrorMessage":null} gives "" and
            // {"ErrorMessage":"Bad PIN"} gives "Bad PIN".
            String errorMessage = partObj.get("ErrorMessage").toString().equals("null") ? "" : partObj.get("ErrorMessage").getAsString();

            ActionResult actionResult = new ActionResult();
            // ErrorCode and Result are read without checks. With no try/catch here, a missing or
            // null value throws to the caller.
            actionResult.setErrorCode(partObj.get("ErrorCode").getAsInt());
            actionResult.setErrorMessage(errorMessage);
            actionResult.setResult(partObj.get("Result").getAsBoolean());

            return actionResult;
        }
        else return null;
    }
}
