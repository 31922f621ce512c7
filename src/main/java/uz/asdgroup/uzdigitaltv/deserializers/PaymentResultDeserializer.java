/*
 * Unwraps the GetMobilePaymentsResult envelope into a PaymentResult with the error message, the
 * Success flag and the Payments array, which the context decodes as List<Payment>. A missing
 * envelope, or an exception anywhere inside, including while the nested payments are decoded,
 * leaves the result null.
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

import uz.asdgroup.uzdigitaltv.model.Payment;
import uz.asdgroup.uzdigitaltv.model.PaymentResult;

public class PaymentResultDeserializer implements JsonDeserializer<PaymentResult> {
	@Override
	public PaymentResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		PaymentResult pr = null;
		
		try {
		
			JsonObject operation = json.getAsJsonObject();
			
			// If this key is absent, no result is built and the method returns null.
			if (operation.get("GetMobilePaymentsResult") != null){
			
				JsonObject operationData = operation.getAsJsonObject("GetMobilePaymentsResult");
				
				// a JSON null error message becomes an empty string
				String errMessage = operationData.get("ErrorMessage").toString().equals("null") ? "" : operationData.get("ErrorMessage").getAsString();
				boolean success = operationData.get("Success").getAsBoolean(); 
				
				// An exception thrown by the Payment adapter lands in the catch below, so one bad
				// payment discards the whole result.
				List<Payment> payments = context.deserialize(operationData.get("Payments"), new TypeToken<List<Payment>>(){}.getType());
									
				pr = new PaymentResult();
				
				pr.setErrorMessage(errMessage);
				pr.setSuccess(success);
				pr.setPayments(payments);
				
			}
			
		} catch (Exception ex) {
			// The error is printed and swallowed, and the null from the top is returned.
			ex.printStackTrace();
		}
		
		return pr;
	}
}
