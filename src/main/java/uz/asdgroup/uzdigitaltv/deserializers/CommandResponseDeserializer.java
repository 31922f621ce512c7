/*
 * Turns the responses of five command-style operations, such as cancelling a service command or
 * sending an SMS, into a CommandResponse with just an error message and a success flag. The outer
 * object is searched for the wrapper keys in a fixed order and the first one present is unwrapped.
 * A JSON null ErrorMessage becomes an empty string. With no known key the result is null.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.CommandResponse;

public class CommandResponseDeserializer implements JsonDeserializer<CommandResponse> {

    @Override
    public CommandResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        JsonObject partObj = null;

        // Each test uses get, which returns null for an absent key, so the chain falls through to
        // the next name. If several keys were present, the first listed would win.
        if(obj.get("CancelServiceCommandResult") != null)
            partObj = obj.getAsJsonObject("CancelServiceCommandResult");
        else if(obj.get("BlockServiceByCustomerRequestResult") != null)
            partObj = obj.getAsJsonObject("BlockServiceByCustomerRequestResult");
        else if(obj.get("ChangeMobileServicePackageResult") != null)
            partObj = obj.getAsJsonObject("ChangeMobileServicePackageResult");
        else if(obj.get("SendSmsResult") != null)
            partObj = obj.getAsJsonObject("SendSmsResult");
        else if(obj.get("SendContractPINToTvResult") != null)
            partObj = obj.getAsJsonObject("SendContractPINToTvResult");

        if(partObj != null) {
            String errorMessage = (partObj.get("ErrorMessage").toString().equals("null")) ? "" : partObj.get("ErrorMessage").getAsString();
            // These payloads report Success rather than Result and carry no error code. Success
            // must be a non-null boolean, or the exception reaches the caller, since nothing here
            // catches it.
            boolean success = partObj.get("Success").getAsBoolean();

            CommandResponse commandResponse = new CommandResponse();
            commandResponse.setErrorMessage(errorMessage);
            commandResponse.setSuccess(success);

            return commandResponse;
        }
        else return null;
    }
}
