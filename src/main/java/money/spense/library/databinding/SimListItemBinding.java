/*
 * Wraps a one-view layout whose root is itself the TextView for SIM info, so both fields refer to
 * the same object.
 */
package money.spense.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import money.spense.library.R;

public final class SimListItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView simInfoTextView;

    private SimListItemBinding(@NonNull TextView rootView, @NonNull TextView simInfoTextView) {
        this.rootView = rootView;
        this.simInfoTextView = simInfoTextView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SimListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimListItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sim_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding wraps the inflated TextView, not the parent, whether or not it was attached.
        return bind(root);
    }

    @NonNull
    public static SimListItemBinding bind(@NonNull View rootView) {
        // With no children to look up, the only check is for a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        TextView simInfoTextView = (TextView) rootView;

        return new SimListItemBinding((TextView) rootView, simInfoTextView);
    }
}
