package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for Fragmentation's SupportActivity, written from its callers in src/: the back key
 * goes to onBackPressedSupport(), and loadRootFragment(containerId, fragment) commits the root
 * fragment into a container. Only what the app calls.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * The back key. Subclasses override onBackPressedSupport() instead of this.
     */
    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Default back handling: pops the fragment back stack when it has more than one entry,
     * otherwise finishes the activity.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Puts the fragment into the container as its root, replacing what was there. A failed commit
     * goes to the installed ExceptionHandler, or is thrown in debug mode or when there is none.
     */
    public void loadRootFragment(int containerId, Fragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        try {
            fm.beginTransaction().replace(containerId, toFragment, toFragment.getClass().getName())
                    .commit();
        } catch (IllegalStateException e) {
            Fragmentation fragmentation = Fragmentation.getDefault();
            if (fragmentation.isDebug() || fragmentation.getHandler() == null) {
                throw e;
            }
            fragmentation.getHandler().onException(e);
        }
    }
}
