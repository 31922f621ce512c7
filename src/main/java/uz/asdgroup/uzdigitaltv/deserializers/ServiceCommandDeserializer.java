/*
 * Unwraps the GetServiceCommandsResult envelope into a ServiceCommand holding Success,
 * ErrorMessage and the Commands list. Unlike the other result deserializers in this package it has
 * no try/catch. A malformed envelope therefore throws straight to Gson's caller, and only a
 * missing envelope key yields null.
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

import uz.asdgroup.uzdigitaltv.model.Command;
import uz.asdgroup.uzdigitaltv.model.ServiceCommand;

public class ServiceCommandDeserializer implements JsonDeserializer<ServiceCommand> {
	@Override
	public ServiceCommand deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject operation = json.getAsJsonObject();

		if (operation.get("GetServiceCommandsResult") != null){

			JsonObject operationData = operation.getAsJsonObject("GetServiceCommandsResult");

			// a JSON null error message becomes an empty string
			String errMessage = operationData.get("ErrorMessage").toString().equals("null") ? "" : operationData.get("ErrorMessage").getAsString();
			boolean success = operationData.get("Success").getAsBoolean(); 

			// Command elements go through whatever adapter the Gson instance holds for Command,
			// and through reflection if none is registered.
			List<Command> commands = context.deserialize(operationData.get("Commands"), new TypeToken<List<Command>>(){}.getType());

			ServiceCommand serviceCommand = new ServiceCommand();

			serviceCommand.setSuccess(success);
			serviceCommand.setErrorMessage(errMessage);
			serviceCommand.setCommands(commands);

			return serviceCommand;
		}

		// Reached only when the envelope key is absent, so a null return means "not this response
		// type" and not "parse failed".
		return null;
	}
}
