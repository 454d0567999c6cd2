// Stand-in for the old support library's Fragment (android.support.v4, not served by any registry
// here). Glide 3 names it in its with() overloads; the app's fragments are AndroidX ones, so only the
// type is needed.
package android.support.v4.app;

public class Fragment {
}
