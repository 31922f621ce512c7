/*
 * Unwraps the GetInfoResult envelope into a UserInfo aggregate. It reads the error message,
 * notification count and Success flag directly, and decodes seven arrays (news, user news,
 * packages, previews, questions, set-top boxes and alarms) through the context. The context sends
 * each element to whatever adapter is registered for its type, so element shape rules live in the
 * other deserializers. Any exception, whether in the envelope or in any nested list, is printed
 * and yields null for the whole UserInfo, and so does a body without the envelope key.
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

import uz.asdgroup.uzdigitaltv.model.Alarm;
import uz.asdgroup.uzdigitaltv.model.News;
import uz.asdgroup.uzdigitaltv.model.Package;
import uz.asdgroup.uzdigitaltv.model.Preview;
import uz.asdgroup.uzdigitaltv.model.Question;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;
import uz.asdgroup.uzdigitaltv.model.UserInfo;
import uz.asdgroup.uzdigitaltv.model.UserNews;

public class UserInfoDeserializer implements JsonDeserializer<UserInfo> {

	@Override
	public UserInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		UserInfo u = null;

		try {

			JsonObject operation = json.getAsJsonObject();

			// The envelope key decides whether this is a GetInfo response at all, and without it
			// the method returns null.
			if (operation.get("GetInfoResult") != null){

				JsonObject getinfo = operation.getAsJsonObject("GetInfoResult");

				// a JSON null error message becomes an empty string
				String errMessage = getinfo.get("ErrorMessage").toString().equals("null") ? "" : getinfo.get("ErrorMessage").getAsString();
				// Notification is an int read as is, and no range is checked.
				int notification = getinfo.get("Notification").getAsInt(); 
				boolean success = getinfo.get("Success").getAsBoolean();

				// The lists are decoded one after another before the UserInfo is created, so a
				// failure in any one of them skips construction entirely.
				List<News> news = context.deserialize(getinfo.get("News"), new TypeToken<List<News>>(){}.getType());
				List<UserNews> usernews = context.deserialize(getinfo.get("UserNews"), new TypeToken<List<UserNews>>(){}.getType());
				List<Package> packages = context.deserialize(getinfo.get("Packages"), new TypeToken<List<Package>>(){}.getType());
				List<Preview> previews = context.deserialize(getinfo.get("Previews"), new TypeToken<List<Preview>>(){}.getType());
				List<Question> questions = context.deserialize(getinfo.get("Questions"), new TypeToken<List<Question>>(){}.getType());
				// The key must be spelled SetTopBoxs exactly as the server sends it. Under
				// SetTopBoxDeserializer a malformed box becomes a null element instead of failing
				// this method.
				List<SetTopBox> settopboxes = context.deserialize(getinfo.get("SetTopBoxs"), new TypeToken<List<SetTopBox>>(){}.getType());		
				List<Alarm> alarms = context.deserialize(getinfo.get("Alarms"), new TypeToken<List<Alarm>>(){}.getType());	

				u = new UserInfo();

				u.setErrorMessage(errMessage);
				u.setNotification(notification);
				u.setSuccess(success);
				u.setNews(news);
				u.setUserNews(usernews);
				u.setPackages(packages);
				u.setPreviews(previews);
				u.setQuestions(questions);
				u.setSetTopBoxes(settopboxes);
				u.setAlarms(alarms);

			}

		} catch (Exception ex) {
			// Swallowed here, so the caller cannot tell a failure from an absent envelope, because
			// both return null.
			ex.printStackTrace();
		}

		return u;
	}
}
