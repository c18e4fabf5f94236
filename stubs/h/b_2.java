package h;

/**
 * Stand-in for the androidx activity permission-result callback: every Activity already has
 * this method (Activity.onRequestPermissionsResult).
 */
public interface b_2 {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
