/*
 * Shows a full-width, non-cancelable dialog that lists applications and lets the user pick one or
 * type a package name; on update it looks that package up and hands the resulting File to a
 * PrivacyModeUpdateListener. onCreate takes two repositories from the App singleton, and setupView
 * then wires the text input and the list and starts loading applications, showing a loading child
 * until the load ends. Both loads are RxJava subscriptions observed on the main thread and kept in
 * fields so that onDestroy can unsubscribe them. Errors are logged to Crashlytics and shown in an
 * error dialog in the child fragment manager; only a successful lookup closes the dialog.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.LocationProvider;
import com.teltanex.gpsjoystick.data.PackageRepository;
import com.teltanex.gpsjoystick.model.Application;
import com.teltanex.gpsjoystick.ui.base.BaseDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.progress.ProgressDialogFragment;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;
import com.teltanex.gpsjoystick.ui.utils.adapter.ApplicationAdapter;
import com.teltanex.gpsjoystick.ui.utils.adapter.ApplicationSelectionListener;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;
import com.teltanex.gpsjoystick.ui.widgets.ViewState;

import java.io.File;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class PrivacyModeUpdateDialogFragment extends BaseDialogFragment implements
        ApplicationSelectionListener {

    @BindView(R.id.view_animator)
    BetterViewAnimator mViewAnimator;
    @BindView(R.id.application_list)
    RecyclerView mApplicationList;
    @BindView(R.id.package_name_text)
    TextControl mPackageNameText;
    @BindView(R.id.update_button)
    TextView mUpdateButton;

    private PrivacyModeUpdateListener listener;
    /**
     * Supplies the application list through getApplications.
     */
    private LocationProvider applicationRepository;
    /**
     * Turns the typed package name into a File through lookupPackage.
     */
    private PackageRepository packageRepository;

    /**
     * Both start as empty subscriptions, so onDestroy can unsubscribe them even if no load was
     * ever started.
     */
    private Subscription applicationSubscription = Subscriptions.empty();
    private Subscription packageSubscription = Subscriptions.empty();

    public static PrivacyModeUpdateDialogFragment newInstance() {
        return new PrivacyModeUpdateDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_privacy_mode_update;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        setCancelable(false);
        // loadApplications uses applicationRepository, so the repositories have to be set here
        // before the view is set up.
        initRepositories();
    }

    private void initRepositories() {
        applicationRepository = App.getInstance().getLocationProvider();
        packageRepository = App.getInstance().getPackageRepository();
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        initPackageNameInput();
        // The list gets its layout manager before loadApplications can attach an adapter to it.
        initRecyclerView();
        loadApplications();
    }

    private void initPackageNameInput() {
        // Typing in the package field is reported to a PackageNameWatcher that holds this
        // fragment.
        mPackageNameText.addTextChangedListener(new PackageNameWatcher(this));
    }

    private void initRecyclerView() {
        mApplicationList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void loadApplications() {
        // The loading child is shown first; doAfterTerminate switches to the list child after
        // either success or error.
        showState(ViewState.LOADING);
        applicationSubscription = applicationRepository.getApplications()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> showState(ViewState.CONTENT))
                .subscribe(this::showApplications, this::showLoadError);
    }

    private void showApplications(List<Application> applications) {
        // Each result replaces the adapter, and the fragment becomes its selection listener, so a
        // tapped item fills the package field through onApplicationSelected.
        ApplicationAdapter adapter = new ApplicationAdapter(getContext(), applications);
        adapter.setListener(this);
        mApplicationList.setAdapter(adapter);
    }

    private void showLoadError(Throwable e) {
        // Hides the whole animator; the later switch to the list child in doAfterTerminate does
        // not make it visible again, so only the error dialog remains.
        mViewAnimator.setVisibility(View.GONE);
        DialogUtils.showErrorDialog(R.string.sorry_there_was_an_issue, getChildFragmentManager());
        Crashlytics.logException(e);
    }

    @Override
    public void onDestroy() {
        // Stops pending results from reaching the views of a destroyed fragment.
        applicationSubscription.unsubscribe();
        packageSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    private void showProgress() {
        // Nothing is shown while a progress dialog is already in the child manager.
        if (getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) == null) {
            // The user cannot cancel this progress dialog; doAfterTerminate in startUpdate removes
            // it.
            ProgressDialogFragment.newBuilder()
                    .setMessage(R.string.generating_please_wait)
                    .setCancelable(false)
                    .show(getChildFragmentManager());
        }
    }

    private void startUpdate() {
        showProgress();
        // The lookup uses the package field's text at the moment of the tap. doAfterTerminate
        // removes the progress dialog after either outcome, once onUpdateSuccess or onUpdateError
        // has run.
        packageSubscription = packageRepository.lookupPackage(mPackageNameText.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
                .subscribe(this::onUpdateSuccess, this::onUpdateError);
    }

    private void onUpdateSuccess(File file) {
        // The listener receives the looked-up file before the dialog closes.
        getListener().onPrivacyModeUpdated(file);
        dismissSafely();
    }

    /**
     * The dialog stays open after the error is shown, so the user can choose another package and
     * try again.
     */
    final void onUpdateError(Throwable e) {
        Crashlytics.logException(e);
        DialogUtils.showErrorDialog(R.string.unknown_error_occurred, getChildFragmentManager());
    }

    // The parent fragment or the activity serves as listener.
    private PrivacyModeUpdateListener getListener() {
        // If neither the parent nor the activity implements PrivacyModeUpdateListener, the result
        // stays null and the lookup repeats on the next call.
        if (listener == null) {
            if (getParentFragment() instanceof PrivacyModeUpdateListener) {
                listener = (PrivacyModeUpdateListener) getParentFragment();
            } else if (getActivity() instanceof PrivacyModeUpdateListener) {
                listener = (PrivacyModeUpdateListener) getActivity();
            }
        }

        return listener;
    }

    // dismiss() fails once the state is saved; fall back to dismissing without it.
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e2) {
            }
        }
    }

    private void showState(ViewState state) {
        // Only LOADING and CONTENT are handled; any other ViewState leaves the displayed child
        // unchanged.
        switch (state) {
            case LOADING:
                mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;
            case CONTENT:
                mViewAnimator.setDisplayedChildId(R.id.application_list);
                break;
        }
    }

    @Override
    public void onApplicationSelected(Application application) {
        // Selecting an item only fills the field; the lookup starts only when the update button is
        // tapped.
        mPackageNameText.setText(application.getPackageName());
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        dismissSafely();
    }

    @OnClick(R.id.update_button)
    public void onUpdateClick() {
        startUpdate();
    }
}
