/*
 * Unwraps the GetMySubscriptionsResult envelope into a SubscriptionResult with the error message,
 * the Result flag and the Subscriptions array, which the context decodes per element. It follows
 * the same pattern as the sessions and payments results. A missing envelope, or any thrown
 * exception, is printed at most and ends in a null return.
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

import uz.asdgroup.uzdigitaltv.model.Subscription;
import uz.asdgroup.uzdigitaltv.model.SubscriptionResult;

public class SubscriptionResultDeserializer implements JsonDeserializer<SubscriptionResult> {
	@Override
	public SubscriptionResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		SubscriptionResult sr = null;
		
		try {
		
			JsonObject operation = json.getAsJsonObject();
			
			// If the key is absent, nothing is built and null is returned.
			if (operation.get("GetMySubscriptionsResult") != null){
			
				JsonObject operationData = operation.getAsJsonObject("GetMySubscriptionsResult");
				
				// a JSON null error message becomes an empty string
				String errMessage = operationData.get("ErrorMessage").toString().equals("null") ? "" : operationData.get("ErrorMessage").getAsString();
				boolean result = operationData.get("Result").getAsBoolean(); 
				
				// Each element goes through the adapter registered for Subscription, and a throw
				// from it lands in the catch below and discards the whole result.
				List<Subscription> subscriptions = context.deserialize(operationData.get("Subscriptions"), new TypeToken<List<Subscription>>(){}.getType());
									
				sr = new SubscriptionResult();
				
				sr.setErrorMessage(errMessage);
				sr.setResult(result);
				sr.setSubscriptions(subscriptions);
				
			}
			
		} catch (Exception ex) {
			// Only the stack trace reports the failure, and the caller receives null.
			ex.printStackTrace();
		}
		
		return sr;
	}
}
