package p1;

/** Stand-in for the Google Mobile Ads load error: no ad network, so no load fails. */
public class j_2 {
}
