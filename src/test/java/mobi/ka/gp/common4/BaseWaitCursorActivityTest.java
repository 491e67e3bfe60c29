/*
 * Checks the splash activity's one image and its closing rule. The image is scaled to the window
 * height and centred across the width, back is ignored, and only the close broadcast finishes the
 * activity.
 */
package mobi.ka.gp.common4;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWaitCursorActivityTest {

    @Test
    public void splashFillsTheWindowHeightCentredAndOnlyActionCloseClosesIt() {
        BaseWaitCursorActivity activity = Robolectric.buildActivity(BaseWaitCursorActivity.class).setup().get();
        // Idling the main looper runs posted layout work, so the image matrix matches the laid-out
        // window before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView image = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View window = activity.getWindow().getDecorView();
        // Example: a 1920-high window and a 960-high drawable give scale 2 on both axes. With a
        // 1080-wide window and a 400-wide drawable the x offset is (1080 - 800) / 2 = 140, and y
        // stays 0.
        float scale = (float) window.getHeight() / image.getDrawable().getIntrinsicHeight();
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(scale, values[Matrix.MSCALE_X], 1e-4f);
        assertEquals(scale, values[Matrix.MSCALE_Y], 1e-4f);
        assertEquals((window.getWidth() - image.getDrawable().getIntrinsicWidth() * scale) / 2, values[Matrix.MTRANS_X], 1e-3f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0f);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BaseWaitCursorActivity.ACTION_CLOSE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
