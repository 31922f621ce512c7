/*
 * Unwraps a GetMovieChannelsResult response into a MovieChannelResult with an error message, a
 * result flag and a channel list. Each element of the Channels array is built through the Gson
 * context, so a MovieChannel deserializer registered on the same Gson instance handles it. Without
 * the wrapper key, or after any exception, which is printed, the method returns null.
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

import uz.asdgroup.uzdigitaltv.model.MovieChannel;
import uz.asdgroup.uzdigitaltv.model.MovieChannelResult;

public class MovieChannelResultDeserializer implements JsonDeserializer<MovieChannelResult> {

    @Override
    public MovieChannelResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonObject obj = json.getAsJsonObject();
            JsonObject partObj = null;

            if(obj.get("GetMovieChannelsResult") != null) {
                partObj = obj.getAsJsonObject("GetMovieChannelsResult");

                String errorMessage = (partObj.get("ErrorMessage").toString().equals("null")) ? "" : partObj.get("ErrorMessage").getAsString();
                // This response reports Result, not Success, unlike the charge and contract
                // payloads.
                boolean result = partObj.get("Result").getAsBoolean();
                // The JSON key is Channels, and the TypeToken keeps the List<MovieChannel> element
                // type at runtime. A JSON null array gives a null list.
                List<MovieChannel> movieChannels = context.deserialize(partObj.get("Channels"), new TypeToken<List<MovieChannel>>(){}.getType());

                MovieChannelResult movieChannelResult = new MovieChannelResult();
                movieChannelResult.setErrorMessage(errorMessage);
                movieChannelResult.setResult(result);
                movieChannelResult.setMovieChannels(movieChannels);

                return movieChannelResult;
            }
            else return null;

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a channel with a missing Id or Name, ends here and
            // yields null.
            return null;
        }
    }
}
