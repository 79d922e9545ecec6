// Plain stand-in of the host platform: writes collections, maps, arrays and scalars as JSON text.
package kd.bos.dataentity.serialization;

import com.google.gson.Gson;

public class SerializationUtils {

    /** JSON text of the value, as Gson writes it. */
    public static String toJsonString(Object value) {
        return new Gson().toJson(value);
    }
}
