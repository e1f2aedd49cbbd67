package b7;

import java.io.IOException;
import java.io.Writer;

// Stand-in for the Firebase encoders' DataEncoder: writes an object to a writer.
public interface a_2 {
    void b(Object value, Writer writer) throws IOException;
}
