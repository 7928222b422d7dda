/*
 * Gives typed access to the views of the activity_ppi_otp layout: a back control, six digit
 * inputs, a continue button with its label, heading texts and a resend area. inflate builds the
 * tree from the layout resource, optionally attaches it to a parent, and always finishes by
 * calling bind. bind resolves fifteen child views by id in a fixed order and constructs the object
 * only when every one is found, otherwise it throws naming the first absent id. Instances are just
 * holders of these references and keep no other state.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import money.spense.library.R;

public final class ActivityPpiOtpBinding implements ViewBinding {
  /**
   * The layout root, which getRoot returns; bind casts its argument to LinearLayoutCompat, so
   * binding a tree with a different root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView continueButton;

  @NonNull
  public final TextView continueButtonLabel;

  @NonNull
  public final TextView notReceived;

  /**
   * The six pinDigit fields are independent inputs; this class stores them but does nothing with
   * their contents, so splitting, focusing or joining digits is left to the caller.
   */
  @NonNull
  public final TextInputEditText pinDigit1;

  @NonNull
  public final TextInputEditText pinDigit2;

  @NonNull
  public final TextInputEditText pinDigit3;

  @NonNull
  public final TextInputEditText pinDigit4;

  @NonNull
  public final TextInputEditText pinDigit5;

  @NonNull
  public final TextInputEditText pinDigit6;

  /**
   * pinLayout and resendLayout are containers found by id like any other child, so they are
   * required to exist even though their children are also bound separately.
   */
  @NonNull
  public final LinearLayout pinLayout;

  @NonNull
  public final TextView resendCode;

  @NonNull
  public final LinearLayout resendLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private so instances come only from bind, after all fifteen lookups have returned non-null
   * views.
   */
  private ActivityPpiOtpBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView back,
      @NonNull CardView continueButton, @NonNull TextView continueButtonLabel,
      @NonNull TextView notReceived, @NonNull TextInputEditText pinDigit1,
      @NonNull TextInputEditText pinDigit2, @NonNull TextInputEditText pinDigit3,
      @NonNull TextInputEditText pinDigit4, @NonNull TextInputEditText pinDigit5,
      @NonNull TextInputEditText pinDigit6, @NonNull LinearLayout pinLayout,
      @NonNull TextView resendCode, @NonNull LinearLayout resendLayout, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.continueButton = continueButton;
    this.continueButtonLabel = continueButtonLabel;
    this.notReceived = notReceived;
    this.pinDigit1 = pinDigit1;
    this.pinDigit2 = pinDigit2;
    this.pinDigit3 = pinDigit3;
    this.pinDigit4 = pinDigit4;
    this.pinDigit5 = pinDigit5;
    this.pinDigit6 = pinDigit6;
    this.pinLayout = pinLayout;
    this.resendCode = resendCode;
    this.resendLayout = resendLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPpiOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPpiOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching on its own; parent is still passed so
    // layout params can be generated from it, and attaching happens below only when attachToParent
    // is set.
    View root = inflater.inflate(R.layout.activity_ppi_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes after the optional addView, so if a required view is missing the exception is
    // thrown with the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPpiOtpBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block can be left in two ways: by returning a finished binding at its end, or by a break
    // that falls through to the throw below with id set to the view that was not found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.continue_button;
      CardView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_button_label;
      TextView continueButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonLabel == null) {
        break missingId;
      }

      id = R.id.not_received;
      TextView notReceived = ViewBindings.findChildViewById(rootView, id);
      if (notReceived == null) {
        break missingId;
      }

      // Digits are checked in order 1 to 6, so if digits 3 and 5 were both missing the error would
      // report pin_digit_3.
      id = R.id.pin_digit_1;
      TextInputEditText pinDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit1 == null) {
        break missingId;
      }

      id = R.id.pin_digit_2;
      TextInputEditText pinDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit2 == null) {
        break missingId;
      }

      id = R.id.pin_digit_3;
      TextInputEditText pinDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit3 == null) {
        break missingId;
      }

      id = R.id.pin_digit_4;
      TextInputEditText pinDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit4 == null) {
        break missingId;
      }

      id = R.id.pin_digit_5;
      TextInputEditText pinDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit5 == null) {
        break missingId;
      }

      id = R.id.pin_digit_6;
      TextInputEditText pinDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit6 == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      LinearLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.resend_code;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.resend_layout;
      LinearLayout resendLayout = ViewBindings.findChildViewById(rootView, id);
      if (resendLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when every lookup above found its view; each reference is passed in the same
      // order the constructor declares its parameters.
      return new ActivityPpiOtpBinding((LinearLayoutCompat) rootView, back, continueButton,
          continueButtonLabel, notReceived, pinDigit1, pinDigit2, pinDigit3, pinDigit4, pinDigit5,
          pinDigit6, pinLayout, resendCode, resendLayout, subtitle, title);
    }
    // id still holds the lookup that failed, which getResourceName renders as package:type/entry,
    // for instance money.spense.library:id/resend_code, giving a readable message in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
