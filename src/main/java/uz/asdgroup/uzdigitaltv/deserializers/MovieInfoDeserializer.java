/*
 * Maps a JSON movie description onto a MovieInfo. It reads numeric fields as int or float and text
 * fields as strings. Only Language and PlotSummary tolerate JSON null.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.asdgroup.uzdigitaltv.model.MovieInfo;

public class MovieInfoDeserializer implements JsonDeserializer<MovieInfo> {

    @Override
    public MovieInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        // A JSON null prints as the bare text null and becomes "". A string value prints with its
        // quotes, so it is kept as is.
        String language = (obj.get("Language").toString().equalsIgnoreCase("null")) ? "" : obj.get("Language").getAsString();
        String plotSummary = (obj.get("PlotSummary").toString().equalsIgnoreCase("null")) ? "" : obj.get("PlotSummary").getAsString();

        MovieInfo movieInfo = new MovieInfo();
        movieInfo.setId(obj.get("Id").getAsInt());
        movieInfo.setCountry(obj.get("Country").getAsString());
        movieInfo.setDurationInMinutes(obj.get("DurationInMinutes").getAsInt());
        movieInfo.setGenres(obj.get("Genres").getAsString());
        // getAsFloat also parses a numeric string such as "7.5", so both JSON numbers and numeric
        // strings are accepted for IMDbRating and Price.
        movieInfo.setIMDbRating(obj.get("IMDbRating").getAsFloat());
        movieInfo.setLanguage(language);
        movieInfo.setPlotSummary(plotSummary);
        movieInfo.setPrice(obj.get("Price").getAsFloat());
        movieInfo.setReleaseYear(obj.get("ReleaseYear").getAsInt());
        movieInfo.setTitle(obj.get("Title").getAsString());

        return movieInfo;
    }
}
