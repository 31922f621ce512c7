/*
 * Maps one news JSON object onto a News bean key by key, using the Gson accessor that fits each
 * setter's type. Photo is the only key that may hold JSON null. A missing or null value in any
 * other key throws out of deserialize, because nothing here catches it.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.News;

public class NewsDeserializer implements JsonDeserializer<News> {
	@Override
	public News deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		
		// a JSON null photo becomes an empty string
		String photo = jsonObject.get("Photo").toString().equals("null") ? "" : jsonObject.get("Photo").getAsString();
				
		News news = new News();
		
		news.setId(jsonObject.get("Id").getAsString());
		news.setTitle(jsonObject.get("Title").getAsString());
		news.setIsActive(jsonObject.get("IsActive").getAsBoolean());
		news.setState(jsonObject.get("State").getAsInt());
		news.setChangeDate(jsonObject.get("ChangeDate").getAsString());
		news.setDate(jsonObject.get("Date").getAsString());
		news.setDescription(jsonObject.get("Description").getAsString());
		news.setPhoto(photo);
		// PushType and Type are stored as raw integers, and no range is checked.
		news.setPushType(jsonObject.get("PushType").getAsInt());
		news.setType(jsonObject.get("Type").getAsInt());

		return news;
	}
}
