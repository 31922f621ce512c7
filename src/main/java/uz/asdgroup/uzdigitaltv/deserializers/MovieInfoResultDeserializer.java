/*
 * Unwraps a GetMovieInformationResult response into a MovieInfoResult with an error message, a
 * result flag and one MovieInfo. The nested object is built through the Gson context. A missing
 * wrapper key, or any exception, which is printed, leads to a null return.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.MovieInfo;
import uz.asdgroup.uzdigitaltv.model.MovieInfoResult;

public class MovieInfoResultDeserializer implements JsonDeserializer<MovieInfoResult> {

    @Override
    public MovieInfoResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonObject obj = json.getAsJsonObject();
            JsonObject partObj = null;

            if(obj.get("GetMovieInformationResult") != null) {
                partObj = obj.getAsJsonObject("GetMovieInformationResult");

                String errorMessage = (partObj.get("ErrorMessage").toString().equals("null")) ? "" : partObj.get("ErrorMessage").getAsString();
                boolean result = partObj.get("Result").getAsBoolean();
                // A plain class literal is enough because MovieInfo is not generic. A JSON null
                // MovieInfo value gives null, while a malformed object throws and is caught below.
                MovieInfo movieInfo = context.deserialize(partObj.get("MovieInfo"), MovieInfo.class);

                MovieInfoResult movieInfoResult = new MovieInfoResult();
                movieInfoResult.setErrorMessage(errorMessage);
                movieInfoResult.setResult(result);
                movieInfoResult.setMovieInfo(movieInfo);

                return movieInfoResult;
            }
            else return null;

        } catch (Exception e) {
            e.printStackTrace();
            // Callers cannot tell an unknown response shape from a malformed one, since both
            // return null.
            return null;
        }
    }
}
