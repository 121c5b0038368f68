/*
 * Backs the picture grid: it keeps up to three picture items and, while below three, shows one
 * extra add tile after them. Both view types share one layout, and the holder constructor chosen
 * in onCreateViewHolder hides or shows the image, delete icon and add text. Clicks go from a
 * holder's listener into the adapter, which changes its list, notifies RecyclerView and tells the
 * host: deletes reach the host's onDelete, long presses start a drag through the host, and the add
 * tile calls onAddClick. Drag moves and removals arrive from the touch callback through
 * ItemEditListener.
 */
package com.js.winechainfast.widget.pictures;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.js.library.widget.SquareLayout;
import com.js.winechainfast.R;
import com.js.winechainfast.application.GlideImageEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 已选图片列表的适配器，末尾带一个添加按钮
 */
public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.PictureViewHolder>
        implements PicturesPreviewerItemTouchCallback.ItemEditListener {

    /**
     * Implemented by PicturesPreviewer, whose getContext comes from View; holders reach image
     * loading, drags and add clicks only through it.
     */
    public interface AdapterHost {
        RequestManager getImageManager();

        void onAddClick();

        void startDrag(RecyclerView.ViewHolder viewHolder);
        Context getContext();
    }

    private AdapterHost host;
    /**
     * Never holds more than maxCount items, because addPicture is the only place that adds.
     */
    private final List<PictureItem> pictures = new ArrayList<>();
    /**
     * The cap that decides whether the add tile is shown; getItemCount and getItemViewType both
     * compare against it.
     */
    private final int maxCount = 3;
    private final int typePicture = 0;
    private final int typeAdd = 1;
    private final int addItemCount = 1;
    public SelectImageAdapter(AdapterHost host) {
        this.host = host;
    }

    /**
     * Builds a new array in list order on every call, so callers may keep or change it.
     */
    public String[] getPaths() {
        if(pictures.size()==0 ) return  new String[0];

        String[] data = new String[pictures.size()];
        int index = 0;
        for (PictureItem item  : pictures) {
            data[index] = item.path;
            index ++;
        }
        return  data;
    }


    /**
     * 将列表中位置 a 的元素移动到位置 b
     */
    public <T> Collection<T>  moveInList(List<T> list, int a, int b){
        // size is the last valid index; a or b past it leaves the list unchanged, and both must
        // not be negative.
        int size = list.size()-1;
        if(a == b)
            return list;
        if(a>size || b>size)
            return list;
        // Moving forward: with [A,B,C,D], a=0, b=2, removing A gives [B,C,D], C is at 1, and
        // inserting after it gives [B,C,A,D], so A ends at b.
        if(a<b){
            T fromItem = list.get(a);
            T toItem = list.get(b);
            list.remove(a);
            // PictureItem has no equals of its own, so indexOf finds the same object that was at
            // b.
            int position = list.indexOf(toItem);
            list.add(position +1,fromItem);
        }else{
            // Moving back: with [A,B,C,D], a=3, b=1, removing D and inserting at 1 gives
            // [A,D,B,C].
            T fromItem = list.get(a);
            list.remove(a);
            list.add(b,fromItem);
        }

        return  list;
    }
    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the chosen constructor sets which parts are
        // visible.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pictures_previewer,parent, false);
        if(viewType == SelectImageAdapter.this.typePicture){
            return new PictureViewHolder(itemView, new PictureViewHolder.ItemActionListener() {
                @Override
                public void onDelete(PictureItem item) {
                    if(host == null) return;
                    // indexOf works by identity, so a stale item already removed gives -1 and the
                    // delete is ignored.
                    int pos = pictures.indexOf(item);
                    if(pos == -1) return;
                    pictures.remove(pos);
                    // Item count goes from n+1 to n for one removal while below the cap; going
                    // from one picture to none is refreshed whole.
                    if(pictures.size()>0){
                        notifyItemRemoved(pos);
                        // Below the cap the add tile comes back at the end.
                        if(pictures.size() == maxCount - 1) notifyItemInserted(pictures.size());
                    }else {
                        notifyDataSetChanged();


                    }
                    // The previewer hears of it too, and tells its delete listener.
                    if (host instanceof PictureViewHolder.ItemActionListener) {
                        ((PictureViewHolder.ItemActionListener) host).onDelete(item);
                    }
                }
                @Override
                public void onPreview(PictureItem item) {
                    // Every path is passed so the viewer can page through all pictures, starting
                    // at the tapped one.
                    List<LocalMedia> localMediList = new ArrayList<>();
                    for (String path : getPaths()){
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(path);
                        localMediList.add(localMedia);
                    }
                    // The host context is the activity that shows the previewer.
                    PictureSelector.create((Activity) host.getContext())
                            .themeStyle(R.style.picture_default_style)
                            // 全部移除下载按钮
                            .isNotPreviewDownload(true)
                            .imageEngine(GlideImageEngine.getInstance())
                            .openExternalPreview(pictures.indexOf(item), localMediList);
                }
                @Override
                public void onLongPress(PictureViewHolder holder) {
                    // Long press is the only drag trigger, since the touch callback turns off
                    // long-press drag.
                    if(host == null) return;

                    host.startDrag(holder);
                }
            });
        }
        else{
            // The add tile's listener only forwards to the host, which decides how pictures are
            // picked.
            return new PictureViewHolder(itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(host == null) return;
                    host.onAddClick();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {

        int size = pictures.size();
        // The add tile sits at position size only while below the cap and has nothing to bind; any
        // other position is a picture.
        if(size < maxCount && size== position) return;
        holder.bind(position, pictures.get(position), host.getImageManager());
    }





    @Override
    public void onViewRecycled(@NonNull PictureViewHolder holder) {
    }



    public void addPicture(PictureItem item) {
        // Items past the cap are dropped without notice; callers refresh the view themselves.
        if (pictures.size() < maxCount ) {
            pictures.add(item);
        }

    }

    public void addPath(String path) {
        addPicture(new PictureItem(path));
    }
    /**
     * Sends no notification, so callers must refresh after refilling.
     */
    public void clear() {
        pictures.clear();
    }

    /**
     * Compared by identity, which the delete path relies on when it looks an item up.
     */
    public static class PictureItem {
        public String path;
        public boolean selected = false;
        public PictureItem(String path) {
            this.path = path;
        }
    }

    public static ArrayList<String> toStringList(String[] photos) {
        ArrayList<String> list = new ArrayList<>(photos.length);
        Collections.addAll(list, photos);
        return list;
    }
    @Override
    public int getItemCount() {
        // 0 pictures give 1 row (add tile only), 2 give 3, and 3 give 3, since the add tile is
        // hidden at the cap.
        int actualSize = pictures.size();
        if(actualSize == maxCount) return actualSize;
        return (actualSize == 0) ? 1 : (actualSize + 1);
    }

    @Override
    public int getItemViewType(int position) {
        int size = pictures.size();
        // At the cap every row is a picture; below it the row right after the last picture is the
        // add tile.
        if(size >= maxCount){
            return typePicture;
        }else if (position==size){
            return typeAdd;
        }
        else{
            return typePicture;
        }
    }

    @Override
    public void removeAt(int position) {
        // Called from the touch callback's onSwiped; it notifies only that one row.
        pictures.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean moveItem(int from, int to) {
        // Returning false for an unchanged position sends no notification; the list changes first
        // so the moved rows bind the new data.
        if(from == to) return false;
        moveInList(pictures,from, to);
        notifyItemMoved(from, to);
        return true;
    }
    /**
     * One holder class serves both view types; the image constructor wires delete, preview and
     * long-press, and the add constructor wires only the add click.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder implements PicturesPreviewerItemTouchCallback.DraggableViewHolder{
   private ImageView contentView;
   private ImageView deleteView;

   private   TextView   addText;
   private  SquareLayout addLayout;
   private ItemActionListener listener;

   public void bind(int position, PictureItem item, RequestManager imageManager) {
        // The delete icon's tag carries the bound item; both the delete and preview clicks read it
        // from there.
        deleteView.setTag(item);
        imageManager.load(item.path).fitCenter().into(contentView);
    }
    // 用于 Image 的 ViewHolder 的构造函数
    private PictureViewHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        this.listener = listener;
        contentView = itemView.findViewById(R.id.iv_content);
        deleteView = itemView.findViewById(R.id.iv_delete);
        addText = itemView.findViewById(R.id.tv_add);
        // Sets visibility for a picture, since the shared layout also holds the add text.
        addText.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (listener != null) {
                    // A holder not yet bound has no tag, so clicks before the first bind do
                    // nothing.
                    if (tag != null && tag instanceof PictureItem) {
                        listener.onDelete((PictureItem) tag);
                    }
                }
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongPress(PictureViewHolder.this);
                }
                // Returning true consumes the long press, so no preview click follows a drag
                // start.
                return true;
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = deleteView.getTag();
                if (listener != null) {
                    if (tag != null && tag instanceof PictureItem) {
                        listener.onPreview((PictureItem) tag);
                    }
                }
            }
        });

        // Gray fill shows behind the image while it loads or when it does not fill the cell.
        contentView.setBackgroundColor(0xffdadada );

    }

    // 用于 添加图片 的 ViewHolder 的构造函数
    private PictureViewHolder(View itemView, View.OnClickListener listener) {
        // The add holder keeps a null item listener, so its image and delete handlers are never
        // set.
        super(itemView);
        contentView = itemView.findViewById(R.id.iv_content);
        deleteView = itemView.findViewById(R.id.iv_delete);
        addText = itemView.findViewById(R.id.tv_add);
        addLayout = itemView.findViewById(R.id.rl_add_photo);
        contentView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        addText.setVisibility(View.VISIBLE);

        // The whole add layout takes the click, not only the text.
        addLayout.setOnClickListener(listener);
        contentView.setBackgroundDrawable(null);
    }


    @Override
    public void onDragStart() {
        try {
            // A short 20 ms vibration marks the start of a drag; any exception is printed and the
            // drag goes on.
            Vibrator vibrator = (Vibrator) itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDragEnd() {

    }

    /**
     * Implemented by the adapter's anonymous listener and by PicturesPreviewer, which the adapter
     * calls after a delete.
     */
    interface ItemActionListener {
        void onDelete(PictureItem item);
        void onPreview(PictureItem item);
        void onLongPress(PictureViewHolder viewHolder);
    }
}

}
