package f0;

/**
 * Mirror of libGDX's AndroidGraphics under its short generated name: the values the game reads
 * (getWidth(), getHeight(), getDeltaTime()), copied by e0.e_2 before create and before each frame.
 */
public class n_2 {
    /** width */
    public int b;
    /** height */
    public int c_4;
    /** deltaTime */
    public float h;
}
