package ly.img.android.pesdk.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.IMGLYProduct;
import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

/**
 * This viewHolder can load Dynamic and Static Thumbnails into its views.
 * The thumbnail size scales with
 * {@link DataSourceViewHolder#uiDensity}
 *
 * The label, image and content holder are looked up by the ids
 * {@link R.id#label}, {@link R.id#image} and {@link R.id#contentHolder}.
 */
@Keep
public class DefaultViewHolder extends DataSourceListAdapter.DataSourceViewHolder<AbstractItem, DefaultViewHolder.ThumbnailResult> implements View.OnClickListener {
    /**
     * Null when the layout has no R.id.label view; every use checks for null first.
     */
    @Nullable
    private final TextView textView;
    @Nullable
    private final ImageSourceView imageView;
    public final View contentHolder;
    private final Context context;

    /**
     * This is a constructor. You need to pass a itemView. Make sure you pass one with the correct
     * design and all required views.
     *
     * @param itemView the view that represents the data of one {@link AbstractItem}
     */
    @Keep
    public DefaultViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.label);
        imageView = itemView.findViewById(R.id.image);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        contentHolder.setOnClickListener(this);
        context = itemView.getContext();
    }

    /**
     * Runs off the main thread. Returns null when there is no image view or the item has a static
     * thumbnail, because bindData(AbstractItem) already set the image in those cases.
     */
    @Override
    protected ThumbnailResult createAsyncData(AbstractItem item) {
        if (imageView != null && !item.hasStaticThumbnail()) {
            ImageSource imageSource = item.getThumbnailSource();
            // Animated GIF thumbnails are only shown as drawables in the video editor
            if (imageSource != null && imageSource.getImageFormat() == ImageFileFormat.GIF && IMGLYProduct.getProductOfContext(context) == IMGLYProduct.VESDK) {
                return new ThumbnailResult(imageSource.getDrawable());
            }

            // The thumbnail edge is 64 scaled by uiDensity and rounded, e.g. 64 * 2.625 = 168
            // pixels.
            return new ThumbnailResult(item.getThumbnailBitmap(Math.round(64 * uiDensity)));
        }

        return null;
    }

    @Override
    protected void bindData(AbstractItem item) {
        itemView.setContentDescription(item.getName());

        if (textView != null) {
            textView.setText(item.getName());
        }

        if (imageView != null) {
            if (item.hasStaticThumbnail()) {
                imageView.setImageSource(item.getThumbnailSource());
            } else {
                // Clears the previous item's image so a recycled view does not show it until the
                // async result arrives.
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    protected void bindData(AbstractItem item, ThumbnailResult bitmap) {
        // A null result means bindData(AbstractItem) already set the image. A result has either a
        // bitmap or a drawable, and the bitmap wins.
        if (imageView != null && bitmap != null) {
            if (bitmap.bitmap != null) {
                imageView.setImageBitmap(bitmap.bitmap);
            } else {
                imageView.setImageDrawable(bitmap.drawable);
            }
        }
    }

    @Override
    public void setSelectedState(boolean selected) {
        contentHolder.setSelected(selected);
    }

    /**
     * Selection is dispatched before the item click.
     */
    @Override
    public void onClick(View view) {
        dispatchSelection();
        dispatchOnItemClick();
    }

    /**
     * Holds either a bitmap or a drawable, depending on which constructor built it; the other
     * field stays null.
     */
    protected static class ThumbnailResult {
        private Bitmap bitmap;
        private Drawable drawable;

        ThumbnailResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        ThumbnailResult(Drawable drawable) {
            this.drawable = drawable;
        }
    }

}
