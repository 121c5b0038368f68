/*
 * ItemTouchHelper callback for the picture grid that reorders items by drag and reports moves and
 * removals to an ItemEditListener. Drag is never started by long press here; a view holder asks
 * for it, and when it starts or ends, holders that implement DraggableViewHolder are told through
 * onDragStart and onDragEnd. Grid layouts allow drag in all four directions with no swipe, other
 * layouts vertical drag and horizontal swipe, though swipe is turned off overall. A swiped view
 * fades with its distance and its alpha is reset when the interaction ends.
 */
package com.js.winechainfast.widget.pictures;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片(仅用于图片)长按拖动的回调
 */
public class PicturesPreviewerItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Receives drag moves and swipe removals; SelectImageAdapter is the implementation passed in
     * by PicturesPreviewer.
     */
    private final ItemEditListener adapter;

    public PicturesPreviewerItemTouchCallback(ItemEditListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 对于 GridLayoutManager 使用 dragFlags: UP | DOWN | LEFT | RIGHT
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid cells can move sideways as well as up and down; the zero swipe flags leave no
            // swipe direction.
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN, 0);
        } else {
            // In a list, drag runs vertically and swipe horizontally in either reading direction.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 不启用长按拖动, 我们在ViewHolder中设置touch事件
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 禁止滑动移除
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 不同Type之间不许拖动排序
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter updates its data and notifies the move; returning true lets ItemTouchHelper
        // keep tracking the dragged holder at its new position.
        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any active state, drag or swipe, counts as a start; the idle state that ends an action
        // is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DraggableViewHolder) {
                ((DraggableViewHolder) viewHolder).onDragStart();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder source, int direction) {
        // Removes by the holder's current adapter position, which the adapter then notifies as one
        // removed row.
        adapter.removeAt(source.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the opacity that onChildDraw lowers during a swipe, so a recycled view does not
        // stay faded.
        viewHolder.itemView.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof DraggableViewHolder) {
            ((DraggableViewHolder) viewHolder).onDragEnd();
        }
    }

    /**
     * Opacity for a view at rest, the start point of the swipe fade.
     */
    public static final float FULL_ALPHA = 1f;

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            // The view fades linearly with distance: a drag of half the width gives alpha 0.5.
            final float alpha = FULL_ALPHA - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags and other states use the default drawing, which translates the view by dX and
            // dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    public interface ItemEditListener {
        void removeAt(int position);

        boolean moveItem(int from, int to);
    }

    /**
     * Implemented by SelectImageAdapter.PictureViewHolder, which vibrates on start and does
     * nothing on end.
     */
    public interface DraggableViewHolder {
        void onDragStart();

        void onDragEnd();
    }
}
