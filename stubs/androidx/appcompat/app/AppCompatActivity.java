// Stand-in for androidx.appcompat.app.AppCompatActivity (AAR-only): a FragmentActivity with nothing more the callers use.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * No support action bar or AppCompat theming, unlike the AndroidX class.
 */
public class AppCompatActivity extends FragmentActivity {
}
