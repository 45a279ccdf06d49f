package charge.assistant.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import charge.assistant.helper.activity.PsFilterActivity;
import charge.assistant.helper.ad.AdActivity;
import charge.assistant.helper.ad.AdCloseEvent;
import charge.assistant.helper.weather.PictureStore;

import com.photo.editor.model.filter.type.FilterType;
import com.zero.magicshow.core.widget.MagicImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jzfd.tppdfzhv.kbdwry.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CPsFilterActivityTest {

    private PsFilterActivity activity;
    private MagicImageView magic;

    @Before
    public void start() {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 100, 50));
        PictureStore.pictureBitmap = picture;
        activity = Robolectric.buildActivity(PsFilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        magic = activity.findViewById(R.id.magic_image);
    }

    private void clickFilter(int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_filter);
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void freeFilterIsAppliedAndReturned() throws Exception {
        Bitmap before = PictureStore.pictureBitmap;
        clickFilter(2);
        assertEquals(FilterType.BLACKCAT, magic.getFilterType());
        activity.findViewById(R.id.top_bar_right_image).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotSame(before, PictureStore.pictureBitmap);
        int pixel = PictureStore.pictureBitmap.getPixel(10, 10);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }

    @Test
    public void laterFilterWaitsForAdStepAndIsAppliedOnce() {
        clickFilter(3);
        assertEquals(FilterType.NONE, magic.getFilterType());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FilterType.WARM, magic.getFilterType());

        clickFilter(1);
        assertEquals(FilterType.WHITECAT, magic.getFilterType());
        AdActivity.lastAdActivityName = PsFilterActivity.class.getName();
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FilterType.WHITECAT, magic.getFilterType());
    }

    @Test
    public void noPictureClosesTheScreen() {
        PictureStore.pictureBitmap = null;
        assertTrue(Robolectric.buildActivity(PsFilterActivity.class).setup().get().isFinishing());
    }
}
