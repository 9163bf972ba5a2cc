/*
 * Wraps the root of the fragment_print_preview layout with direct references to its buttons, logo,
 * preview image, container layouts and text views, so callers read views as fields instead of
 * calling findViewById again. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up every required id in a fixed order and calls the private constructor only
 * after all of them are found, so an instance never holds a null view. If an id is absent, bind
 * stops at the first missing one and throws a NullPointerException naming it. All fields are final
 * and set once, so they describe the tree as it was when bind ran.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvitra.ethiopia.tracking.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * @noinspection ALL
 */
public final class FragmentPrintPreviewBinding implements ViewBinding {
    /**
     * Kept private so outside code reaches the root only through getRoot, which is the method the
     * ViewBinding interface requires; bind casts the given view to RelativeLayout before storing
     * it here.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The buttons are only stored here; this class attaches no listeners, so the caller must wire
     * up any click handling after binding.
     */
    @NonNull
    public final AppCompatButton buttonBack;

    @NonNull
    public final AppCompatButton buttonPrinter;

    @NonNull
    public final AppCompatButton buttonSearchPrinter;

    /**
     * The logo is typed as AppCompatImageView, and bind assigns the lookup result to that type, so
     * a view of an unrelated class under this id would throw ClassCastException inside bind.
     */
    @NonNull
    public final AppCompatImageView solvitraLogo;

    /**
     * A plain ImageView, unlike the AppCompat-typed logo above, so any ImageView subclass declared
     * under this id fits.
     */
    @NonNull
    public final ImageView imageViewPreview;

    /**
     * The field type is RelativeLayout even though the name mentions a linear layout; field names
     * follow the layout ids, and the type is what the layout must declare under that id.
     */
    @NonNull
    public final RelativeLayout linearLayoutDetails;

    @NonNull
    public final LinearLayoutCompat linearLayoutTop;

    /**
     * linearlayoutBottom and linearLayoutTop differ in the case of one letter because each matches
     * its own R.id constant; renaming a field means renaming the id in the layout as well.
     */
    @NonNull
    public final RelativeLayout linearlayoutBottom;

    @NonNull
    public final LinearLayoutCompat linearlayoutButtons;

    @NonNull
    public final RelativeLayout relativeLayoutPreview;

    /**
     * Most value views have a companion ending in Title (Camp, City, Contract, Gender, Id,
     * UnitFarm); this class sets no text on either view, so the caller fills them in.
     */
    @NonNull
    public final MaterialTextView textViewCamp;

    @NonNull
    public final MaterialTextView textViewCampTitle;

    @NonNull
    public final MaterialTextView textViewCity;

    @NonNull
    public final MaterialTextView textViewCityTitle;

    @NonNull
    public final MaterialTextView textViewContract;

    @NonNull
    public final MaterialTextView textViewContractTitle;

    @NonNull
    public final MaterialTextView textViewGender;

    @NonNull
    public final MaterialTextView textViewGenderTitle;

    @NonNull
    public final MaterialTextView textViewId;

    @NonNull
    public final MaterialTextView textViewIdTitle;

    /**
     * textViewName is the one value view with no Title companion among these text view fields.
     */
    @NonNull
    public final MaterialTextView textViewName;

    @NonNull
    public final MaterialTextView textViewUnitFarm;

    @NonNull
    public final MaterialTextView textViewUnitFarmTitle;

    /**
     * Private, so bind is the only way to create an instance, and it passes only views it has
     * already checked for null. Many parameters share a type, so a reordered argument in bind's
     * constructor call would still compile and silently bind the wrong views.
     */
    private FragmentPrintPreviewBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton buttonBack,
                                        @NonNull AppCompatButton buttonPrinter,
                                        @NonNull AppCompatButton buttonSearchPrinter,
                                        @NonNull AppCompatImageView solvitraLogo,
                                        @NonNull ImageView imageViewPreview,
                                        @NonNull RelativeLayout linearLayoutDetails,
                                        @NonNull LinearLayoutCompat linearLayoutTop,
                                        @NonNull RelativeLayout linearlayoutBottom,
                                        @NonNull LinearLayoutCompat linearlayoutButtons,
                                        @NonNull RelativeLayout relativeLayoutPreview,
                                        @NonNull MaterialTextView textViewCamp,
                                        @NonNull MaterialTextView textViewCampTitle,
                                        @NonNull MaterialTextView textViewCity,
                                        @NonNull MaterialTextView textViewCityTitle,
                                        @NonNull MaterialTextView textViewContract,
                                        @NonNull MaterialTextView textViewContractTitle,
                                        @NonNull MaterialTextView textViewGender,
                                        @NonNull MaterialTextView textViewGenderTitle,
                                        @NonNull MaterialTextView textViewId,
                                        @NonNull MaterialTextView textViewIdTitle,
                                        @NonNull MaterialTextView textViewName,
                                        @NonNull MaterialTextView textViewUnitFarm,
                                        @NonNull MaterialTextView textViewUnitFarmTitle) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.buttonPrinter = buttonPrinter;
        this.buttonSearchPrinter = buttonSearchPrinter;
        this.solvitraLogo = solvitraLogo;
        this.imageViewPreview = imageViewPreview;
        this.linearLayoutDetails = linearLayoutDetails;
        this.linearLayoutTop = linearLayoutTop;
        this.linearlayoutBottom = linearlayoutBottom;
        this.linearlayoutButtons = linearlayoutButtons;
        this.relativeLayoutPreview = relativeLayoutPreview;
        this.textViewCamp = textViewCamp;
        this.textViewCampTitle = textViewCampTitle;
        this.textViewCity = textViewCity;
        this.textViewCityTitle = textViewCityTitle;
        this.textViewContract = textViewContract;
        this.textViewContractTitle = textViewContractTitle;
        this.textViewGender = textViewGender;
        this.textViewGenderTitle = textViewGenderTitle;
        this.textViewId = textViewId;
        this.textViewIdTitle = textViewIdTitle;
        this.textViewName = textViewName;
        this.textViewUnitFarm = textViewUnitFarm;
        this.textViewUnitFarmTitle = textViewUnitFarmTitle;
    }

    /**
     * Returns the RelativeLayout stored at construction; nothing is inflated or looked up again
     * here.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root receives no layout parameters from a container and stays detached
     * until the caller adds it somewhere.
     */
    @NonNull
    public static FragmentPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent is passed only so the root gets layout parameters that suit it. Attaching is
        // forced off because inflate with attach set to true returns the parent instead of the
        // layout root, and bind needs the root; the view is added by hand below.
        View root = inflater.inflate(R.layout.fragment_print_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view inflated from this layout, not only one from inflate. rootView must be a
     * RelativeLayout: otherwise the cast in the constructor call throws ClassCastException, and it
     * does so only after every lookup has succeeded.
     */
    @NonNull
    public static FragmentPrintPreviewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Every failed lookup breaks out of this labeled block to one shared error path, and id
        // still holds the id that was just tried. Lookups run in field order, so when several
        // views are missing only the first in this sequence is reported.
        missingId: {
            id = R.id.buttonBack;
            // findChildViewById searches the children of rootView and their descendants for the
            // id, so a null result means the layout has no such view.
            AppCompatButton buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack == null) {
                break missingId;
            }

            id = R.id.buttonPrinter;
            AppCompatButton buttonPrinter = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrinter == null) {
                break missingId;
            }

            id = R.id.buttonSearchPrinter;
            AppCompatButton buttonSearchPrinter = ViewBindings.findChildViewById(rootView, id);
            if (buttonSearchPrinter == null) {
                break missingId;
            }

            id = R.id.solvitraLogo;
            AppCompatImageView solvitraLogo = ViewBindings.findChildViewById(rootView, id);
            if (solvitraLogo == null) {
                break missingId;
            }

            id = R.id.imageViewPreview;
            ImageView imageViewPreview = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPreview == null) {
                break missingId;
            }

            id = R.id.linearLayoutDetails;
            RelativeLayout linearLayoutDetails = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutDetails == null) {
                break missingId;
            }

            id = R.id.linearLayoutTop;
            LinearLayoutCompat linearLayoutTop = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutTop == null) {
                break missingId;
            }

            id = R.id.linearlayoutBottom;
            RelativeLayout linearlayoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (linearlayoutBottom == null) {
                break missingId;
            }

            id = R.id.linearlayoutButtons;
            LinearLayoutCompat linearlayoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (linearlayoutButtons == null) {
                break missingId;
            }

            id = R.id.relativeLayoutPreview;
            RelativeLayout relativeLayoutPreview = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutPreview == null) {
                break missingId;
            }

            id = R.id.textViewCamp;
            MaterialTextView textViewCamp = ViewBindings.findChildViewById(rootView, id);
            if (textViewCamp == null) {
                break missingId;
            }

            id = R.id.textViewCampTitle;
            MaterialTextView textViewCampTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewCampTitle == null) {
                break missingId;
            }

            id = R.id.textViewCity;
            MaterialTextView textViewCity = ViewBindings.findChildViewById(rootView, id);
            if (textViewCity == null) {
                break missingId;
            }

            id = R.id.textViewCityTitle;
            MaterialTextView textViewCityTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewCityTitle == null) {
                break missingId;
            }

            id = R.id.textViewContract;
            MaterialTextView textViewContract = ViewBindings.findChildViewById(rootView, id);
            if (textViewContract == null) {
                break missingId;
            }

            id = R.id.textViewContractTitle;
            MaterialTextView textViewContractTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewContractTitle == null) {
                break missingId;
            }

            id = R.id.textViewGender;
            MaterialTextView textViewGender = ViewBindings.findChildViewById(rootView, id);
            if (textViewGender == null) {
                break missingId;
            }

            id = R.id.textViewGenderTitle;
            MaterialTextView textViewGenderTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewGenderTitle == null) {
                break missingId;
            }

            id = R.id.textViewId;
            MaterialTextView textViewId = ViewBindings.findChildViewById(rootView, id);
            if (textViewId == null) {
                break missingId;
            }

            id = R.id.textViewIdTitle;
            MaterialTextView textViewIdTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewIdTitle == null) {
                break missingId;
            }

            id = R.id.textViewName;
            MaterialTextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName == null) {
                break missingId;
            }

            id = R.id.textViewUnitFarm;
            MaterialTextView textViewUnitFarm = ViewBindings.findChildViewById(rootView, id);
            if (textViewUnitFarm == null) {
                break missingId;
            }

            id = R.id.textViewUnitFarmTitle;
            MaterialTextView textViewUnitFarmTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewUnitFarmTitle == null) {
                break missingId;
            }

            // Reached only after all 23 lookups returned non-null views.
            return new FragmentPrintPreviewBinding((RelativeLayout) rootView, buttonBack, buttonPrinter,
                    buttonSearchPrinter, solvitraLogo, imageViewPreview, linearLayoutDetails, linearLayoutTop,
                    linearlayoutBottom, linearlayoutButtons, relativeLayoutPreview, textViewCamp, textViewCampTitle,
                    textViewCity, textViewCityTitle, textViewContract, textViewContractTitle, textViewGender,
                    textViewGenderTitle, textViewId, textViewIdTitle, textViewName, textViewUnitFarm,
                    textViewUnitFarmTitle);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name, so a missing print button gives a message ending in id/buttonPrinter
        // instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so it passes through inflate to the caller without a throws
        // clause, and a binding with a null field can never be returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
