// Stand-in for the old support library's Fragment (android.support.v4). The library is served
// (com.android.support:support-fragment 28.0.0, an AAR, with the support-compat and
// android.arch.lifecycle AARs it names), but only Glide 3 names this type, in its with() overloads,
// and the app never passes one, so the bare type does instead of that chain of AARs.
package android.support.v4.app;

/**
 * Empty here; the support library's Fragment has many members.
 */
public class Fragment {
}
