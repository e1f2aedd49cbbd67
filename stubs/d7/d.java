package d7;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.Writer;

// Stand-in for the Firebase JSON data encoder: writes the object's fields as JSON and flushes.
public final class d implements b7.a_2 {
    private final Gson gson = new Gson();

    @Override
    public void b(Object value, Writer writer) throws IOException {
        try {
            gson.toJson(value, writer);
        } catch (JsonIOException e) {
            throw new b7.c_2("Couldn't encode " + value, e);
        }
        writer.flush();
    }
}
