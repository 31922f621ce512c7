/*
 * Reads Id, Name and Price from one JSON object into a Package and ignores any other keys. Price
 * goes through getAsDouble, so a numeric string such as "12.5" is accepted as well.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.Package;

public class PackageDeserializer implements JsonDeserializer<Package> {
	@Override
	public Package deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		JsonObject jsonObject = json.getAsJsonObject();

		// Package here is the imported model class, which shadows java.lang.Package throughout
		// this file.
		Package pack = new Package();
		
		pack.setId(jsonObject.get("Id").getAsString());
		pack.setName(jsonObject.get("Name").getAsString());
		pack.setPrice(jsonObject.get("Price").getAsDouble());
		
		return pack;
	}
}
