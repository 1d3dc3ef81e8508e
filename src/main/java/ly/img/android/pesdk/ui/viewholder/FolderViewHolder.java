/*
 * Binds a folder item to a list row: the name goes to the label and content description, and the
 * row's selected state follows whether the folder is open. A static thumbnail is set at once in
 * the one-argument bindData, while any other thumbnail is built as a bitmap in createAsyncData and
 * only revealed when the two-argument bindData receives it. Clicks on the content holder dispatch
 * an item click only, since this holder tracks no selection.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class FolderViewHolder
        extends DataSourceListAdapter.DataSourceViewHolder<FolderItem, Bitmap>
        implements View.OnClickListener {
    @Nullable
    private final TextView textView;
    @Nullable
    private final ImageSourceView imageView;
    public final View contentHolder;

    @Keep
    public FolderViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.label);
        imageView = itemView.findViewById(R.id.image);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        contentHolder.setOnClickListener(this);
        receiveTouches = true;
    }

    @Override
    protected Bitmap createAsyncData(FolderItem item) {
        if (item.hasStaticThumbnail()) {
            return null;
        } else {
            // The size scales with screen density, so a uiDensity of 1.5 asks for a round(96.0) =
            // 96 pixel bitmap.
            return item.getThumbnailBitmap(Math.round(64 * uiDensity));
        }
    }

    @Override
    protected void bindData(FolderItem item) {
        itemView.setContentDescription(item.getName());
        // The open state drives the highlight here because setSelectedState does nothing for
        // folders.
        itemView.setSelected(item.isOpen());

        if (textView != null) {
            textView.setText(item.getName());
        }

        if (imageView != null) {
            if (item.hasStaticThumbnail()) {
                imageView.setAlpha(1f);
                imageView.setImageSource(item.getThumbnailSource());
            } else {
                // Hidden until the async thumbnail is bound
                imageView.setAlpha(0f);
            }
        }

    }

    @Override
    protected void bindData(FolderItem item, Bitmap bitmap) {
        // Static items already got their image in the first bind, and createAsyncData returned
        // null for them, so binding here would overwrite it.
        if (imageView != null && !item.hasStaticThumbnail()) {
            imageView.setAlpha(1f);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setSelectedState(boolean selected) {
        //No selection
    }

    @Override
    public void onClick(View view) {
        dispatchOnItemClick();
    }
}
