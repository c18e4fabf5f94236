package p1;

/** Stand-in for the Google Mobile Ads full-screen content callback: a() is told that the ad was closed. */
public abstract class i_2 {
    public abstract void a();
}
