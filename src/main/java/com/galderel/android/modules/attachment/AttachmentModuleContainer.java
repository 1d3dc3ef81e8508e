/*
 * Module container for DTOAttachment records. onCreate only calls the superclass, and getDTOClass
 * names the DTO type that BaseModuleContainer works on.
 */
package com.galderel.android.modules.attachment;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.modules.BaseModuleContainer;

public class AttachmentModuleContainer extends BaseModuleContainer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOAttachment.class;
    }
}
