/*
 * Lazily creates a subclass-built descriptor row-action handler, passes activity results and
 * destruction on to it, and rebuilds the options menu when it asks. The handler lives in one
 * field. getDescriptorActionHandler builds it on first use, resetRowActionHandler replaces it, and
 * onDestroy releases it.
 */
package com.galderel.android.modules;

import android.content.Intent;

import com.galderel.android.BaseActivity;
import com.galderel.android.components.ActivityDataRepository;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;

public abstract class BaseActivityWithDescriptorHandling<T> extends BaseActivity implements DescriptorDefaultHandler.OnRowActionHandlerListener {

    private DescriptorDefaultHandler<T> descriptorActionHandler;

    /**
     * The field is cleared before the getter runs, so createDescriptorActionHandler is called
     * again and a new handler exists at once rather than on next use.
     */
    protected final void resetRowActionHandler() {
        descriptorActionHandler = null;
        getDescriptorActionHandler();
    }

    public DescriptorDefaultHandler<T> getDescriptorActionHandler() {
        if (descriptorActionHandler == null) {
            descriptorActionHandler = createDescriptorActionHandler();
        }
        return descriptorActionHandler;
    }

    protected abstract DescriptorDefaultHandler<T> createDescriptorActionHandler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the handler gets the stored result if there is one, the superclass the original intent
        Intent resultData = data;
        if (ActivityDataRepository.hasActivityResult()) {
            resultData = ActivityDataRepository.pickUpActivityResult();
        }

        // A result that arrives before any getter call reaches only the superclass, because no
        // handler has been built yet.
        if (descriptorActionHandler != null) {
            descriptorActionHandler.onActivityResult(requestCode, resultCode, resultData);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (descriptorActionHandler != null) {
            descriptorActionHandler.onDestroy();
            // Clearing the field after onDestroy stops the destroyed handler from being reused.
            descriptorActionHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void refreshMenuOptions() {
        // This makes the platform rebuild the options menu, so menu items reflect the handler's
        // current state.
        invalidateOptionsMenu();
    }
}
