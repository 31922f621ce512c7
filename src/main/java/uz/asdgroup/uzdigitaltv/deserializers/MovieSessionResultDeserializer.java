/*
 * Unwraps the GetSessionsResult envelope of a response into a MovieSessionResult and hands the
 * Sessions array to the context, which uses the adapter registered for MovieSession. A body
 * without the envelope, or any exception while parsing, produces a null result.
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

import uz.asdgroup.uzdigitaltv.model.MovieSession;
import uz.asdgroup.uzdigitaltv.model.MovieSessionResult;

public class MovieSessionResultDeserializer implements JsonDeserializer<MovieSessionResult> {
	@Override
	public MovieSessionResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		MovieSessionResult msr = null;
		
		try {
		
			JsonObject operation = json.getAsJsonObject();
			
			// Without this key nothing is built, so the method returns null rather than an empty
			// result.
			if (operation.get("GetSessionsResult") != null){
			
				JsonObject operationData = operation.getAsJsonObject("GetSessionsResult");
				
				// a JSON null error message becomes an empty string
				String errToSet = operationData.get("ErrorMessage").toString().equals("null") ? "" : operationData.get("ErrorMessage").getAsString();
						
				boolean trToSet = operationData.get("Result").getAsBoolean();
				
				// The anonymous TypeToken subclass keeps the generic element type, which
				// List.class alone would lose, so the context can pick the MovieSession adapter
				// for each element.
				List<MovieSession> msToSet = context.deserialize(operationData.get("Sessions"), new TypeToken<List<MovieSession>>(){}.getType());
									
				msr = new MovieSessionResult();
				
				msr.setErrorMessage(errToSet);
				msr.setResult(trToSet);
				msr.setSessions(msToSet);
				
			}
			
		} catch (Exception ex) {
			// The exception is only printed, so callers see a null return and must check for it.
			ex.printStackTrace();
		}
		
		return msr;
	}
}
