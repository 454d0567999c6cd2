// Stand-in for BGA PhotoPicker (cn.bingoogolapple.photopicker), which no registry serves: only the
// member the app calls, reading the picked photos' paths from the picker's result.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Has no picker screen here, unlike the library's activity.
 */
public class BGAPhotoPickerActivity extends Activity {
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }
}
