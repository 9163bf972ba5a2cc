/*
 * Binds the fragment_tasks layout: the root RelativeLayout, a nested HeaderBinding, a divider
 * view, a RadioGroup with three radio buttons, an OmegaRecyclerView and a SmartMaterialSpinner.
 * inflate builds the tree and passes it to bind. bind looks up each id in order and builds the
 * header binding as soon as the header view is found. It stores the root itself as the tasks field
 * instead of looking it up. A missing id ends bind with a NullPointerException naming that id, so
 * no instance holds a null view.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.solvitra.ethiopia.tracking.R;
import com.omega_r.libs.omegarecyclerview.OmegaRecyclerView;

/**
 * @noinspection ALL
 */
public final class FragmentTasksBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding built by HeaderBinding.bind from the view under id headerLayout, not a view
     * itself.
     */
    @NonNull
    public final HeaderBinding headerLayout;

    /**
     * Typed as plain View, so any view class under the id line satisfies the lookup.
     */
    @NonNull
    public final View line;

    @NonNull
    public final AppCompatRadioButton radioButtonAll;

    @NonNull
    public final AppCompatRadioButton radioButtonCrop;

    @NonNull
    public final AppCompatRadioButton radioButtonUnitFarm;

    @NonNull
    public final RadioGroup radioGroup;

    /**
     * The recycler view and the spinner come from third-party libraries; their field types must
     * match the classes the layout declares, or bind throws ClassCastException.
     */
    @NonNull
    public final OmegaRecyclerView recyclerView;

    @NonNull
    public final SmartMaterialSpinner spinnerCropsUnitFarms;

    /**
     * The same object as rootView, exposed publicly because rootView is private.
     */
    @NonNull
    public final RelativeLayout tasks;

    /**
     * Private, so only bind creates instances; the three radio buttons share a type, so swapping
     * them in bind's constructor call would compile and bind them to the wrong fields.
     */
    private FragmentTasksBinding(@NonNull RelativeLayout rootView, @NonNull HeaderBinding headerLayout,
                                 @NonNull View line, @NonNull AppCompatRadioButton radioButtonAll,
                                 @NonNull AppCompatRadioButton radioButtonCrop,
                                 @NonNull AppCompatRadioButton radioButtonUnitFarm,
                                 @NonNull RadioGroup radioGroup, @NonNull OmegaRecyclerView recyclerView,
                                 @NonNull SmartMaterialSpinner spinnerCropsUnitFarms,
                                 @NonNull RelativeLayout tasks) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.line = line;
        this.radioButtonAll = radioButtonAll;
        this.radioButtonCrop = radioButtonCrop;
        this.radioButtonUnitFarm = radioButtonUnitFarm;
        this.radioGroup = radioGroup;
        this.recyclerView = recyclerView;
        this.spinnerCropsUnitFarms = spinnerCropsUnitFarms;
        this.tasks = tasks;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Attach is forced off so that bind receives the layout root rather than the parent; when
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_tasks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTasksBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out with id still set to the id that failed; only the first
        // missing view in this order is reported.
        missingId: {
            id = R.id.headerLayout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // Built right after the header view is found, so any exception from HeaderBinding.bind
            // comes out before any later lookup is tried.
            HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.radioButtonAll;
            AppCompatRadioButton radioButtonAll = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonAll == null) {
                break missingId;
            }

            id = R.id.radioButtonCrop;
            AppCompatRadioButton radioButtonCrop = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonCrop == null) {
                break missingId;
            }

            id = R.id.radioButtonUnitFarm;
            AppCompatRadioButton radioButtonUnitFarm = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonUnitFarm == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            OmegaRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.spinnerCropsUnitFarms;
            SmartMaterialSpinner spinnerCropsUnitFarms = ViewBindings.findChildViewById(rootView, id);
            if (spinnerCropsUnitFarms == null) {
                break missingId;
            }

            // No lookup is needed because tasks is the root itself, so it can never be missing;
            // the cast throws ClassCastException if the root is not a RelativeLayout.
            RelativeLayout tasks = (RelativeLayout) rootView;

            return new FragmentTasksBinding((RelativeLayout) rootView, binding_headerLayout, line, radioButtonAll,
                    radioButtonCrop, radioButtonUnitFarm, radioGroup, recyclerView, spinnerCropsUnitFarms, tasks);
        }
        // Reached only through a break; the resource name of the failed id makes the message name
        // the missing view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
