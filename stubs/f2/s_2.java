package f2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;

// Stand-in for the CCT backend's LogResponse parser: reads the JSON answer; a missing
// nextRequestWaitMillis means no wait.
public final class s_2 {
    public static m a(BufferedReader reader) {
        JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
        JsonElement wait = answer.get("nextRequestWaitMillis");
        return new m(wait == null ? 0L : wait.getAsLong());
    }
}
