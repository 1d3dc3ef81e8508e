/*
 * Specializes the menu action for a web module: its label comes from the module's name, its type
 * is always WEB_CONTAINER, and it carries the WebModuleEntity itself. Parceling writes the base
 * fields first and then the entity, and reads them back in that same order.
 */
package com.galderel.android.entities.menuactions;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.galderel.android.entities.data.WebModuleEntity;

public class WebModuleExtraMenuAction extends ExtraMenuAction {
    /**
     * Declared here so that unparceling by this class yields a WebModuleExtraMenuAction that keeps
     * its entity, not a plain ExtraMenuAction.
     */
    public static final Creator<WebModuleExtraMenuAction> CREATOR = new Creator<WebModuleExtraMenuAction>() {
        @Override
        public WebModuleExtraMenuAction createFromParcel(Parcel in) {
            return new WebModuleExtraMenuAction(in);
        }

        @Override
        public WebModuleExtraMenuAction[] newArray(int size) {
            return new WebModuleExtraMenuAction[size];
        }
    };

    private final WebModuleEntity webModuleEntity;

    /**
     * Uses the label constructor, so visibility defaults to true and the name is taken once at
     * construction.
     */
    public WebModuleExtraMenuAction(@NonNull WebModuleEntity webModuleEntity) {
        super(
                webModuleEntity.fetchModuleName(),
                ExtraMenuActionType.WEB_CONTAINER
        );
        this.webModuleEntity = webModuleEntity;
    }

    protected WebModuleExtraMenuAction(Parcel in) {
        super(in);
        // Must come after super(in) because the base fields precede the entity in the parcel.
        webModuleEntity = in.readParcelable(WebModuleEntity.class.getClassLoader());
    }

    public WebModuleEntity getWebModuleEntity() {
        return webModuleEntity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base fields, matching the read order in the Parcel constructor.
        dest.writeParcelable(webModuleEntity, flags);
    }
}
