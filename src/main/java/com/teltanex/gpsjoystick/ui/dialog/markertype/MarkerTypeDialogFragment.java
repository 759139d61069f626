/*
 * Dialog for creating or editing a marker type by name and icon URL. The arguments supply an
 * optional marker type and a list position. A marker type whose id is not -1 gets the edit title
 * and is saved by update instead of add. The save goes through the import service and its result
 * is observed on the main thread. On success the listener gets the saved marker type and the
 * unchanged position before the dialog dismisses; on failure a message dialog appears and the form
 * stays open. The fragment hands itself to the field validator and exposes its save button through
 * getSaveButton.
 */
package com.teltanex.gpsjoystick.ui.dialog.markertype;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.ImportService;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.ui.base.BaseDialogFragment;
import com.teltanex.gpsjoystick.ui.routes.edit.FieldValidator;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

import org.parceler.Parcels;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class MarkerTypeDialogFragment extends BaseDialogFragment implements SaveButtonProvider {

  public static final String MARKER_TYPE_KEY =
      MarkerTypeDialogFragment.class.getName() + ".markerType";
  public static final String POSITION_KEY =
      MarkerTypeDialogFragment.class.getName() + ".position";

  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.name) TextControl mName;
  @BindView(R.id.icon_url) TextControl mIconUrl;
  @BindView(R.id.save_button) TextView mSaveButton;

  private ImportService repository;
  private FieldValidator validator;
  private MarkerType markerType;
  private int position;
  private MarkerTypeListener listener;
  /**
   * Starts unsubscribed. Each save replaces this subscription, and onDestroy unsubscribes
   * whichever one is current.
   */
  private Subscription subscription = Subscriptions.unsubscribed();

  @Override public int getLayoutId() {
    return R.layout.dialog_marker_type;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
    // Fetched once per fragment instance from the application singleton.
    initRepository();
  }

  private void initRepository() {
    repository = App.getInstance().getImportService();
  }

  @Override public void onDestroy() {
    // Cancels a save still in flight, so its callbacks do not reach a destroyed fragment.
    subscription.unsubscribe();
    super.onDestroy();
  }

  @Override protected void setupView(Bundle savedInstanceState) {
    bindArguments();
  }

  private void bindArguments() {
    Bundle args = getArguments();
    if (args == null) {
      throw new IllegalArgumentException(
          "Cannot start Marker Type Dialog Fragment without arguments.");
    }

    // Without the key the dialog opens for a new marker type and the fields are left as inflated.
    markerType =
        args.containsKey(MARKER_TYPE_KEY) ? Parcels.unwrap(args.getParcelable(MARKER_TYPE_KEY))
            : null;
    // The position is not interpreted here; it defaults to -1 when absent and is passed back
    // unchanged.
    position = args.getInt(POSITION_KEY, -1);

    if (markerType != null) {
      // An id of -1 marks a marker type that is not stored yet.
      if (markerType.getId() != -1) {
        mTitle.setText(R.string.edit);
      }

      mName.setText(markerType.getName());
      mIconUrl.setText(markerType.getIconUrl());
    }

    // Configured after the fields are filled, so the first validate call sees the starting values.
    validator = new FieldValidator(this);
    validator.required(mName, R.string.field_required).required(mIconUrl, R.string.field_required);
    validator.validate();
  }

  @Override public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  private MarkerTypeListener getListener() {
    if (listener == null) {
      if (getParentFragment() instanceof MarkerTypeListener) {
        listener = (MarkerTypeListener) getParentFragment();
      } else if (getActivity() instanceof MarkerTypeListener) {
        listener = (MarkerTypeListener) getActivity();
      }
    }
    return listener;
  }

  public void dismissSafely() {
    try {
      dismiss();
    } catch (Exception ex) {
      try {
        dismissAllowingStateLoss();
      } catch (Exception ex2) {
        // Do nothing
      }
    }
  }

  @Override public TextView getSaveButton() {
    return mSaveButton;
  }

  @OnClick(R.id.cancel_button) public void onCancelClick() {
    dismissSafely();
  }

  @OnClick(R.id.save_button) public void onSaveClick() {
    // A tap while a save is still running is ignored; a finished or failed save allows the next.
    if (!subscription.isUnsubscribed()) {
      return;
    }
    // Null or id -1 means nothing is stored yet, so add; otherwise update by id. For example, an
    // argument marker type with id 7 goes to updateMarkerType(7, name, url).
    if (markerType == null || markerType.getId() == -1) {
      // Storing the new subscription is what makes the guard above reject taps until this save
      // ends.
      subscription = repository.addMarkerType(mName.getText().toString(), mIconUrl.getText().toString())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onMarkerTypeSaved, this::onSaveError
          );
    } else {
      subscription = repository.updateMarkerType(markerType.getId(), mName.getText().toString(),
          mIconUrl.getText().toString()).observeOn(AndroidSchedulers.mainThread()).subscribe(
          this::onMarkerTypeSaved, this::onSaveError);
    }
  }

  private void onMarkerTypeSaved(MarkerType markerType) {
    // The listener gets the marker type returned by the repository, not the argument copy,
    // together with the position from the arguments.
    getListener().onMarkerTypeSubmitted(markerType, position);
    dismissSafely();
  }

  private void onSaveError(Throwable error) {
    // Shown through the child fragment manager, and the dialog is not dismissed, so the user can
    // edit the fields and retry.
    DialogUtils.showMessageDialog(R.string.update_error, getChildFragmentManager());
  }

  public static MarkerTypeDialogBuilder newBuilder() {
    return new MarkerTypeDialogBuilder();
  }
}
