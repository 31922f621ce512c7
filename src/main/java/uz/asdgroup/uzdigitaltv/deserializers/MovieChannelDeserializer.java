/*
 * Maps a JSON movie channel onto a MovieChannel, reading Id as an int and Name as a string.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.MovieChannel;

public class MovieChannelDeserializer implements JsonDeserializer<MovieChannel> {

    @Override
    public MovieChannel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        // Image may be JSON null and then becomes "". Id and Name must be present and non-null, or
        // the accessor throws to the caller.
        String image = (obj.get("Image").toString().equals("null")) ? "" : obj.get("Image").getAsString();

        MovieChannel movieChannel = new MovieChannel();
        movieChannel.setId(obj.get("Id").getAsInt());
        movieChannel.setName(obj.get("Name").getAsString());
        movieChannel.setImage(image);

        return movieChannel;
    }
}
