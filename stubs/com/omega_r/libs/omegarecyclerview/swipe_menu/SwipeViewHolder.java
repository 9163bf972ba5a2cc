// Stand-in for OmegaRecyclerView's swipe_menu.SwipeViewHolder (com.omega_r.libs.omegarecyclerview,
// not served by the registry here): a row whose content slides sideways by touch to uncover a menu
// on its left (swipe right) or on its right (swipe left).
package com.omega_r.libs.omegarecyclerview.swipe_menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the row content in a FrameLayout, with optional menus pinned under its start and end
 * edges. A sideways drag claims the gesture from the list once it passes the touch slop and is
 * wider than it is tall. It then slides the content, clamped between the end menu's negative width
 * and the start menu's width, and only the uncovered menu is visible. On release the row snaps
 * fully open if a menu shows past half its width, and otherwise closes over 200 ms;
 * smoothCloseMenu animates back to zero.
 */
public abstract class SwipeViewHolder extends RecyclerView.ViewHolder {

    // A menu layout id of 0 means no menu on that side.
    public SwipeViewHolder(ViewGroup parent, @LayoutRes int contentRes, @LayoutRes int swipeLeftMenuRes,
                           @LayoutRes int swipeRightMenuRes) {
        super(new SwipeMenuLayout(parent, contentRes, swipeLeftMenuRes, swipeRightMenuRes));
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public String getString(@StringRes int id) {
        return itemView.getContext().getString(id);
    }

    public void smoothCloseMenu(int duration) {
        ((SwipeMenuLayout) itemView).animateTo(0, duration);
    }

    static class SwipeMenuLayout extends FrameLayout {
        private final View content;
        private View leftMenu;
        private View rightMenu;
        private final int touchSlop;
        private float downX, downY, startOffset;
        private boolean dragging;
        private ValueAnimator animator;

        SwipeMenuLayout(ViewGroup parent, int contentRes, int leftMenuRes, int rightMenuRes) {
            super(parent.getContext());
            Context context = parent.getContext();
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            LayoutInflater inflater = LayoutInflater.from(context);
            if (leftMenuRes != 0) {
                leftMenu = addMenu(inflater.inflate(leftMenuRes, this, false), Gravity.START);
            }
            if (rightMenuRes != 0) {
                rightMenu = addMenu(inflater.inflate(rightMenuRes, this, false), Gravity.END);
            }
            content = inflater.inflate(contentRes, this, false);
            addView(content);
        }

        private View addMenu(View menu, int gravity) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu.getLayoutParams();
            params.gravity = gravity;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            menu.setVisibility(INVISIBLE);
            addView(menu, params);
            return menu;
        }

        private void setOffset(float offset) {
            float max = leftMenu == null ? 0 : leftMenu.getWidth();
            float min = rightMenu == null ? 0 : -rightMenu.getWidth();
            offset = Math.max(min, Math.min(max, offset));
            content.setTranslationX(offset);
            if (leftMenu != null) {
                leftMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            }
            if (rightMenu != null) {
                rightMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            }
        }

        void animateTo(float offset, long duration) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(content.getTranslationX(), offset);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
            animator.start();
        }

        private void startTouch(MotionEvent event) {
            if (animator != null) {
                animator.cancel();
            }
            downX = event.getX();
            downY = event.getY();
            startOffset = content.getTranslationX();
            dragging = false;
        }

        private boolean checkDragging(MotionEvent event) {
            float dx = Math.abs(event.getX() - downX);
            if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return dragging;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startTouch(event);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return checkDragging(event);
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startTouch(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (checkDragging(event)) {
                        setOffset(startOffset + event.getX() - downX);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        // A menu opened past half its width snaps open, otherwise the row closes.
                        float offset = content.getTranslationX();
                        float target = 0;
                        if (offset > 0 && offset > leftMenu.getWidth() / 2f) {
                            target = leftMenu.getWidth();
                        } else if (offset < 0 && -offset > rightMenu.getWidth() / 2f) {
                            target = -rightMenu.getWidth();
                        }
                        animateTo(target, 200);
                        dragging = false;
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
