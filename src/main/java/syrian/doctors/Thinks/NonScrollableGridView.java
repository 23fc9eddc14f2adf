/*
 * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds beside its two mode bits, so with
 * AT_MOST the grid takes the height of all its rows.
 */
package syrian.doctors.Thinks;

import android.content.Context;
import android.widget.GridView;

/**
 * A GridView that measures its full height, so that a whole grid shows inside one list row.
 */
public class NonScrollableGridView extends GridView {

    public NonScrollableGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
