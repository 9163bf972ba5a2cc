// Stand-in for OmegaRecyclerView (com.omega_r.libs.omegarecyclerview, not served by the registry
// here): the RecyclerView of the swipe-menu lists and the adapter base class their adapters extend.
package com.omega_r.libs.omegarecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class OmegaRecyclerView extends RecyclerView {

    public OmegaRecyclerView(@NonNull Context context) {
        super(context);
    }

    public OmegaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        // Every row allows a divider below it unless a subclass narrows this.
        public boolean isDividerAllowedBelow(int position) {
            return true;
        }
    }
}
