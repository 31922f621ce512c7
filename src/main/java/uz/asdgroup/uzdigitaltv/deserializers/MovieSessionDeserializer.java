/*
 * Builds a MovieSession from one JSON object by reading six fixed keys and passing each to its
 * setter with the matching Gson conversion. It keeps no state, so one instance can serve every
 * element of a sessions array, such as the one MovieSessionResultDeserializer decodes.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.MovieSession;

public class MovieSessionDeserializer implements JsonDeserializer<MovieSession> {
	@Override
	public MovieSession deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject operation = json.getAsJsonObject();
		
		MovieSession ms = new MovieSession();
		
		// A missing key makes get() return null, so the chained accessor throws a
		// NullPointerException out to Gson's caller, because this method does no catching.
		ms.setId(operation.get("Id").getAsInt());
		ms.setStartTime(operation.get("StartTime").getAsString());
		ms.setEndTime(operation.get("EndTime").getAsString());
		ms.setMovieId(operation.get("MovieId").getAsInt());
		ms.setMovieTitle(operation.get("MovieTitle").getAsString());
		ms.setSubscribed(operation.get("Subscribed").getAsBoolean());
		
		return ms;
	}

}
