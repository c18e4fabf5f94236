package o2;

/**
 * Stand-in for the Google Mobile Ads banner's ad manager: no ad network. d() pauses it (banner
 * hidden), g() resumes it (banner shown); it only records which.
 */
public class zl {
    public boolean paused;

    public void d() {
        paused = true;
    }

    public void g() {
        paused = false;
    }
}
