/*
 * Copies six keys from one preview JSON object into a Preview, converting to string, boolean or
 * int as each setter needs. It catches nothing, so a missing key throws to the caller.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Preview;

public class PreviewDeserializer implements JsonDeserializer<Preview> {
	@Override
	public Preview deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		
		Preview pwin = new Preview();
		
		pwin.setId(jsonObject.get("Id").getAsString());
		pwin.setName(jsonObject.get("Name").getAsString());
		// getAsBoolean also accepts a JSON string and parses it with Boolean.parseBoolean, so
		// "yes" becomes false and only a case-insensitive "true" becomes true.
		pwin.setIsActive(jsonObject.get("IsActive").getAsBoolean());
		pwin.setIsChecked(jsonObject.get("IsChecked").getAsBoolean());
		pwin.setState(jsonObject.get("State").getAsInt());
		// OrderNumber is stored as given, and the order is neither sorted nor checked for
		// duplicates.
		pwin.setOrderNumber(jsonObject.get("OrderNumber").getAsInt());
		
		return pwin;
	}
}
