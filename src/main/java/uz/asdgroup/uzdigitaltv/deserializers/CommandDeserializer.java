/*
 * Maps a flat command object onto a Command. It copies Id, Date, PlanedDateOfExecution,
 * NewBasicPackage, Status and Type as strings and StatusCode as an int, keeping dates as the
 * server's strings.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Command;

public class CommandDeserializer implements JsonDeserializer<Command> {

    @Override
    public Command deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        // DateOfExecution is the only field that may be JSON null, and a null is stored as "".
        // Every other key must be present and non-null, or its accessor throws to the caller.
        String dateOfExecution = (obj.get("DateOfExecution").toString().equals("null")) ? "" : obj.get("DateOfExecution").getAsString();

        Command command = new Command();
        command.setId(obj.get("Id").getAsString());
        command.setDateOfExecution(dateOfExecution);
        command.setDate(obj.get("Date").getAsString());
        command.setPlanedDateOfExecution(obj.get("PlanedDateOfExecution").getAsString());
        command.setNewBasicPackage(obj.get("NewBasicPackage").getAsString());
        command.setStatus(obj.get("Status").getAsString());
        command.setStatusCode(obj.get("StatusCode").getAsInt());
        command.setType(obj.get("Type").getAsString());

        return command;
    }
}
