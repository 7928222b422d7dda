/*
 * Maps the activity_ppi_pin layout onto typed, final fields. The inflate overloads build the view
 * tree from that layout and pass its root to bind. bind looks up each required child by id and
 * either builds an instance holding all of them or throws with the name of the first id it could
 * not find. The fields cover two digit-entry groups (four PIN inputs and six OTP inputs), each
 * with its own title, continue button and back or close controls, plus resend controls and a
 * nested binding for the loader layout.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import money.spense.library.R;

public final class ActivityPpiPinBinding implements ViewBinding {
  /**
   * Always the view passed to bind, cast to RelativeLayout, so the layout's root element must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView continueButton;

  @NonNull
  public final TextView continueButtonLabel;

  /**
   * Holds a nested binding rather than a view; bind creates it from the child with id loader, and
   * only after that child is found.
   */
  @NonNull
  public final LoaderLayoutBinding loader;

  @NonNull
  public final TextView notReceived;

  @NonNull
  public final ImageView otpBack;

  @NonNull
  public final ImageView otpClose;

  @NonNull
  public final CardView otpContinueButton;

  @NonNull
  public final TextView otpContinueButtonLabel;

  /**
   * First of six OTP digit inputs, otpDigit1 to otpDigit6, all required by bind.
   */
  @NonNull
  public final TextInputEditText otpDigit1;

  @NonNull
  public final TextInputEditText otpDigit2;

  @NonNull
  public final TextInputEditText otpDigit3;

  @NonNull
  public final TextInputEditText otpDigit4;

  @NonNull
  public final TextInputEditText otpDigit5;

  @NonNull
  public final TextInputEditText otpDigit6;

  @NonNull
  public final LinearLayoutCompat otpLayout;

  @NonNull
  public final LinearLayout otpLl;

  @NonNull
  public final TextView otpSubtitle;

  @NonNull
  public final TextView otpTitle;

  /**
   * First of four PIN digit inputs, pinDigit1 to pinDigit4, all required by bind.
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
  public final LinearLayout pinLayout;

  @NonNull
  public final RelativeLayout pinRelativeLayout;

  @NonNull
  public final TextView resendCode;

  @NonNull
  public final LinearLayout resendLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * returned a non-null view; no argument is ever null here.
   */
  private ActivityPpiPinBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull CardView continueButton, @NonNull TextView continueButtonLabel,
      @NonNull LoaderLayoutBinding loader, @NonNull TextView notReceived,
      @NonNull ImageView otpBack, @NonNull ImageView otpClose, @NonNull CardView otpContinueButton,
      @NonNull TextView otpContinueButtonLabel, @NonNull TextInputEditText otpDigit1,
      @NonNull TextInputEditText otpDigit2, @NonNull TextInputEditText otpDigit3,
      @NonNull TextInputEditText otpDigit4, @NonNull TextInputEditText otpDigit5,
      @NonNull TextInputEditText otpDigit6, @NonNull LinearLayoutCompat otpLayout,
      @NonNull LinearLayout otpLl, @NonNull TextView otpSubtitle, @NonNull TextView otpTitle,
      @NonNull TextInputEditText pinDigit1, @NonNull TextInputEditText pinDigit2,
      @NonNull TextInputEditText pinDigit3, @NonNull TextInputEditText pinDigit4,
      @NonNull LinearLayout pinLayout, @NonNull RelativeLayout pinRelativeLayout,
      @NonNull TextView resendCode, @NonNull LinearLayout resendLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.continueButton = continueButton;
    this.continueButtonLabel = continueButtonLabel;
    this.loader = loader;
    this.notReceived = notReceived;
    this.otpBack = otpBack;
    this.otpClose = otpClose;
    this.otpContinueButton = otpContinueButton;
    this.otpContinueButtonLabel = otpContinueButtonLabel;
    this.otpDigit1 = otpDigit1;
    this.otpDigit2 = otpDigit2;
    this.otpDigit3 = otpDigit3;
    this.otpDigit4 = otpDigit4;
    this.otpDigit5 = otpDigit5;
    this.otpDigit6 = otpDigit6;
    this.otpLayout = otpLayout;
    this.otpLl = otpLl;
    this.otpSubtitle = otpSubtitle;
    this.otpTitle = otpTitle;
    this.pinDigit1 = pinDigit1;
    this.pinDigit2 = pinDigit2;
    this.pinDigit3 = pinDigit3;
    this.pinDigit4 = pinDigit4;
    this.pinLayout = pinLayout;
    this.pinRelativeLayout = pinRelativeLayout;
    this.resendCode = resendCode;
    this.resendLayout = resendLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view given to bind, so views reached through the fields are descendants of
    // this root.
    return rootView;
  }

  @NonNull
  public static ActivityPpiPinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from, so the root
    // element's layout_ attributes are not applied until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPpiPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, because an attached inflate
    // returns the parent rather than the new root; parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_ppi_pin, parent, false);
    // Passing true with a null parent throws NullPointerException at addView, so callers that
    // attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPpiPinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Success returns from inside this labeled block, so the code after it runs only when a lookup
    // breaks out, with id still holding the id that failed.
    missingId: {
      // Lookups run in a fixed order and stop at the first null; for example, if back is found but
      // continue_button is not, id is R.id.continue_button and the exception names that id, not
      // any later missing ones.
      id = R.id.back;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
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

      id = R.id.loader;
      // Looked up as a plain View because it is used only as the root passed to
      // LoaderLayoutBinding.bind.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderLayoutBinding binding_loader = LoaderLayoutBinding.bind(loader);

      id = R.id.not_received;
      TextView notReceived = ViewBindings.findChildViewById(rootView, id);
      if (notReceived == null) {
        break missingId;
      }

      id = R.id.otp_back;
      ImageView otpBack = ViewBindings.findChildViewById(rootView, id);
      if (otpBack == null) {
        break missingId;
      }

      id = R.id.otp_close;
      ImageView otpClose = ViewBindings.findChildViewById(rootView, id);
      if (otpClose == null) {
        break missingId;
      }

      id = R.id.otp_continue_button;
      CardView otpContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (otpContinueButton == null) {
        break missingId;
      }

      id = R.id.otp_continue_button_label;
      TextView otpContinueButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (otpContinueButtonLabel == null) {
        break missingId;
      }

      id = R.id.otp_digit_1;
      TextInputEditText otpDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit1 == null) {
        break missingId;
      }

      id = R.id.otp_digit_2;
      TextInputEditText otpDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit2 == null) {
        break missingId;
      }

      id = R.id.otp_digit_3;
      TextInputEditText otpDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit3 == null) {
        break missingId;
      }

      id = R.id.otp_digit_4;
      TextInputEditText otpDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit4 == null) {
        break missingId;
      }

      id = R.id.otp_digit_5;
      TextInputEditText otpDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit5 == null) {
        break missingId;
      }

      id = R.id.otp_digit_6;
      TextInputEditText otpDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit6 == null) {
        break missingId;
      }

      id = R.id.otp_layout;
      LinearLayoutCompat otpLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpLayout == null) {
        break missingId;
      }

      id = R.id.otp_ll;
      LinearLayout otpLl = ViewBindings.findChildViewById(rootView, id);
      if (otpLl == null) {
        break missingId;
      }

      id = R.id.otp_subtitle;
      TextView otpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (otpSubtitle == null) {
        break missingId;
      }

      id = R.id.otp_title;
      TextView otpTitle = ViewBindings.findChildViewById(rootView, id);
      if (otpTitle == null) {
        break missingId;
      }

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

      id = R.id.pin_layout;
      LinearLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.pin_relative_layout;
      RelativeLayout pinRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinRelativeLayout == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast is unchecked; a root that is not a RelativeLayout throws ClassCastException here
      // instead of the missing-view exception.
      return new ActivityPpiPinBinding((RelativeLayout) rootView, back, continueButton,
          continueButtonLabel, binding_loader, notReceived, otpBack, otpClose, otpContinueButton,
          otpContinueButtonLabel, otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6,
          otpLayout, otpLl, otpSubtitle, otpTitle, pinDigit1, pinDigit2, pinDigit3, pinDigit4,
          pinLayout, pinRelativeLayout, resendCode, resendLayout, title);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
