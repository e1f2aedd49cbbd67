package b7;

// Stand-in for the Firebase encoders' EncodingException: an object could not be encoded.
public class c_2 extends RuntimeException {
    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
