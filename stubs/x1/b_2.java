package x1;

/** Stand-in for the Google Mobile Ads interstitial load callback: b(ad) on a load, a(error) on a failure. */
public abstract class b_2 {
    public abstract void b(Object ad);

    public abstract void a(p1.j_2 error);
}
