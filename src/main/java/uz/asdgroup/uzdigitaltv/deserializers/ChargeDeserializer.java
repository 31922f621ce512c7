/*
 * Builds a Charge from one JSON object, reading Amount as a double and Name and TimeStamp as
 * strings. TimeStamp is stored unparsed. When this class is registered with Gson, the list
 * deserialization in ChargeResultDeserializer routes each array element here.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Charge;

public class ChargeDeserializer implements JsonDeserializer<Charge> {

    @Override
    public Charge deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        Charge charge = new Charge();
        charge.setAmount(obj.get("Amount").getAsDouble());
        charge.setName(obj.get("Name").getAsString());
        charge.setTimeStamp(obj.get("TimeStamp").getAsString());

        return charge;
    }
}
