package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.GsonBuilder;

import org.junit.Test;

import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.CommandResponse;
import uz.asdgroup.uzdigitaltv.model.MovieChannel;
import uz.asdgroup.uzdigitaltv.model.MovieChannelResult;
import uz.asdgroup.uzdigitaltv.model.MovieInfo;
import uz.asdgroup.uzdigitaltv.model.MovieInfoResult;
import uz.asdgroup.uzdigitaltv.model.MovieSession;
import uz.asdgroup.uzdigitaltv.model.MovieSessionResult;
import uz.asdgroup.uzdigitaltv.model.Subscription;
import uz.asdgroup.uzdigitaltv.model.SubscriptionResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeserializersTest {

    @Test
    public void actionResultReadsAnyKnownWrapperAndNullMessage() {
        ActionResult ok = new GsonBuilder().registerTypeAdapter(ActionResult.class, new ActionResultDeserializer()).create()
                .fromJson("{\"DeleteContractResult\":{\"ErrorCode\":0,\"ErrorMessage\":null,\"Result\":true}}", ActionResult.class);
        assertTrue(ok.getResult());
        assertEquals("", ok.getErrorMessage());

        ActionResult failed = new GsonBuilder().registerTypeAdapter(ActionResult.class, new ActionResultDeserializer()).create()
                .fromJson("{\"SubscribeResult\":{\"ErrorCode\":3,\"ErrorMessage\":\"Нет средств\",\"Result\":false}}", ActionResult.class);
        assertFalse(failed.getResult());
        assertEquals(Integer.valueOf(3), failed.getErrorCode());
        assertEquals("Нет средств", failed.getErrorMessage());

        assertNull(new GsonBuilder().registerTypeAdapter(ActionResult.class, new ActionResultDeserializer()).create()
                .fromJson("{\"OtherResult\":{}}", ActionResult.class));
    }

    @Test
    public void commandResponseReadsSuccessFlag() {
        CommandResponse response = new GsonBuilder().registerTypeAdapter(CommandResponse.class, new CommandResponseDeserializer()).create()
                .fromJson("{\"SendContractPINToTvResult\":{\"ErrorMessage\":\"Договор не найден\",\"Success\":false}}", CommandResponse.class);
        assertFalse(response.getSuccess());
        assertEquals("Договор не найден", response.getErrorMessage());
    }

    @Test
    public void movieRepliesFillTheirModels() {
        MovieChannelResult channels = new GsonBuilder()
                .registerTypeAdapter(MovieChannelResult.class, new MovieChannelResultDeserializer())
                .registerTypeAdapter(MovieChannel.class, new MovieChannelDeserializer()).create()
                .fromJson("{\"GetMovieChannelsResult\":{\"ErrorMessage\":null,\"Result\":true,"
                        + "\"Channels\":[{\"Id\":7,\"Name\":\"Кино 1\",\"Image\":null}]}}", MovieChannelResult.class);
        assertTrue(channels.getResult());
        assertEquals("Кино 1", channels.getMovieChannels().get(0).getName());
        assertEquals("", channels.getMovieChannels().get(0).getImage());

        MovieSessionResult sessions = new GsonBuilder()
                .registerTypeAdapter(MovieSessionResult.class, new MovieSessionResultDeserializer())
                .registerTypeAdapter(MovieSession.class, new MovieSessionDeserializer()).create()
                .fromJson("{\"GetSessionsResult\":{\"ErrorMessage\":null,\"Result\":true,\"Sessions\":[{\"Id\":3,"
                        + "\"StartTime\":\"/Date(1717182000000+0500)/\",\"EndTime\":\"/Date(1717189200000+0500)/\","
                        + "\"MovieId\":11,\"MovieTitle\":\"Фильм\",\"Subscribed\":true}]}}", MovieSessionResult.class);
        MovieSession session = sessions.getSessions().get(0);
        assertEquals(11, session.getMovieId());
        assertTrue(session.getSubscribed());
        assertEquals("/Date(1717182000000+0500)/", session.getStartTime());

        MovieInfoResult info = new GsonBuilder()
                .registerTypeAdapter(MovieInfoResult.class, new MovieInfoResultDeserializer())
                .registerTypeAdapter(MovieInfo.class, new MovieInfoDeserializer()).create()
                .fromJson("{\"GetMovieInformationResult\":{\"ErrorMessage\":null,\"Result\":true,\"MovieInfo\":{\"Id\":11,"
                        + "\"Country\":\"США\",\"DurationInMinutes\":120,\"Genres\":\"Драма\",\"IMDbRating\":7.5,"
                        + "\"Language\":null,\"PlotSummary\":\"Сюжет\",\"Price\":12500.6,\"ReleaseYear\":2015,"
                        + "\"Title\":\"Фильм\"}}}", MovieInfoResult.class);
        assertEquals("", info.getMovieInfo().getLanguage());
        assertEquals(12500.6f, info.getMovieInfo().getPrice(), 0.01f);

        SubscriptionResult subscriptions = new GsonBuilder()
                .registerTypeAdapter(SubscriptionResult.class, new SubscriptionResultDeserializer())
                .registerTypeAdapter(Subscription.class, new SubscriptionDeserializer()).create()
                .fromJson("{\"GetMySubscriptionsResult\":{\"ErrorMessage\":null,\"Result\":true,\"Subscriptions\":[{"
                        + "\"Id\":\"s1\",\"BillingId\":5,\"HardwareId\":null,\"MoviePrice\":9000,\"MovieTitle\":\"Фильм\","
                        + "\"SessionEndTime\":\"/Date(1717189200000+0500)/\",\"SessionId\":3,"
                        + "\"SessionStartTime\":\"/Date(1717182000000+0500)/\",\"State\":0}]}}", SubscriptionResult.class);
        Subscription subscription = subscriptions.getSubscriptions().get(0);
        assertEquals(3, subscription.getSessionId());
        assertEquals("", subscription.getHardwareId());
    }
}
