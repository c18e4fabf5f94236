package p1;

/** Stand-in for the Google Mobile Ads ad request and its builder (a_2): no ad network, no options. */
public class d_2 {
    public d_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
