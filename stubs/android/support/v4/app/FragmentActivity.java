// Stand-in for the old support library's FragmentActivity (android.support.v4, not served by any
// registry here). Glide 3 names it in its with() overloads and instanceof checks; the app's screens
// are AndroidX activities, so only the type is needed.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
