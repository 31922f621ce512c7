/*
 * Builds a SetTopBox from one device JSON object. It reads the same keys as ServiceDeserializer
 * plus PIN, and maps JSON null in ToPay and Discount to empty strings. Every failure is caught and
 * turned into a null return, so when this adapter decodes a list element, a bad box becomes a null
 * entry rather than an error.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.SetTopBox;

public class SetTopBoxDeserializer implements JsonDeserializer<SetTopBox> {
	@Override
	public SetTopBox deserialize(JsonElement el, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		SetTopBox stb = null;

		try {
			JsonObject jsonObject = el.getAsJsonObject();

			// JSON nulls become empty strings
			String toPay = jsonObject.get("ToPay").toString().equals("null") ? "" : jsonObject.get("ToPay").getAsString();				
			String discount = jsonObject.get("Discount").toString().equals("null") ? "" : jsonObject.get("Discount").getAsString();

			stb = new SetTopBox();

			// The setters run in order, so a failure partway through leaves the earlier fields set
			// on stb.
			stb.setPIN(jsonObject.get("PIN").getAsString());
			stb.setUSN(jsonObject.get("USN").getAsString());
			stb.setStatus(jsonObject.get("Status").getAsString());
			stb.setToPay(toPay);
			stb.setBalance(jsonObject.get("Balance").getAsDouble());
			stb.setContractId(jsonObject.get("ContractId").getAsInt());
			stb.setDiscount(discount);
			stb.setHardwareType(jsonObject.get("HardwareType").getAsString());
			stb.setMessage(jsonObject.get("Message").getAsString());
			stb.setPackage(jsonObject.get("Package").getAsString());

		} catch (Exception ex) {
			ex.printStackTrace();
			// Resetting to null drops that partly filled object, so callers never receive a box
			// with some fields missing.
			stb = null;
		}

		return stb;
	}
}
