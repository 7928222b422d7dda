/*
 * Binds the views of the SIM selection bottom sheet. It holds two SIM options, each a card with a
 * radio image and a text, plus a header, a sheet handle and a continue button card with its label.
 * The inflate overloads create the LinearLayout tree and pass its root to bind. bind looks up all
 * ten children in a fixed order and throws at the first one absent, naming it. Only after every
 * lookup succeeds is the root cast to LinearLayout, and simSelectionBottomSheetContainer refers to
 * that same root.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import money.spense.library.R;

public final class SimSelectionBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView continueButton;

    @NonNull
    public final TextView continueButtonLabel;

    @NonNull
    public final TextView helpHeader;

    @NonNull
    public final View sheetHandle;

    @NonNull
    public final CardView sim1Card;

    @NonNull
    public final ImageView sim1Radio;

    @NonNull
    public final TextView sim1Text;

    @NonNull
    public final CardView sim2Card;

    @NonNull
    public final ImageView sim2Radio;

    @NonNull
    public final TextView sim2Text;

    @NonNull
    public final LinearLayout simSelectionBottomSheetContainer;

    private SimSelectionBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull CardView continueButton, @NonNull TextView continueButtonLabel,
            @NonNull TextView helpHeader, @NonNull View sheetHandle, @NonNull CardView sim1Card,
            @NonNull ImageView sim1Radio, @NonNull TextView sim1Text, @NonNull CardView sim2Card,
            @NonNull ImageView sim2Radio, @NonNull TextView sim2Text,
            @NonNull LinearLayout simSelectionBottomSheetContainer) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.continueButtonLabel = continueButtonLabel;
        this.helpHeader = helpHeader;
        this.sheetHandle = sheetHandle;
        this.sim1Card = sim1Card;
        this.sim1Radio = sim1Radio;
        this.sim1Text = sim1Text;
        this.sim2Card = sim2Card;
        this.sim2Radio = sim2Radio;
        this.sim2Text = sim2Text;
        this.simSelectionBottomSheetContainer = simSelectionBottomSheetContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the result is detached and its root carries no container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Given a parent, the inflater builds layout params for it but does not attach. addView
        // then attaches on request, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.sim_selection_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimSelectionBottomSheetBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after an early break it names the view that was not
        // found.
        int id;
        missingId: {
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

            id = R.id.help_header;
            TextView helpHeader = ViewBindings.findChildViewById(rootView, id);
            if (helpHeader == null) {
                break missingId;
            }

            id = R.id.sheet_handle;
            View sheetHandle = ViewBindings.findChildViewById(rootView, id);
            if (sheetHandle == null) {
                break missingId;
            }

            // The two SIM options mirror each other. Each is checked as card, then radio, then
            // text, with option 1 fully found before option 2 starts.
            id = R.id.sim_1_card;
            CardView sim1Card = ViewBindings.findChildViewById(rootView, id);
            if (sim1Card == null) {
                break missingId;
            }

            id = R.id.sim_1_radio;
            ImageView sim1Radio = ViewBindings.findChildViewById(rootView, id);
            if (sim1Radio == null) {
                break missingId;
            }

            id = R.id.sim_1_text;
            TextView sim1Text = ViewBindings.findChildViewById(rootView, id);
            if (sim1Text == null) {
                break missingId;
            }

            // Reaching this point means every view above, including all three of option 1, was
            // found.
            id = R.id.sim_2_card;
            CardView sim2Card = ViewBindings.findChildViewById(rootView, id);
            if (sim2Card == null) {
                break missingId;
            }

            id = R.id.sim_2_radio;
            ImageView sim2Radio = ViewBindings.findChildViewById(rootView, id);
            if (sim2Radio == null) {
                break missingId;
            }

            id = R.id.sim_2_text;
            TextView sim2Text = ViewBindings.findChildViewById(rootView, id);
            if (sim2Text == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException. Because the
            // cast runs last, any missing child is reported first.
            LinearLayout simSelectionBottomSheetContainer = (LinearLayout) rootView;

            return new SimSelectionBottomSheetBinding((LinearLayout) rootView, continueButton,
                    continueButtonLabel, helpHeader, sheetHandle, sim1Card, sim1Radio, sim1Text,
                    sim2Card, sim2Radio, sim2Text, simSelectionBottomSheetContainer);
        }
        // If all views exist except sim_2_radio, lookups pass through sim_2_card and stop there.
        // id is R.id.sim_2_radio, and the NullPointerException message ends with its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
