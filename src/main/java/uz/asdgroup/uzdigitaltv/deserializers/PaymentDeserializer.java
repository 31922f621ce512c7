/*
 * Turns one payment JSON object into a Payment. TransactionId is the only value allowed to be JSON
 * null, and it becomes an empty string. Every other key must be present and non-null, otherwise
 * the accessor throws out to Gson's caller.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Payment;

public class PaymentDeserializer implements JsonDeserializer<Payment> {
	@Override
	public Payment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();

		// a JSON null transaction id becomes an empty string
		String transID = jsonObject.get("TransactionId").toString().equals("null") ? "" : jsonObject.get("TransactionId").getAsString();

		Payment payment = new Payment();
		
		// Amount is converted to double, while Operator, TimeStamp and Status stay raw strings
		// with no parsing or validation.
		payment.setAmount(jsonObject.get("Amount").getAsDouble());
		payment.setOperator(jsonObject.get("Operator").getAsString());
		payment.setTimeStamp(jsonObject.get("TimeStamp").getAsString());
		payment.setStatus(jsonObject.get("Status").getAsString());
		payment.setTransactionId(transID);
		
		return payment;
	}
}
