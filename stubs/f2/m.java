package f2;

// Stand-in for the CCT backend's LogResponse: a is the wait in ms before the next request.
public final class m {
    public final long a;

    public m(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }
}
