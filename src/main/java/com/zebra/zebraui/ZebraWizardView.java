/*
 * Runs a paged wizard. An ordered map of fragments to titles defines the pages, and the back,
 * cancel and next buttons swap the fragment shown in a container while a paginator tracks the
 * position. Every page change goes through replaceFragment, which skips disabled pages and then
 * updates the paginator, the next button's text and enabled state, and the activity title. It also
 * fires the page-change listener. setContent must run before any navigation, because the fragment
 * map and fragment manager are only set there. Page positions and the disabled-page and
 * disabled-button sets survive recreation through SavedState.
 */
package com.zebra.zebraui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class ZebraWizardView extends LinearLayout {

    private final static String FRAGMENT_CONTAINER_TAG = "fragment_container";
    /**
     * One-based index into fragmentTitleMap of the page now shown; 0 only when the map is empty.
     */
    private int currentPage;
    private int previousPage;
    /**
     * Insertion order defines page order: the key at list position i is page i + 1, and lookups
     * rebuild that list each time.
     */
    private LinkedHashMap<Fragment, String> fragmentTitleMap;
    /**
     * One-based page numbers that navigation steps over and whose paginator dots are drawn
     * disabled.
     */
    private HashSet<Integer> disabledPages = new HashSet<>();
    /**
     * One-based page numbers whose next button is shown disabled while that page is current.
     */
    private HashSet<Integer> disabledPrimaryButtons = new HashSet<>();
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Shared across all instances, so every wizard after the first takes the same view id; Android
     * keys saved view state by id, so the wizard needs one to be restored.
     */
    private static int id_2 = -1;

    private ZebraPaginator zebraPaginator;
    private ZebraButton backButton;
    private ZebraButton cancelButton;
    private ZebraButton nextButton;

    private OnCancelClickListener onCancelClickListener;
    private OnNextClickListener onNextClickListener;
    private OnApplyClickListener onApplyClickListener;
    private OnPageChangeListener onPageChangeListener;

    private String nextButtonText = "";
    private String finishButtonText = "";

    public ZebraWizardView(Context context) {
        super(context);
        init(context, null);
    }

    public ZebraWizardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZebraWizardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        int id = ZebraWizardView.id_2;
        if (id == -1) {
            // The first instance generates an id that later instances reuse
            ZebraWizardView.id_2 = UIHelper.ensureViewId(this);
        } else {
            setId(id);
        }

        String backButtonText = "";
        String cancelButtonText = "";

        // Without attributes, the back and cancel labels stay empty and the next and finish texts
        // keep their empty initial values; getString may return null for an attribute left unset.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZebraWizardView, 0, 0);
            backButtonText = a.getString(R.styleable.ZebraWizardView_zebraWizardBackButtonText);
            cancelButtonText = a.getString(R.styleable.ZebraWizardView_zebraWizardCancelButtonText);
            nextButtonText = a.getString(R.styleable.ZebraWizardView_zebraWizardNextButtonText);
            finishButtonText = a.getString(R.styleable.ZebraWizardView_zebraWizardFinishButtonText);
            a.recycle();
        }

        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.zebra_wizard_view, this, true);

        // Get references to the views
        LinearLayout rootLayout = (LinearLayout) getChildAt(0);
        zebraPaginator = rootLayout.findViewById(R.id.paginator);
        backButton = rootLayout.findViewById(R.id.backButton);
        cancelButton = rootLayout.findViewById(R.id.cancelButton);
        nextButton = rootLayout.findViewById(R.id.nextButton);

        backButton.setText(backButtonText);
        cancelButton.setText(cancelButtonText);
        nextButton.setText(nextButtonText);

        // Set up click listeners
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment currentFragment = getCurrentFragment();

                // Above page 1, back steps one page down with animation; replaceFragment then
                // keeps moving down past disabled pages.
                if (currentPage > 1) {
                    previousPage = currentPage;

                    replaceFragment(previousPage, currentPage - 1);
                } else { 
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onCancelClick();
                    }
                    currentFragment.getActivity().finish();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }
                // The activity is reached through the fragment on the current page, so this needs
                // setContent to have run and a fragment that is attached.
                Fragment currentFragment = getHashMapFragment(currentPage);
                currentFragment.getActivity().finish();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trailing disabled pages are not counted. With 5 pages and page 5 disabled,
                // lastPage is 4, so pressing next on page 4 calls the apply listener.
                int lastPage = fragmentTitleMap.size();
                while (disabledPages.contains(lastPage)) {
                    lastPage--;
                }
                if (currentPage < lastPage) {
                    if (onNextClickListener != null) {
                        // Returning false from the listener keeps the wizard on the current page.
                        if (!onNextClickListener.onNextClick(getHashMapFragment(currentPage))) {
                            return;
                        }
                    }

                    previousPage = currentPage;
                    // The field is advanced before the transition, and replaceFragment then
                    // overwrites it with the first enabled page at or after this one.
                    currentPage++;
                    replaceFragment(previousPage, currentPage);
                } else {
                    if (onApplyClickListener != null) {
                        onApplyClickListener.onApplyClick();
                    }
                }
            }
        });
    }

    public void setContent(FragmentActivity activity, LinkedHashMap<Fragment, String> fragmentTitleMap) {
        setContent(activity, fragmentTitleMap, 1);
    }

    public void setContent(FragmentActivity activity, LinkedHashMap<Fragment, String> fragmentTitleMap, int startingPageNumber) {
        this.previousPage = startingPageNumber;
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragmentTitleMap = fragmentTitleMap;
        this.currentPage = startingPageNumber;

        // Validate starting page number
        this.currentPage = (startingPageNumber < 1) ? 1 : startingPageNumber;
        this.currentPage = (this.currentPage > fragmentTitleMap.size()) ? fragmentTitleMap.size() : this.currentPage;

        // Set up the paginator dots
        zebraPaginator.setDotCount(activity, fragmentTitleMap.size());

        // previousPage keeps the unclamped start value. It only steers which way disabled pages
        // are skipped, since this first display is not animated and fires no page-change callback.
        replaceFragment(previousPage, currentPage, false);
    }

    public void setCurrentPage(int pageNumber) {
        setCurrentPage(pageNumber, true);
    }

    public void setCurrentPage(int pageNumber, boolean animate) {
        if (pageNumber < 1) {
            pageNumber = 1;
        }

        if (pageNumber > fragmentTitleMap.size()) {
            pageNumber = fragmentTitleMap.size();
        }

        // The clamped target is not stored here; replaceFragment sets currentPage only if the
        // target resolves to a valid enabled page.
        previousPage = currentPage;

        replaceFragment(previousPage, pageNumber, animate);
    }

    public int getCurrentPageNumber() {
        return currentPage;
    }

    public Fragment getCurrentFragment() {
        return getHashMapFragment(currentPage);
    }

    public LinkedHashMap<Fragment, String> getFragmentTitleMap() {
        return fragmentTitleMap;
    }

    public void performHardwareBackPress() {
        // Handles a hardware back press
        if (currentPage - 1 >= 1) {
            // Go to the previous page
            setCurrentPage(currentPage - 1);
        } else {
            // On the first page, close the activity
            activity.finish();
        }
    }

    /**
     * Rebuilds the map in the same order with the new fragment at pageNumber. An out-of-range
     * pageNumber yields an unchanged copy. If newFragment is already a key elsewhere,
     * LinkedHashMap keeps the earlier position, so the map loses an entry. The fragment on screen
     * is not replaced.
     */
    public void replacePageFragment(Fragment newFragment, String newFragmentTitle, int pageNumber) {
        List<Fragment> fragments = new ArrayList<>(fragmentTitleMap.keySet());
        List<String> titles = new ArrayList<>(fragmentTitleMap.values());
        LinkedHashMap<Fragment, String> newFragmentTitleMap = new LinkedHashMap<>();

        for (int i = 0; i < fragmentTitleMap.size(); i++) {
            if (i + 1 == pageNumber) {
                newFragmentTitleMap.put(newFragment, newFragmentTitle);
            } else {
                newFragmentTitleMap.put(fragments.get(i), titles.get(i));
            }
        }

        fragmentTitleMap = newFragmentTitleMap;
    }

    /**
     * Returns the one-based position found by equals(), or -1 when the fragment is absent or the
     * map is null or empty.
     */
    private int getFragmentPageNumber(Fragment fragment) {
        int pageNumber = -1;
        if (fragmentTitleMap != null && fragmentTitleMap.size() > 0) {
            List<Fragment> fragments = new ArrayList<>(fragmentTitleMap.keySet());
            pageNumber = fragments.indexOf(fragment);

            if (pageNumber != -1) {
                pageNumber++;
            }
        }
        return pageNumber;
    }

    public void setPageEnabled(int pageNumber, boolean enabled) {
        if (enabled) {
            disabledPages.remove(pageNumber);
        } else {
            disabledPages.add(pageNumber);
        }
        // The dot is updated even when the page is current; the page stays shown until navigation
        // moves away from it.
        zebraPaginator.setDotState(pageNumber, enabled ? ZebraPaginator.DotState.ENABLED : ZebraPaginator.DotState.DISABLED);
    }

    public void setPrimaryButtonEnabled(int pageNumber, boolean enabled) {
        if (enabled) {
            disabledPrimaryButtons.remove(pageNumber);
        } else {
            disabledPrimaryButtons.add(pageNumber);
        }

        // The next button is changed only when the given page is on screen; other pages pick up
        // their state in replaceFragment.
        Fragment currentFragment = getCurrentFragment();
        int currentPageNumber = getFragmentPageNumber(currentFragment);
        if (currentPageNumber == pageNumber) {
            nextButton.setEnabled(enabled);
        }
    }

    public boolean isPageEnabled(int pageNumber) {
        return !disabledPages.contains(pageNumber);
    }

    public boolean isPrimaryButtonEnabled(int pageNumber) {
        return !disabledPrimaryButtons.contains(pageNumber);
    }

    public void setBackButtonText(String text) {
        backButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    public void setNextButtonText(String text) {
        this.nextButtonText = text;

        Fragment currentFragment = getCurrentFragment();
        updateNextButtonDisplayedText(currentFragment);
    }

    public void setFinishButtonText(String text) {
        this.finishButtonText = text;

        Fragment currentFragment = getCurrentFragment();
        updateNextButtonDisplayedText(currentFragment);
    }

    private void updateNextButtonDisplayedText(Fragment currentFragment) {
        boolean hasFinishText = finishButtonText != null && !finishButtonText.isEmpty();
        // The finish text depends on the final map entry, not on the last enabled page. With
        // finish text set and a 3-page map, page 3 shows it, and pages 1 and 2 show the next text.
        boolean isLastPage = currentFragment != null && currentFragment.equals(getHashMapFragment(fragmentTitleMap.size()));

        if (hasFinishText && isLastPage) {
            nextButton.setText(finishButtonText);
        } else {
            nextButton.setText(nextButtonText);
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        onCancelClickListener = listener;
    }

    public void setOnNextClickListener(OnNextClickListener listener) {
        onNextClickListener = listener;
    }

    public void setOnApplyClickListener(OnApplyClickListener listener) {
        onApplyClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    private void replaceFragment(int previousPage, int currentPage) {
        replaceFragment(previousPage, currentPage, true);
    }

    /**
     * The page parameters shadow the fields; the currentPage field changes only when the resolved
     * target passes the range check.
     */
    private void replaceFragment(int previousPage, int currentPage, boolean animated) {
        if (fragmentTitleMap != null) {

            // skip over disabled pages
            while (disabledPages.contains(currentPage)) {
                // The skip direction follows the move. Going from 2 to a disabled 3 lands on 4;
                // going from 4 to a disabled 3 lands on 2. A run of disabled pages at either end
                // pushes the target to 0 or past lastPage, and then nothing changes.
                if (currentPage >= previousPage) {
                    currentPage++;
                } else if (currentPage < previousPage) {
                    currentPage--;
                }
            }

            // find the last enabled page
            int lastPage = fragmentTitleMap.size();
            while (disabledPages.contains(lastPage)) {
                lastPage--;
            }

            if (currentPage > 0 && currentPage <= lastPage) {
                zebraPaginator.setCurrentPage(currentPage);
                this.currentPage = currentPage;

                Fragment nextFragment = getCurrentFragment();

                updateNextButtonDisplayedText(nextFragment);

                // Each page change is a replace that is also pushed onto the fragment back stack.
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                if (animated) {
                    if (currentPage > previousPage) {
                        transaction.setCustomAnimations(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
                    } else if (currentPage < previousPage) {
                        transaction.setCustomAnimations(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
                    }
                }

                transaction.replace(R.id.fragmentContainer, nextFragment, FRAGMENT_CONTAINER_TAG);
                transaction.addToBackStack(null);
                transaction.commit();

                // Set the title based on the current fragment
                String title = fragmentTitleMap.get(nextFragment);
                if (activity != null && title != null) {
                    activity.setTitle(title);
                }

                // Update nextButton enabled state based on whether the current page's primary button is disabled
                nextButton.setEnabled(isPrimaryButtonEnabled(currentPage));

                // Transitions that are not animated (setContent, restore, setCurrentPage with
                // animate false) never notify the listener.
                if (animated && onPageChangeListener != null) {
                    onPageChangeListener.onPageChange(getHashMapFragment(previousPage), nextFragment, previousPage, currentPage);
                }
            }
        }
    }

    /**
     * pageNumber is one-based. Values outside 1..size throw IndexOutOfBoundsException from
     * ArrayList.get, and a null map yields null.
     */
    public Fragment getHashMapFragment(int pageNumber) {
        if (fragmentTitleMap != null) {
            List<Fragment> fragments = new ArrayList<>(fragmentTitleMap.keySet());
            return fragments.get(pageNumber - 1);
        }
        return null;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.previousPage = this.previousPage;
        savedState.currentPage = this.currentPage;
        // The sets are stored on the saved state as they are; they are only serialized when the
        // state is written to a Parcel.
        savedState.disabledPages = this.disabledPages;
        savedState.disabledPrimaryButtons = this.disabledPrimaryButtons;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        this.previousPage = savedState.previousPage;
        this.currentPage = savedState.currentPage;
        this.disabledPages = savedState.disabledPages;
        this.disabledPrimaryButtons = savedState.disabledPrimaryButtons;

        // Restore the state of disabled pages
        for (int page : this.disabledPages) {
            setPageEnabled(page, false);
        }

        // Restore the state of disabled primary buttons
        for (int page : this.disabledPrimaryButtons) {
            setPrimaryButtonEnabled(page, false);
        }

        // The page is shown again without animation, so no page-change callback fires. If the map
        // is not yet set, replaceFragment does nothing.
        replaceFragment(this.previousPage, this.currentPage, false);
    }

    @Override
    public boolean isSaveEnabled() {
        // Always true, so calls to setSaveEnabled(false) have no effect on this view.
        return true;
    }

    static class SavedState extends BaseSavedState {
        int previousPage;
        int currentPage;
        HashSet<Integer> disabledPages;
        HashSet<Integer> disabledPrimaryButtons;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the same order writeToParcel writes them: previous page, current
         * page, disabled pages, disabled buttons.
         */
        private SavedState(Parcel in) {
            super(in);
            previousPage = in.readInt();
            currentPage = in.readInt();
            disabledPages = (HashSet<Integer>) in.readSerializable();
            disabledPrimaryButtons = (HashSet<Integer>) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(previousPage);
            out.writeInt(currentPage);
            out.writeSerializable(disabledPages);
            out.writeSerializable(disabledPrimaryButtons);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnNextClickListener {
        /**
         * Return false to veto moving past currentFragment.
         */
        boolean onNextClick(Fragment currentFragment);
    }

    public interface OnApplyClickListener {
        void onApplyClick();
    }

    public interface OnPageChangeListener {
        /**
         * Pages are one-based; previousFragment is looked up from the page the transition started
         * on.
         */
        void onPageChange(Fragment previousFragment, Fragment currentFragment, int previousPage, int currentPage);
    }
}
