/*
 * RecyclerView that shows up to three picked images in a three-column grid with an add tile, built
 * on SelectImageAdapter. It is the adapter's host: it supplies the Glide request manager, starts
 * drags through its ItemTouchHelper, and turns add-tile clicks and deletes into calls on the
 * load-more and delete listeners it holds. Public methods replace or append paths in the adapter
 * and then refresh the whole list, or read the current paths back in list order.
 */
package com.js.winechainfast.widget.pictures;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.js.winechainfast.application.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多文件选择器
 */

public class PicturesPreviewer extends RecyclerView implements SelectImageAdapter.AdapterHost,
        SelectImageAdapter.PictureViewHolder.ItemActionListener {

    private static final int PICK_REQUEST_CODE = 23;
    private RequestManager imageManager;//图片加载管理类
    private ItemTouchHelper itemTouchHelper;
    private SelectImageAdapter adapter;

    public PicturesPreviewer(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    public PicturesPreviewer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public PicturesPreviewer(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        // The adapter takes this view as its host, so it must exist before the touch callback,
        // which edits it as an ItemEditListener.
        adapter = new SelectImageAdapter(this);
        // Three columns match the adapter's cap of three items, so the pictures, or two pictures
        // plus the add tile, fit on one row.
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        setAdapter(adapter);
        setOverScrollMode(OVER_SCROLL_NEVER);
        PicturesPreviewerItemTouchCallback itemTouchHelperCallback = new PicturesPreviewerItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        // Attaching here lets startDrag hand holders to this helper; the callback turns long-press
        // drag off, so drags start only through startDrag.
        itemTouchHelper.attachToRecyclerView(this);
    }

    @Override
    public void onPreview(SelectImageAdapter.PictureItem item) {
    }

    /**
     * The adapter calls this after it has already removed the item and notified the grid, so the
     * listener sees a finished delete.
     */
    @Override
    public void onDelete(SelectImageAdapter.PictureItem item) {
        // The delete is ignored when no listener is set.
        if (deleteListener != null) {
            deleteListener.onDeleted(item.path);
        }
    }

    @Override
    public void onLongPress(SelectImageAdapter.PictureViewHolder viewHolder) {
    }

    @Override
    public RequestManager getImageManager() {
        // Created on first use, which is the first bind of a picture, and then reused for every
        // later load.
        if (imageManager == null) {
            imageManager = ImageLoader.with(getContext());
        }
        return imageManager;
    }

    @Override
    public void onAddClick() {
        // Reached from the add tile; with no listener set the click does nothing.
        if(loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        // Called from a picture's long press, the only way a drag starts.
        itemTouchHelper.startDrag(holder);
    }

    /**
     * 点击了删除按钮
     *
     */

    public OnDeletePicListener deleteListener;

    /**
     * 添加图片
     * @param path 图片路径
     */
    public  void addPicture(String path){
        // The adapter drops paths past its cap of three, so extra paths are ignored; the full
        // refresh also covers the add tile going away.
        adapter.addPath(path);
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加图片
     * @param picList 图片路径集合
     */
    public void addPictures(List<String> picList){
        for (String path:picList){
            adapter.addPath(path);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加图片
     * @param picArray 图片路径数组
     */
    public void addPictureArray(String[] picArray){
        for (String path:picArray){
            adapter.addPath(path);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @return  List<String> 图片的字符串集合
     */
    public List<String> getPictureList(){
        // A new list is built from the adapter's array, so changes to it do not reach the grid.
        List<String> picList = new ArrayList<>();
        for (String path:adapter.getPaths()){
            picList.add(path);
        }
        return picList;
    }
    /**
     * @return  String[] 图片的字符串数组
     */
    public String[] getPictureArray(){

        // getPaths builds a fresh array on each call, in the current list order.
        return adapter.getPaths();
    }

    /**
     * 显示图片
     * @param  pics  图片路径
     */
    public void set(String[] pics){
        // Clearing first makes this a replace; a null array throws when the loop reads it, unlike
        // the list overload.
        adapter.clear();
        for (String pic : pics) {
            adapter.addPath(pic);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示图片
     * @param  pics  图片列表
     */
    public void  set(List<String> pics){
        adapter.clear();
        // A null or empty list leaves only the add tile showing after the refresh.
        if(pics!=null){
            if(pics.size()>0){
                for (String pic : pics) {
                    adapter.addPath(pic);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除请求回调
     */
    public interface OnDeletePicListener{
        void onDeleted(String picPath);
    }

    public void setOnDeletePicListener(OnDeletePicListener deleteListener){
        this.deleteListener = deleteListener;
    }

    /**
     * 加载更多图片回调
     */
    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener listener){
        this.loadMoreListener = listener;
    }


}
