/*
 * Turns a response wrapped under "GetUserNewsResultResult" into a UserNewsResult with an error
 * message, a result flag and a news list. If the wrapper key is missing or any step throws, the
 * error is printed and null is returned, so callers must handle a null result.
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

import uz.asdgroup.uzdigitaltv.model.UserNews;
import uz.asdgroup.uzdigitaltv.model.UserNewsResult;

public class UserNewsResultDeserializer implements JsonDeserializer<UserNewsResult>
{
	@Override
	public UserNewsResult deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException
	{
		UserNewsResult userNewsResult = null;
		boolean result;
		String errorMessage;
		List<UserNews> userNews;

		try
		{
			JsonObject jObject = json.getAsJsonObject();
			if ( jObject.get( "GetUserNewsResultResult" ) != null )
			{
				JsonObject value = jObject.getAsJsonObject( "GetUserNewsResultResult" );
				// A JSON null prints as the text "null" through toString and becomes an empty
				// string; a real string goes through getAsString, which drops the quotes that
				// toString would keep.
				errorMessage = value.get( "ErrorMessage" ).toString().equals( "null" ) ? "" : value.get( "ErrorMessage" ).getAsString();
				result = value.get( "Result" ).getAsBoolean();

				// The list goes back to the Gson context, and the anonymous TypeToken keeps the
				// List<UserNews> element type.
				userNews = context.deserialize( value.get( "UserNews" ), new TypeToken<List<UserNews>>(){}.getType() );

				userNewsResult = new UserNewsResult();
				userNewsResult.setErrorMessage( errorMessage );
				userNewsResult.setResult( result );
				userNewsResult.setUserNews( userNews );

			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return userNewsResult;
	}
}
