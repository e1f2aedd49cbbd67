package f2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// Stand-in for the CCT backend's BatchedLogRequest: the body of one upload, its log requests.
public final class o_2 {
    @SerializedName("logRequest")
    public final List<?> a;

    public o_2(List<?> logRequests) {
        this.a = logRequests;
    }
}
