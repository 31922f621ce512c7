/*
 * Maps one user-addressed news JSON object onto a UserNews. It reads the News keys except Photo,
 * PushType and Type, and adds UserId. No value may be JSON null or missing, because any such value
 * throws out of deserialize uncaught.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.UserNews;

public class UserNewsDeserializer implements JsonDeserializer<UserNews> {
	@Override
	public UserNews deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		
		UserNews news = new UserNews();
		
		news.setId(jsonObject.get("Id").getAsString());
		news.setTitle(jsonObject.get("Title").getAsString());
		news.setIsActive(jsonObject.get("IsActive").getAsBoolean());
		news.setState(jsonObject.get("State").getAsInt());
		news.setChangeDate(jsonObject.get("ChangeDate").getAsString());
		news.setDate(jsonObject.get("Date").getAsString());
		news.setDescription(jsonObject.get("Description").getAsString());
		// UserId is kept as a string, and nothing here matches it against the current user.
		news.setUserId(jsonObject.get("UserId").getAsString());
				
		return news;
	}
}
