package h;

/** Stand-in for the androidx activity hook told a permission request's code before the request: a(requestCode). */
public interface c_2 {
    void a(int requestCode);
}
