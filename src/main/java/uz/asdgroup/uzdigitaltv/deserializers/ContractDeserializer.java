/*
 * Unwraps a GetContractServicesResult response into a Contract holding an error message, a success
 * flag and the contract's services. The Services array is passed back to the Gson context, so
 * Service elements are built by whatever Gson has for that type. A missing wrapper key gives null.
 * Any exception, including one raised while building a Service, is printed and also gives null.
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

import uz.asdgroup.uzdigitaltv.model.Contract;
import uz.asdgroup.uzdigitaltv.model.Service;

public class ContractDeserializer implements JsonDeserializer<Contract> {

    @Override
    public Contract deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonObject obj = json.getAsJsonObject();
            JsonObject partObj = null;

            if(obj.get("GetContractServicesResult") != null) {
                partObj = obj.getAsJsonObject("GetContractServicesResult");

                String errorMessage = (partObj.get("ErrorMessage").toString().equals("null")) ? "" : partObj.get("ErrorMessage").getAsString();
                boolean success = partObj.get("Success").getAsBoolean();
                // The TypeToken keeps the element type Service at runtime, so each array entry
                // becomes a Service. A JSON null Services value yields a null list.
                List<Service> services = context.deserialize(partObj.get("Services"), new TypeToken<List<Service>>(){}.getType());

                Contract contract = new Contract();
                contract.setErrorMessage(errorMessage);
                contract.setSuccess(success);
                contract.setServices(services);

                return contract;
            }
            else return null;

        } catch (Exception e) {
            e.printStackTrace();
            // The same null signals both an unknown response shape and a failed parse.
            return null;
        }
    }
}
