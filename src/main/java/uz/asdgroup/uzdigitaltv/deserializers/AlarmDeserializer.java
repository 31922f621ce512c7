/*
 * Maps a flat JSON alarm object onto an Alarm by reading Id, IsActive, State, TvGuideId and
 * UserId. It does no unwrapping and no null handling. Each of the five keys must hold a non-null
 * value of the expected kind; otherwise Gson's accessors throw and the exception reaches the
 * caller.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Alarm;

public class AlarmDeserializer implements JsonDeserializer<Alarm> {

    @Override
    public Alarm deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        Alarm alarm = new Alarm();
        alarm.setId(obj.get("Id").getAsString());
        alarm.setIsActive(obj.get("IsActive").getAsBoolean());
        alarm.setState(obj.get("State").getAsInt());
        alarm.setTvGuideId(obj.get("TvGuideId").getAsString());
        alarm.setUserId(obj.get("UserId").getAsString());

        return alarm;
    }
}
