package p1;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.e0_2;

/**
 * Stand-in for the Google Mobile Ads banner view: no ad network. A plain grey bar 50 dp high
 * whose visibility the app's banner runnables set; m is its (always present) ad delegate.
 */
public class g_2 extends View {
    public final e0_2 m = new e0_2();
    private final int heightPx;

    public g_2(Context context) {
        super(context);
        setBackgroundColor(0xFF404040);
        heightPx = Math.round(50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(heightPx, heightMeasureSpec));
    }
}
