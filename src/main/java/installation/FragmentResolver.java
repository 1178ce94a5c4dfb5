package installation;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.campaign.PlotlineSdk;
import app.player2.ElementProvider;
import app.player2.ScreenshotProvider;

/**
 * Holds the element and screenshot providers that the plugin installs at init, and finds the
 * fragment that the current activity shows.
 */
public final class FragmentResolver {
    public static FragmentResolver instance;

    public ElementProvider provider;
    public ScreenshotProvider screenshotProvider;

    public static synchronized FragmentResolver getInstance() {
        if (instance == null) instance = new FragmentResolver();
        return instance;
    }

    public static FragmentResolver instance() {
        return getInstance();
    }

    /**
     * The last visible fragment of the current activity, followed down through each fragment's
     * primary navigation child (a navigation host shows its page there); null without a
     * FragmentActivity or a visible fragment.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getCurrentFragment() {
        Activity activity = PlotlineSdk.getInstance().getCurrentActivity();
        if (!(activity instanceof FragmentActivity)) return null;
        Fragment current = lastVisible(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        while (current != null && current.isAdded()) {
            Fragment child = current.getChildFragmentManager().getPrimaryNavigationFragment();
            if (child == null) child = lastVisible(current.getChildFragmentManager().getFragments());
            if (child == null) break;
            current = child;
        }
        return (T) current;
    }

    private static Fragment lastVisible(List<Fragment> fragments) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        return null;
    }
}
