/*
 * Tests the privacy mode dialogs against Robolectric's package manager, where install registers
 * fake packages. The update dialog loads launchable applications behind a loading view. Tapping a
 * row fills the package name field, and update hands that package's APK file to the host after a
 * progress dialog. An unknown name shows an error dialog and keeps the update dialog open. Other
 * tests call the location provider and the package repository directly. The complete dialog closes
 * on either button but tells the host only when rate is tapped.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.model.Application;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;
import com.teltanex.gpsjoystick.ui.dialog.progress.ProgressDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.row;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyModeDialogsTest {

    private DialogHostActivity host;

    @Before
    public void start() {
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    /**
     * Registers a package whose APK path is /data/app/<name>.apk. With launchable set it also gets
     * a main activity carrying a MAIN and LAUNCHER filter, which is what decides whether the
     * package appears among the applications.
     */
    private void install(String packageName, String label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        PackageManager packageManager = host.getPackageManager();
        shadowOf(packageManager).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(packageManager).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(packageManager).addIntentFilterForActivity(main, filter);
        }
    }

    private PrivacyModeUpdateDialogFragment showUpdate() {
        PrivacyModeUpdateDialogFragment.newInstance().show(host.getSupportFragmentManager(), "update");
        // Running the pending transaction makes the dialog exist at once, so it can be checked
        // while still on its loading view, before settle.
        host.getSupportFragmentManager().executePendingTransactions();
        return shown(host, PrivacyModeUpdateDialogFragment.class);
    }

    /**
     * Returns the id of the child the view animator currently shows: the loading layout while
     * applications load, then the application list.
     */
    private int displayed(PrivacyModeUpdateDialogFragment dialog) {
        return dialog.mViewAnimator.getCurrentView().getId();
    }

    @Test
    public void updateHandsTheChosenApplicationsApkToTheHost() {
        install("com.example.maps", "Maps", true);
        PrivacyModeUpdateDialogFragment dialog = showUpdate();
        assertEquals(R.id.view_loading_layout, displayed(dialog));
        settle();
        assertEquals(R.id.application_list, displayed(dialog));
        RecyclerView list = dialog.mApplicationList;
        // "Maps" sits at row 1, not 0, because the list is ordered by name and "Location Mocker",
        // listed without any install, sorts before it.
        assertEquals("Maps", ((TextView) row(list, 1, R.id.app_name)).getText().toString());
        // Update stays disabled while the package name field is empty.
        assertFalse(dialog.mUpdateButton.isEnabled());

        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("com.example.maps", dialog.mPackageNameText.getText().toString());
        assertTrue(dialog.mUpdateButton.isEnabled());
        // The child manager's pending transaction is run so the progress dialog can be seen before
        // settle finishes the lookup and closes it.
        dialog.mUpdateButton.performClick();
        dialog.getChildFragmentManager().executePendingTransactions();
        assertNotNull(dialog.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        settle();

        // The file handed over is the sourceDir that install gave the package.
        assertEquals(new File("/data/app/com.example.maps.apk"), host.updatedFile);
        assertNull(shown(host, PrivacyModeUpdateDialogFragment.class));
    }

    @Test
    public void unknownPackageShowsErrorAndKeepsDialogOpenUntilCancel() {
        PrivacyModeUpdateDialogFragment dialog = showUpdate();
        settle();
        dialog.mPackageNameText.setText("no.such.package");
        click(dialog.mUpdateButton);

        ConfirmDialog error = shown(host, ConfirmDialog.class);
        assertEquals("An unknown error occurred.", ((TextView) error.getView().findViewById(R.id.message)).getText().toString());
        // On failure no progress dialog is left behind, and the update dialog stays added.
        assertNull(dialog.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        assertNull(host.updatedFile);
        assertTrue(dialog.isAdded());
        click(error.getView().findViewById(R.id.positive_button));

        dialog.mPackageNameText.setText("");
        // Clearing the name disables update again.
        assertFalse(dialog.mUpdateButton.isEnabled());
        click(dialog.getView().findViewById(R.id.cancel_button));
        assertNull(shown(host, PrivacyModeUpdateDialogFragment.class));
    }

    @Test
    public void applicationsAreTheLaunchableOnesByName() {
        install("com.example.zeta", "zeta", true);
        install("com.example.alpha", "Alpha", true);
        install("com.example.service", "Service", false);

        List<String> names = new ArrayList<>();
        for (Application application : App.getInstance().getLocationProvider().getApplications().toBlocking().value()) {
            names.add(application.getName());
        }

        // The non-launchable service package is left out. The remaining names come in name order,
        // with "Location Mocker" present without any install.
        assertEquals(Arrays.asList("Alpha", "Location Mocker", "zeta"), names);
    }

    @Test
    public void lookupOfUnknownOrEmptyPackageFails() {
        // Both the empty and the unknown name must fail. The blocking call rethrows the error
        // inside a RuntimeException whose cause is NameNotFoundException.
        for (String name : new String[] {"", "no.such.package"}) {
            try {
                App.getInstance().getPackageRepository().lookupPackage(name).toBlocking().value();
                fail(name);
            } catch (RuntimeException e) {
                assertTrue(e.getCause() instanceof PackageManager.NameNotFoundException);
            }
        }
    }

    @Test
    public void completeDialogClosesAndRateTellsTheHost() {
        PrivacyModeCompleteDialogFragment.newInstance().show(host.getSupportFragmentManager(), "complete");
        settle();
        click(shown(host, PrivacyModeCompleteDialogFragment.class).getView().findViewById(R.id.close_button));
        assertNull(shown(host, PrivacyModeCompleteDialogFragment.class));
        // Close dismisses the dialog without asking the host to rate.
        assertFalse(host.rateRequested);

        PrivacyModeCompleteDialogFragment.newInstance().show(host.getSupportFragmentManager(), "complete");
        settle();
        click(shown(host, PrivacyModeCompleteDialogFragment.class).getView().findViewById(R.id.rate_button));
        assertNull(shown(host, PrivacyModeCompleteDialogFragment.class));
        assertTrue(host.rateRequested);
    }
}
