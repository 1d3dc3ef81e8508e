/*
 * Shows checklist templates in a recycler list, and each row shows the name, version, description,
 * tag and a favourite marker. Search can use translated name and description columns, and onCreate
 * records whether the current language supports them and whether the list was opened in single-add
 * mode. In single-add mode onCreateView fetches object data right after the base view is built. A
 * click hands the base class a new template built from the tapped row's guid. onResume refreshes
 * the list every time the fragment comes back to the foreground.
 */
package com.galderel.android.modules.checklistTemplate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.analytics.PerformanceTracker;
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.FavoriteManager;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import java.util.List;

public class ChecklistTemplateListFragment extends BaseModuleRecycleListFragment<DTOChecklistTemplate, ListLoadingData> {

    private boolean isSingle;

    public ChecklistTemplateListFragment() {
        super();
    }

    @Override
    protected String[] getSearchColumns() {
        String[] fetchedColums = {
                "name",
                "description"
        };

        // The helper can add translated columns for the two base columns, and the resulting list
        // is then converted to an array.
        List<String> result = DTOValueTranslationUtils.updateColumnsWithTranslatable(DTOChecklistTemplate.class, fetchedColums);
        return result.toArray(new String[result.size()]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag tells the base search whether translation columns can be used for the current
        // language.
        hasTranslationColumnForSearch = TranslateValueMetaDataProvider.INSTANCE.isCurrentLanguageInSupportedSet();
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // ChecklistTemplateModuleContainer.onGroupClick sets this key to TRUE when it opens a
            // category's templates.
            isSingle = userInfo.getBoolean("module_fragment_single_add");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshContent();
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOChecklistTemplate, ? extends BaseRecyclerListViewHolder<DTOChecklistTemplate>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOChecklistTemplate> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    public void onItemClicked(@Nullable DTOChecklistTemplate data, int position) {
        DTOChecklistTemplate template = null;
        if (data != null) {
            // A new template is built from the guid alone instead of passing the list row object
            // on.
            template = new DTOChecklistTemplate(data.realGuid());
        }
        // A null row passes null to the base handling.
        super.onItemClicked(template, position);
    }

    @Override
    protected Class<DTOChecklistTemplate> getDTOClass() {
        return DTOChecklistTemplate.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // isSingle is already set here, because onCreate runs before onCreateView.
        if (isSingle) {
            fetchObjectData();
        }
        return view;
    }

    @Override
    protected void onNewListLoaded() {
        super.onNewListLoaded();
        // Marks the end of loading the checklist template list
        PerformanceTracker.INSTANCE.log("performance-test-fsmcpb-143856");
    }


    @Override
    protected void setupListDivider(RecyclerView mListView) {

    }

    protected static class ViewHolder extends BaseRecyclerListViewHolder<DTOChecklistTemplate> {
        /**
         * The character limits passed to createTruncatedText; for example, a description longer
         * than 150 characters is cut to fit.
         */
        private static final int TEMPLATE_TAG_MAX_CHARS = 20;
        private static final int TEMPLATE_DESCRIPTION_MAX_CHARS = 150;
        private static final int TEMPLATE_NAME_MAX_CHARS = 128;

        private final TextView checklistTemplateNameLabel;
        private final TextView checklistTemplateVersionText;
        private final TextView checklistTemplateDescriptionText;
        private final TextView checklistTemplateRevisionText;
        private final View     checklistTemplateFavView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOChecklistTemplate> listener) {
            super(R.layout.module_checklist_template_list_item, parent, listener);
            checklistTemplateNameLabel = itemView.findViewById(R.id.name_text);
            checklistTemplateVersionText = itemView.findViewById(R.id.version_text);
            checklistTemplateDescriptionText = itemView.findViewById(R.id.description_text);
            checklistTemplateRevisionText = itemView.findViewById(R.id.revision_text);
            checklistTemplateFavView = itemView.findViewById(R.id.favourite_image);
        }

        @Override
        protected void bindObject(@NonNull DTOChecklistTemplate dto, int position) {
            checklistTemplateNameLabel.setText(JavaUtils.createTruncatedText(dto.fetchDetailDescribe(), TEMPLATE_NAME_MAX_CHARS));
            checklistTemplateNameLabel.setTag(dto.realGuid());

            checklistTemplateVersionText.setText(String.valueOf(dto.getVersion()));
            checklistTemplateDescriptionText.setText(JavaUtils.createTruncatedText(dto.getDescription(), TEMPLATE_DESCRIPTION_MAX_CHARS));
            checklistTemplateRevisionText.setText(JavaUtils.createTruncatedText(dto.getTag(), TEMPLATE_TAG_MAX_CHARS));
            // GONE removes the marker and its space for templates that are not favourites.
            checklistTemplateFavView.setVisibility(isFavIconVisible(dto) ? View.VISIBLE : View.GONE);
        }

        /**
         * Checks the FavoriteManager singleton by entity class and guid; it is protected so
         * subclasses can change the rule.
         */
        protected boolean isFavIconVisible(DTOChecklistTemplate dto) {
            return FavoriteManager.getInstance().isFavorite(DTOChecklistTemplate.class, dto.realGuid());
        }
    }
}
