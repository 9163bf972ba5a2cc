/*
 * Checks ImageCacheManager's picture naming and its file handling in the app folder under the
 * cache directory. A name is created and a file is made for it and written empty. The file is then
 * deleted, after which no drawable can be loaded for that name.
 */
package com.solvitra.ethiopia.tracking.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheManagerTest {

    /**
     * Both fields are built per test instance from the Robolectric application, so each test gets
     * its own manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ImageCacheManager imageCacheManager = new ImageCacheManager(context);

    @Test
    public void pictureNameIsTheLocalTimeInFileFormatWithTheExtension() {
        // The default pattern yields 14 digits, as in the file format, before the extension; an
        // explicit "yyyyMMdd" yields 8.
        assertTrue(imageCacheManager.createPictureName("bmp").matches("\\d{14}\\.bmp"));
        assertTrue(imageCacheManager.createPictureName("jpg", "yyyyMMdd").matches("\\d{8}\\.jpg"));
    }

    @Test
    public void picturesAreWrittenAndDeletedInTheAppFolderOfTheCache() throws IOException {
        String pictureName = imageCacheManager.createPictureName("jpg");
        File file = imageCacheManager.createOutputMediaFile(pictureName);

        // The screens read the picture back as getDefaultFilePath("") + "/" + name.
        assertEquals(new File(context.getCacheDir(), Constants.appDirectory).getAbsolutePath(),
                imageCacheManager.getDefaultFilePath(""));
        assertEquals(imageCacheManager.getDefaultFilePath("") + "/" + pictureName, file.getAbsolutePath());
        // An empty file is enough for the delete below to find something to remove.
        new FileOutputStream(file).close();

        assertTrue(imageCacheManager.deletePictureInCache(pictureName));
        assertFalse(file.exists());
        // Once the file is gone, getDrawable returns null for the name.
        assertNull(imageCacheManager.getDrawable(pictureName));
    }
}
