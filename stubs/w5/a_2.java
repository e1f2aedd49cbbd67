package w5;

import android.os.Bundle;

// Stand-in for the analytics connector's event listener: told of each event by name and params.
public interface a_2 {
    void d(String name, Bundle params);
}
