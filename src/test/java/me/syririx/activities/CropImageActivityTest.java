/*
 * Opens the crop screen with a generated page and a bean for book 101, waits until the image is
 * shown, and taps next. It then checks that the preview starts with a non-empty cropped file as
 * its data and with the same book id.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import java.io.File;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.AddDigestBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The landscape camera's shot cropped and handed to the preview. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void handsTheCroppedPageToThePreview() throws Exception {
        AddDigestBean bean = new AddDigestBean();
        bean.bookId = 101;
        Intent intent = new Intent();
        CropImageActivity.initArguments(intent, OldDigests.page("A page.").getPath(), bean);
        CropImageActivity crop = Screens.open(CropImageActivity.class, intent);
        // Next is tapped only once the page has been loaded into the crop view.
        await(() -> ((ImageView) crop.findViewById(R.id.iv_crop)).getDrawable() != null);
        Tap.on(crop.findViewById(R.id.btn_next));

        Intent preview = Replacement.nextStarted(crop);
        assertEquals(BookDigiestPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the cropped result as a file URI, and the file must not be empty.
        assertTrue(new File(preview.getData().getPath()).length() > 0);
        assertEquals(101, ((AddDigestBean) preview.getSerializableExtra("me.syririx.argument.adddigest")).bookId);
    }
}
