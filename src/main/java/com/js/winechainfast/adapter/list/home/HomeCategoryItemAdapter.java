/*
 * Binds a list of BannerEntity items to fixed-width cells that show an image and a name, and that
 * open the entry through BannerRouter when tapped. The adapter inflates each cell, and each
 * ViewHolder forces the width given at construction and keeps the context for image loading and
 * click handling.
 */
package com.js.winechainfast.adapter.list.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.js.library.widget.roundimageview.RoundedImageView;
import com.js.winechainfast.R;
import com.js.winechainfast.application.ImageLoader;
import com.js.winechainfast.entity.BannerEntity;
import com.js.winechainfast.util.BannerRouter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

class HomeCategoryItemAdapter extends RecyclerView.Adapter<HomeCategoryItemAdapter.ViewHolder> {

    @NotNull
    public Context context;
    /**
     * Stored as given, not copied. A null list counts as empty, and later changes to the list only
     * show after a notify call.
     */
    @Nullable
    private final List<BannerEntity> items;
    private final int itemWidth;
    private final LayoutInflater inflater;

    public HomeCategoryItemAdapter(@NotNull Context context,
                                   @Nullable List<BannerEntity> items,
                                   int itemWidth) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means RecyclerView never calls onBindViewHolder in that
        // case, so items.get there never runs on null.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_home_category_item, parent, false), itemWidth, context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private RoundedImageView icon;
        private TextView title;

        public ViewHolder(@NonNull View itemView, int itemWidth, Context context) {
            super(itemView);
            this.context = context;
            // Layout params exist here because inflate was given the parent, even with
            // attachToRoot false. Only the width is replaced; the layout's own height is kept.
            ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
            itemParams.width = itemWidth;
            itemView.setLayoutParams(itemParams);
            icon = itemView.findViewById(R.id.view_item_icon);
            title = itemView.findViewById(R.id.view_item_title);
        }

        public void bind(@Nullable BannerEntity item) {
            // Holders are recycled, so a non-null item must set VISIBLE again after an earlier
            // null entry hid the same holder with GONE.
            if (item != null) {
                ImageLoader.with(context).load(item.getImage()).into(icon);
                title.setText(item.getName());
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
            // The listener is set for null entries as well and passes the item to BannerRouter as
            // it is.
            itemView.setOnClickListener(v -> BannerRouter.INSTANCE.openBanner(context, item));
        }

    }

}
