/*
 * Tests the photo cropping screen with native graphics, so real bitmaps are written, decoded and
 * read pixel by pixel. It draws a 200 by 300 white PNG with a black block, opens CropPhotoActivity
 * on that file together with an AddDigestBean, drags the frame's top-left corner to picture point
 * (50, 60) with touch events, and taps next. The intent that tap starts must open the digest
 * preview with the same bean and point to a cropped file of about 150 by 240 whose pixels come
 * from the framed part.
 */
package me.syririx.widget.smoothcamera;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.activities.BookDigiestPreviewActivity;
import me.syririx.model.AddDigestBean;
import me.syririx.widget.smoothcamera.view.CropPhotoActivity;
import me.syririx.widget.smoothcamera.widget.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Cropping a photographed page and going on to the digest preview. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPhotoActivityTest extends AppTest {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 300;

    @Test
    public void nextHandsTheFramedPartToThePreview() throws Exception {
        // A small picture: a white page with a black block, as a PNG file.
        BufferedImage page = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = page.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(java.awt.Color.BLACK);
        // The block covers picture x 60 to 140 and y 80 to 200.
        g.fillRect(60, 80, 80, 120);
        g.dispose();
        File picture = File.createTempFile("page", ".png");
        ImageIO.write(page, "png", picture);

        AddDigestBean bean = new AddDigestBean();
        bean.bookId = 101;
        Intent intent = new Intent().setData(Uri.fromFile(picture))
                .putExtra("me.syririx.argument.adddigest", bean);
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().get();
        final CropImageView view = (CropImageView) crop.findViewById(R.id.crop_image_view);
        // Waits for the view to be laid out, since the mapping below needs its size.
        await(() -> view.getWidth() > 0 && view.getHeight() > 0);
        // The frame starts around the whole picture.
        assertEquals(new RectF(0, 0, WIDTH, HEIGHT), view.getActualCropRect());

        // Drag the frame's top-left corner 50 x 60 picture pixels inwards, as a finger does.
        float availW = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float availH = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // Assumes the picture is fitted and centred inside the padding: for an available area of
        // 400 by 900 the scale is min(2, 3) = 2, and the picture is drawn 400 by 600 at a top
        // offset of (900 - 600) / 2 = 150.
        float scale = Math.min(availW / WIDTH, availH / HEIGHT);
        float left = view.getPaddingLeft() + (availW - WIDTH * scale) / 2f;
        float top = view.getPaddingTop() + (availH - HEIGHT * scale) / 2f;
        long down = SystemClock.uptimeMillis();
        // Touch starts exactly on the frame's drawn top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, left, top, 0));
        // Five moves of 10 by 12 picture pixels each reach 50 by 60, converted to screen pixels by
        // scale.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE,
                    left + 10 * step * scale, top + 12 * step * scale, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP,
                left + 50 * scale, top + 60 * scale, 0));
        RectF frame = view.getActualCropRect();
        // A one-pixel tolerance absorbs rounding in the screen-to-picture mapping; the right and
        // bottom edges must stay where they were.
        assertEquals(50, frame.left, 1);
        assertEquals(60, frame.top, 1);
        assertEquals(WIDTH, frame.right, 0.01);
        assertEquals(HEIGHT, frame.bottom, 0.01);

        await(() -> true);
        Tap.on(crop.findViewById(R.id.btn_next));

        Intent next = Replacement.nextStarted(crop);
        assertNotNull(next);
        assertEquals(BookDigiestPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, ((AddDigestBean) next.getSerializableExtra("me.syririx.argument.adddigest")).bookId);
        File cropped = new File(next.getData().getPath());
        assertTrue(cropped.getPath(), cropped.isFile());
        Bitmap result = BitmapFactory.decodeFile(cropped.getPath());
        assertNotNull(result);
        assertTrue(result.getWidth() <= WIDTH && result.getHeight() <= HEIGHT);
        // 200 - 50 = 150 wide and 300 - 60 = 240 high, within one pixel.
        assertEquals(WIDTH - 50, result.getWidth(), 1);
        assertEquals(HEIGHT - 60, result.getHeight(), 1);
        // The framed part is what was kept: its top-left pixel (picture 50,60) is white page, the
        // pixel at picture (100, 140) is inside the black block.
        assertTrue(Math.abs(android.graphics.Color.red(result.getPixel(2, 2)) - 255) < 40);
        assertTrue(android.graphics.Color.red(result.getPixel(50, 80)) < 60);
    }
}
