/*
 * Gives typed access to the views of the cifinfo layout: separate input fields and wrappers for
 * CIF, date and PAN, a continue button with its label, header texts, and an included loader.
 * inflate builds the tree from the layout resource and forwards it to bind. bind looks up each
 * required view by id in a fixed order and either returns a fully populated binding or throws,
 * naming the first missing id. The loader is an included layout, so it is stored as its own nested
 * binding rather than as a plain view.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import money.spense.library.R;

public final class ActivityCifinfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextInputEditText cifInputEditText;

  @NonNull
  public final TextInputLayout cifInputLayout;

  @NonNull
  public final CardView continueButton;

  @NonNull
  public final TextView continueButtonLabel;

  @NonNull
  public final TextInputEditText dateInputEditText;

  @NonNull
  public final TextInputLayout dateInputLayout;

  /**
   * This is a nested binding for the included loader layout. Its inner views are reached through
   * this object, not through fields of this class.
   */
  @NonNull
  public final LoaderLayoutBinding loader;

  @NonNull
  public final TextInputEditText panInputEditText;

  @NonNull
  public final TextInputLayout panInputLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView trustTenet;

  private ActivityCifinfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextInputEditText cifInputEditText, @NonNull TextInputLayout cifInputLayout,
      @NonNull CardView continueButton, @NonNull TextView continueButtonLabel,
      @NonNull TextInputEditText dateInputEditText, @NonNull TextInputLayout dateInputLayout,
      @NonNull LoaderLayoutBinding loader, @NonNull TextInputEditText panInputEditText,
      @NonNull TextInputLayout panInputLayout, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull ImageView trustTenet) {
    this.rootView = rootView;
    this.back = back;
    this.cifInputEditText = cifInputEditText;
    this.cifInputLayout = cifInputLayout;
    this.continueButton = continueButton;
    this.continueButtonLabel = continueButtonLabel;
    this.dateInputEditText = dateInputEditText;
    this.dateInputLayout = dateInputLayout;
    this.loader = loader;
    this.panInputEditText = panInputEditText;
    this.panInputLayout = panInputLayout;
    this.subtitle = subtitle;
    this.title = title;
    this.trustTenet = trustTenet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCifinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the convenience form: no parent and nothing attached, so the returned root has no
    // container-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCifinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to build layout params; with false it does not attach. The
    // explicit addView below does the attaching and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cifinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCifinfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one. The first null breaks out of
    // the block, so every later lookup is skipped and the exception reports the id that failed.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cif_input_edit_text;
      TextInputEditText cifInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (cifInputEditText == null) {
        break missingId;
      }

      id = R.id.cif_input_layout;
      TextInputLayout cifInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cifInputLayout == null) {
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

      id = R.id.date_input_edit_text;
      TextInputEditText dateInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateInputEditText == null) {
        break missingId;
      }

      id = R.id.date_input_layout;
      TextInputLayout dateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateInputLayout == null) {
        break missingId;
      }

      id = R.id.loader;
      // The include is found as a plain View because only its root is known here. The null check
      // runs before LoaderLayoutBinding.bind, so a missing include is reported as R.id.loader.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Binding the include in the middle of the sequence means its own setup runs before the PAN,
      // subtitle, title and trust tenet views are checked.
      LoaderLayoutBinding binding_loader = LoaderLayoutBinding.bind(loader);

      id = R.id.pan_input_edit_text;
      TextInputEditText panInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (panInputEditText == null) {
        break missingId;
      }

      id = R.id.pan_input_layout;
      TextInputLayout panInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (panInputLayout == null) {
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

      id = R.id.trust_tenet;
      ImageView trustTenet = ViewBindings.findChildViewById(rootView, id);
      if (trustTenet == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A root that is not a
      // RelativeLayout throws ClassCastException here rather than the missing-view exception.
      return new ActivityCifinfoBinding((RelativeLayout) rootView, back, cifInputEditText,
          cifInputLayout, continueButton, continueButtonLabel, dateInputEditText, dateInputLayout,
          binding_loader, panInputEditText, panInputLayout, subtitle, title, trustTenet);
    }
    // id holds the last value assigned before the break. For example, a layout lacking only the
    // PAN field reports R.id.pan_input_edit_text's resource name, because pan_input_layout is
    // never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
