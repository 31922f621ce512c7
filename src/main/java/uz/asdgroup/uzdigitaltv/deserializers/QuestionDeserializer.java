/*
 * Maps one FAQ-style question JSON object onto a Question, reading eight keys with type-matched
 * Gson accessors. No value may be missing or JSON null, because any such value makes an accessor
 * throw and nothing catches it.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Question;

public class QuestionDeserializer implements JsonDeserializer<Question> {
	@Override
	public Question deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		
		Question q = new Question();
		
		q.setId(jsonObject.get("Id").getAsString());
		q.setTitle(jsonObject.get("Title").getAsString());
		q.setIsActive(jsonObject.get("IsActive").getAsBoolean());
		q.setDescription(jsonObject.get("Description").getAsString());
		q.setState(jsonObject.get("State").getAsInt());
		q.setOrderNumber(jsonObject.get("OrderNumber").getAsInt());
		// ChangeDate and Date stay as the server's strings, and no date parsing happens here, so
		// their format is whatever the JSON carries.
		q.setChangeDate(jsonObject.get("ChangeDate").getAsString());
		q.setDate(jsonObject.get("Date").getAsString());

		return q;
	}
}
