/*
 * Binds the fragment_splash layout, whose only exposed view is its root, so bind does no id
 * lookups and stores the same RelativeLayout object both as the private root and as the public
 * splash field.
 */
package com.solvitra.ethiopia.tracking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvitra.ethiopia.tracking.R;

/**
 * @noinspection ALL
 */
public final class FragmentSplashBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The same object as rootView, exposed publicly while rootView itself stays private.
     */
    @NonNull
    public final RelativeLayout splash;

    private FragmentSplashBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout splash) {
        this.rootView = rootView;
        this.splash = splash;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Attach is forced off so that bind receives the layout root and not the parent; the
        // attach is done by hand below.
        View root = inflater.inflate(R.layout.fragment_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSplashBinding bind(@NonNull View rootView) {
        // Without this check a null would pass through the cast below and produce a binding whose
        // fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given view is not a RelativeLayout.
        RelativeLayout splash = (RelativeLayout) rootView;

        return new FragmentSplashBinding((RelativeLayout) rootView, splash);
    }
}
