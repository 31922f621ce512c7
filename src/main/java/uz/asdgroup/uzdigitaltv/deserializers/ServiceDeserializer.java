/*
 * Maps a service account JSON object onto a Service. ToPay and Discount are the nullable keys and
 * are kept as strings, empty when null, while Balance and ContractId are converted to numbers.
 * There is no catch, so any missing key throws to the caller.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Service;

public class ServiceDeserializer implements JsonDeserializer<Service> {
	@Override
	public Service deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		
		// JSON nulls become empty strings
		String toPay = jsonObject.get("ToPay").toString().equals("null") ? "" : jsonObject.get("ToPay").getAsString();		
		// Both nullable values are resolved before the object exists, so a missing ToPay or
		// Discount throws before any setter runs.
		String discount = jsonObject.get("Discount").toString().equals("null") ? "" : jsonObject.get("Discount").getAsString();
		
		Service service = new Service();
		
		service.setBalance(jsonObject.get("Balance").getAsDouble());
		// getAsInt on a string such as "42" parses it, but a fractional string such as "42.5"
		// throws NumberFormatException.
		service.setContractId(jsonObject.get("ContractId").getAsInt());
		service.setDiscount(discount);
		service.setHardwareType(jsonObject.get("HardwareType").getAsString());
		service.setMessage(jsonObject.get("Message").getAsString());
		service.setPackage(jsonObject.get("Package").getAsString());
		service.setStatus(jsonObject.get("Status").getAsString());
		service.setToPay(toPay);
		service.setUSN(jsonObject.get("USN").getAsString());
		
		return service;
	}
}
