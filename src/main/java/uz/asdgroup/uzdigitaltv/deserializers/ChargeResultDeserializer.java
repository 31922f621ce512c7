/*
 * Unwraps a GetMobileChargesResult response into a ChargeResult that holds an error message, a
 * success flag and a list of charges. The Charges array goes back through the Gson context, so
 * each element is built by whatever deserializer that Gson instance has for Charge. Any exception
 * along the way, such as a missing field or a bad list element, is printed and turned into a null
 * return. A response without the wrapper key also returns null.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import uz.asdgroup.uzdigitaltv.model.Charge;
import uz.asdgroup.uzdigitaltv.model.ChargeResult;

public class ChargeResultDeserializer implements JsonDeserializer<ChargeResult> {

    @Override
    public ChargeResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonObject obj = json.getAsJsonObject();
            JsonObject partObj = null;

            if(obj.get("GetMobileChargesResult") != null) {
                partObj = obj.getAsJsonObject("GetMobileChargesResult");

                String errorMessage = (partObj.get("ErrorMessage").toString().equals("null")) ? "" : partObj.get("ErrorMessage").getAsString();
                boolean success = partObj.get("Success").getAsBoolean();
                // The anonymous TypeToken subclass keeps the generic type List<Charge> at runtime,
                // so elements become Charge objects instead of raw maps. A JSON null Charges value
                // yields a null list.
                List<Charge> charges = context.deserialize(partObj.get("Charges"), new TypeToken<List<Charge>>(){}.getType());

                ChargeResult chargeResult = new ChargeResult();
                chargeResult.setErrorMessage(errorMessage);
                chargeResult.setSuccess(success);
                chargeResult.setCharges(charges);

                return chargeResult;
            }
            else return null;

        } catch (Exception e) {
            // Callers get null both for an unknown response shape and for a malformed one, with
            // only the printed stack trace to tell them apart.
            e.printStackTrace();
            return null;
        }
    }
}
