/*
 * Tests that ActionResultDeserializer, registered on a Gson builder, reads the body of the
 * wrappers "DeleteContractResult" and "SubscribeResult". A null ErrorMessage is read as "", while
 * "OtherResult" is not read and yields null. It runs as plain JUnit, without Robolectric.
 */
package uz.asdgroup.uzdigitaltv.deserializers;

import com.google.gson.GsonBuilder;

import org.junit.Test;

import uz.asdgroup.uzdigitaltv.model.ActionResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeserializersTest {

    @Test
    public void actionResultReadsAnyKnownWrapperAndNullMessage() {
        // The wrapped result of a success: Result true and a null message read as "".
        ActionResult ok = new GsonBuilder().registerTypeAdapter(ActionResult.class, new ActionResultDeserializer()).create()
                .fromJson("{\"DeleteContractResult\":{\"ErrorCode\":0,\"ErrorMessage\":null,\"Result\":true}}", ActionResult.class);
        assertTrue(ok.getResult());
        assertEquals("", ok.getErrorMessage());

        // A failure keeps its error code 3 and its message text.
        ActionResult failed = new GsonBuilder().registerTypeAdapter(ActionResult.class, new ActionResultDeserializer()).create()
                .fromJson("{\"SubscribeResult\":{\"ErrorCode\":3,\"ErrorMessage\":\"Нет средств\",\"Result\":false}}", ActionResult.class);
        assertFalse(failed.getResult());
        assertEquals(Integer.valueOf(3), failed.getErrorCode());
        assertEquals("Нет средств", failed.getErrorMessage());

        // This wrapper is not one the deserializer reads, so fromJson returns null instead of an
        // empty result.
        assertNull(new GsonBuilder().registerTypeAdapter(ActionResult.class, new ActionResultDeserializer()).create()
                .fromJson("{\"OtherResult\":{}}", ActionResult.class));
    }
}
