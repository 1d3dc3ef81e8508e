/*
 * Container for the activity-topic module: it names DTOActivityTopic as the persistent type the
 * base container works with, and its onCreate override only delegates to the base class.
 */
package com.galderel.android.modules.act.topic;

import android.os.Bundle;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.modules.BaseModuleContainer;

public class ActivityTopicModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOActivityTopic.class;
    }
}
