/*
 * Binds the views of the no-SIM layout, whose LinearLayout root holds a back button card, a label,
 * a divider and two help texts. Callers use inflate to create the tree, or bind to wrap a tree
 * that already exists. Either way, bind looks up the five children in a fixed order and stops at
 * the first one absent, reporting its resource name. noSimBottomSheetContainer is not looked up;
 * it is the root cast to LinearLayout, so it and getRoot refer to one object.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import money.spense.library.R;

public final class NoSimLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView backButton;

    @NonNull
    public final TextView continueButtonLabel;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView helpHeader;

    @NonNull
    public final TextView helpSubHeader;

    @NonNull
    public final LinearLayout noSimBottomSheetContainer;

    private NoSimLayoutBinding(@NonNull LinearLayout rootView, @NonNull CardView backButton,
            @NonNull TextView continueButtonLabel, @NonNull View divider,
            @NonNull TextView helpHeader, @NonNull TextView helpSubHeader,
            @NonNull LinearLayout noSimBottomSheetContainer) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.continueButtonLabel = continueButtonLabel;
        this.divider = divider;
        this.helpHeader = helpHeader;
        this.helpSubHeader = helpSubHeader;
        this.noSimBottomSheetContainer = noSimBottomSheetContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoSimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree with no parent, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoSimLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and calling addView afterwards keeps the returned root the inflated
        // view, while the parent still shapes its layout params. A true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.no_sim_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoSimLayoutBinding bind(@NonNull View rootView) {
        // Records the id currently being looked up, so the failure message after the block can
        // name it.
        int id;
        missingId: {
            id = R.id.back_button;
            CardView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.continue_button_label;
            TextView continueButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (continueButtonLabel == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.help_header;
            TextView helpHeader = ViewBindings.findChildViewById(rootView, id);
            if (helpHeader == null) {
                break missingId;
            }

            id = R.id.help_sub_header;
            TextView helpSubHeader = ViewBindings.findChildViewById(rootView, id);
            if (helpSubHeader == null) {
                break missingId;
            }

            // This cast comes after all five child lookups. A missing child is therefore reported
            // before a wrong root type, which would throw ClassCastException here.
            LinearLayout noSimBottomSheetContainer = (LinearLayout) rootView;

            return new NoSimLayoutBinding((LinearLayout) rootView, backButton, continueButtonLabel,
                    divider, helpHeader, helpSubHeader, noSimBottomSheetContainer);
        }
        // For example, if back_button and continue_button_label exist but divider does not, id is
        // R.id.divider and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
