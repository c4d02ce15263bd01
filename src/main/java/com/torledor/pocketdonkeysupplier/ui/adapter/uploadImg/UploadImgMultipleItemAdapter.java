/*
 * Shows a grid of upload images followed by one "add" tile until the cap is reached. Each image is
 * loaded by Glide and opens a full-screen preview when tapped. The adapter keeps a reference to
 * the caller's list and removes entries from it when a delete icon is tapped, then hands the list
 * to CustomItemClickListener. Tapping the add tile only reports onItemAddClick; the caller must
 * add the image and refresh the adapter itself.
 */
package com.torledor.pocketdonkeysupplier.ui.adapter.uploadImg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.RoundAngleImageView;

import java.util.List;

public class UploadImgMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UploadImgDto> list;
    private int indexMax;//上限个数
    private int imgResId = -1;// 添加按钮的图片，-1 时使用默认图片
    private CustomItemClickListener itemClickListener;

    /**
     * Defaults the cap to three images.
     */
    public UploadImgMultipleItemAdapter(Context mContext, List<UploadImgDto> list) {
        this(mContext, list, 3);
    }

    public UploadImgMultipleItemAdapter(Context mContext, List<UploadImgDto> list, int indexMax) {
        this.mContext = mContext;
        this.indexMax = indexMax;
        this.list = list;
    }

    public int getIndexMax() {
        return indexMax;
    }

    public void setIndexMax(int indexMax) {
        this.indexMax = indexMax;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public CustomItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(CustomItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both callbacks fire only after setItemClickListener; without a listener, delete and add taps
     * do nothing, and the list is not changed.
     */
    public interface CustomItemClickListener {
        void onItemAddClick();

        void onItemDelClick(List<UploadImgDto> listNow);
    }

    /*ItemViewHolder*/
    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView item_img;
        ImageView img_delete;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            item_img = itemView.findViewById(R.id.item_img);
            img_delete = itemView.findViewById(R.id.img_del);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_img_upload_common, parent, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItemViewHolder itemViewHolder = (ListItemViewHolder) holder;

        // Any position at or past the list size is the trailing add tile, which getItemCount only
        // adds while under the cap.
        if (position < list.size()) {
            UploadImgDto uploadImgDto = list.get(position);
            int itemType = uploadImgDto.getItemType();
            // An itemType other than the two constants loads no image and sets no preview click,
            // but still shows the delete icon.
            switch (itemType) {
                case UploadImgDto.urlImgType:
                    Glide.with(mContext).load(uploadImgDto.getImgUrl()).apply(GlideUtils.commonImgPic()).into(itemViewHolder.item_img);
                    itemViewHolder.item_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImagePreview.getInstance().setContext(mContext).setIndex(0).setImage(uploadImgDto.getImgUrl()).setShowDownButton(false).start();

                        }
                    });
                    break;
                case UploadImgDto.localImgType:
                    // Local images load and preview from the compressed path of the picked media,
                    // not its original path.
                    Glide.with(mContext).load(uploadImgDto.getImgMedia().getCompressPath()).apply(GlideUtils.commonImgPic()).into(itemViewHolder.item_img);
                    itemViewHolder.item_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImagePreview.getInstance().setContext(mContext).setIndex(0).setImage(uploadImgDto.getImgMedia().getCompressPath()).setShowDownButton(false).start();

                        }
                    });

                    break;
            }

            itemViewHolder.img_delete.setVisibility(View.VISIBLE);

            itemViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Removes the entry at the position captured when this row was bound,
                        // directly from the shared list. The adapter sends no notify call itself,
                        // so the listener must refresh the view, or later taps on this row hit
                        // stale positions.
                        list.remove(position);
                        itemClickListener.onItemDelClick(list);
                    }
                }
            });
        } else {
            // A custom add icon set through setImgResId replaces the default only when it is not
            // -1.
            itemViewHolder.item_img.setImageResource(imgResId == -1 ? R.drawable.icon_upload_images : imgResId);
            // INVISIBLE rather than GONE keeps the add tile the same size as image tiles.
            itemViewHolder.img_delete.setVisibility(View.INVISIBLE);
            itemViewHolder.item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemAddClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With indexMax 3: two images give three rows (the last is the add tile), and three images
        // give three rows with no add tile.
        return list.size() < indexMax ? list.size() + 1 : list.size();
    }
}
