/*
 * Maps one subscription JSON object onto a Subscription, pairing the billing entry with its movie
 * session's title, price and time window. HardwareId is the only key allowed to be JSON null and
 * becomes an empty string. Every other key must be present and typed as read, otherwise the
 * accessor throws out of deserialize.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Subscription;

public class SubscriptionDeserializer implements JsonDeserializer<Subscription> {
		@Override
		public Subscription deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			JsonObject jsonObject = json.getAsJsonObject();
			
			// a JSON null hardware id becomes an empty string
			String hardwareId = jsonObject.get("HardwareId").toString().equals("null") ? "" : jsonObject.get("HardwareId").getAsString();
			
			Subscription subscription = new Subscription();
			
			subscription.setId(jsonObject.get("Id").getAsString());
			subscription.setBillingId(jsonObject.get("BillingId").getAsInt());
			subscription.setHardwareId(hardwareId);
			// MoviePrice is read as float, so it keeps only about seven significant decimal
			// digits. The other numbers in this package are mostly read as double.
			subscription.setMoviePrice(jsonObject.get("MoviePrice").getAsFloat());
			subscription.setMovieTitle(jsonObject.get("MovieTitle").getAsString());
			// The session start and end times stay strings and are not compared, so nothing here
			// enforces that the end comes after the start.
			subscription.setSessionEndTime(jsonObject.get("SessionEndTime").getAsString());
			subscription.setSessionId(jsonObject.get("SessionId").getAsInt());
			subscription.setSessionStartTime(jsonObject.get("SessionStartTime").getAsString());
			subscription.setState(jsonObject.get("State").getAsInt());
			
			return subscription;
		}
	}
