// Stand-in for Fragmentation's SupportActivity: loads root fragments into a container and switches between them.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    private int defaultFragmentBackground;

    /**
     * Adds every fragment to the container in one transaction, tagged with its class name, and
     * hides all but the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /** Shows the given fragment and hides every other added fragment of the same container. */
    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment != show && fragment.isAdded() && fragment.getId() == show.getId()) {
                transaction.hide(fragment);
            }
        }
        transaction.show(show);
        transaction.commit();
    }

    /** Returns the fragment loaded for this class (fragments are tagged with their class name), or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Sets the background given to fragment root views that have none. */
    public void setDefaultFragmentBackground(int backgroundRes) {
        defaultFragmentBackground = backgroundRes;
    }

    int getDefaultFragmentBackground() {
        return defaultFragmentBackground;
    }

    /** Back handling for subclasses that override this instead of onBackPressed: the normal back behaviour. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }
}
