/*
 * Holds typed references to every view of the device binding layout: a four-field PIN entry row,
 * forgot and change PIN texts, a biometric login option with a fingerprint icon, an "or" divider
 * layout, a continue button, header texts and an included loader. Callers either inflate through
 * the static methods or pass an existing tree to bind. bind resolves each required view by id, in
 * the same order as the fields, and aborts on the first one absent. After construction the object
 * is read-only, since every field is final and assigned once.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import money.spense.library.R;

public final class ActivityDeviceBindingBinding implements ViewBinding {
  /**
   * This is the view that getRoot returns, the same view handed to bind. It is a different object
   * from rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout biometricLoginLayout;

  @NonNull
  public final TextView biometricLoginText;

  @NonNull
  public final TextView changePinText;

  @NonNull
  public final CardView continueButton;

  @NonNull
  public final TextView continueButtonLabel;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final LinearLayout forgotPinLayout;

  @NonNull
  public final TextView forgotPinText;

  @NonNull
  public final LoaderLayoutBinding loader;

  @NonNull
  public final LinearLayout orLayout;

  /**
   * The PIN is spread across four separate fields, one per digit, pinDigit1 through pinDigit4.
   * This binding only exposes them and never reads or joins their text.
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
  public final TextView pinDisabledText;

  @NonNull
  public final LinearLayout pinLayout;

  /**
   * This is a child RelativeLayout found by the id root_layout, separate from the inflated root
   * stored in rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ActivityDeviceBindingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout biometricLoginLayout, @NonNull TextView biometricLoginText,
      @NonNull TextView changePinText, @NonNull CardView continueButton,
      @NonNull TextView continueButtonLabel, @NonNull ImageView fingerprintIcon,
      @NonNull LinearLayout forgotPinLayout, @NonNull TextView forgotPinText,
      @NonNull LoaderLayoutBinding loader, @NonNull LinearLayout orLayout,
      @NonNull TextInputEditText pinDigit1, @NonNull TextInputEditText pinDigit2,
      @NonNull TextInputEditText pinDigit3, @NonNull TextInputEditText pinDigit4,
      @NonNull TextView pinDisabledText, @NonNull LinearLayout pinLayout,
      @NonNull RelativeLayout rootLayout, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.biometricLoginLayout = biometricLoginLayout;
    this.biometricLoginText = biometricLoginText;
    this.changePinText = changePinText;
    this.continueButton = continueButton;
    this.continueButtonLabel = continueButtonLabel;
    this.fingerprintIcon = fingerprintIcon;
    this.forgotPinLayout = forgotPinLayout;
    this.forgotPinText = forgotPinText;
    this.loader = loader;
    this.orLayout = orLayout;
    this.pinDigit1 = pinDigit1;
    this.pinDigit2 = pinDigit2;
    this.pinDigit3 = pinDigit3;
    this.pinDigit4 = pinDigit4;
    this.pinDisabledText = pinDisabledText;
    this.pinLayout = pinLayout;
    this.rootLayout = rootLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still using parent for layout params. addView
    // then attaches only on request, and a null parent with attachToParent true fails at that
    // call.
    View root = inflater.inflate(R.layout.activity_device_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindingBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first and leaves this block on the first null. Ids after the
    // failing one are never searched, and the exception reports the failing one.
    missingId: {
      id = R.id.biometric_login_layout;
      LinearLayout biometricLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (biometricLoginLayout == null) {
        break missingId;
      }

      id = R.id.biometric_login_text;
      TextView biometricLoginText = ViewBindings.findChildViewById(rootView, id);
      if (biometricLoginText == null) {
        break missingId;
      }

      id = R.id.change_pin_text;
      TextView changePinText = ViewBindings.findChildViewById(rootView, id);
      if (changePinText == null) {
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

      id = R.id.fingerprint_icon;
      ImageView fingerprintIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintIcon == null) {
        break missingId;
      }

      id = R.id.forgot_pin_layout;
      LinearLayout forgotPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPinLayout == null) {
        break missingId;
      }

      id = R.id.forgot_pin_text;
      TextView forgotPinText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPinText == null) {
        break missingId;
      }

      id = R.id.loader;
      // The included loader is first found as a plain View so that its absence is reported like
      // any other missing id.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader's own binding is built at this point, before the or_layout and PIN lookups. Its
      // setup therefore runs even if a later view turns out to be missing.
      LoaderLayoutBinding binding_loader = LoaderLayoutBinding.bind(loader);

      id = R.id.or_layout;
      LinearLayout orLayout = ViewBindings.findChildViewById(rootView, id);
      if (orLayout == null) {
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

      id = R.id.pin_disabled_text;
      TextView pinDisabledText = ViewBindings.findChildViewById(rootView, id);
      if (pinDisabledText == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      LinearLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      // This is resolved by id like the other children. rootView, by contrast, comes from the
      // argument and is cast only when the object is built.
      id = R.id.root_layout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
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

      // The cast runs only after all nineteen lookups succeed. A root that is not a RelativeLayout
      // raises ClassCastException here instead of the missing-view exception.
      return new ActivityDeviceBindingBinding((RelativeLayout) rootView, biometricLoginLayout,
          biometricLoginText, changePinText, continueButton, continueButtonLabel, fingerprintIcon,
          forgotPinLayout, forgotPinText, binding_loader, orLayout, pinDigit1, pinDigit2, pinDigit3,
          pinDigit4, pinDisabledText, pinLayout, rootLayout, subtitle, title);
    }
    // Suppose every lookup through pin_digit_3 succeeded but pin_digit_4 is absent. Then id still
    // holds R.id.pin_digit_4, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
