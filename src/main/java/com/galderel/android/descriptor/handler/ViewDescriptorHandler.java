/*
 * Base row-action handler for descriptor screens that adds handling for the external ID, custom
 * user-info fields and attachments when the edited object is a DTOSyncObject. Inline edits and
 * text-input activity results write the new external ID or custom field value onto the object.
 * Clearing an attachment view erases the attachment that the UserInfo carries under eraseObject.
 * Each override also calls its DescriptorDefaultHandler counterpart, and for request codes 123 and
 * 125 onFieldValueChanged gives subclasses a last say on saving.
 */
package com.galderel.android.descriptor.handler;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.SyncObjectKPI;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.sap.fsm.R;

import java.util.ArrayList;

public class ViewDescriptorHandler<T> extends DescriptorDefaultHandler<T> {
	
	public ViewDescriptorHandler(@NonNull Context context, @NonNull OnRowActionHandlerListener handlerListener, T obj) {
		super(context, handlerListener, obj);
	}
	
	@Override
	public boolean onInlineValueChanged(@IdRes int viewId, UserInfo userInfo) {
		T dto = getReflectObject();
		if (dto != null) {
			// The new external ID is read from the UserInfo under responseObject. The superclass
			// is called afterwards whether or not this branch ran.
			if (viewId == R.id.scDescExternalId && dto instanceof DTOSyncObject) {
				String extID = userInfo.getString("responseObject");
				((DTOSyncObject) dto).setExternalId(extID);
			}
		}
		return super.onInlineValueChanged(viewId, userInfo);
	}
	
	@Override
	protected boolean onClearAction(@IdRes int viewId, UserInfo userInfo) {
		// The superclass runs first, and its result is kept unless an attachment is actually
		// erased.
		boolean consumed = super.onClearAction(viewId, userInfo);
		T dto = getReflectObject();
		if (dto != null && isCreateAttachmentViewID(viewId) && dto instanceof DTOSyncObject) {
			if (userInfo != null) {
				// If there is no eraseObject entry, the object is left unchanged and the
				// superclass result stands.
				DTOAttachment attachment = (DTOAttachment) userInfo.getInfoValue("eraseObject");
				if (attachment != null) {
					((DTOSyncObject) dto).eraseAttachment(attachment);
					consumed = true;
				}
			}
		}
		
		return consumed;
	}
	
	@Override
	protected boolean onActivityResultOk(int requestCode, int resultCode, Intent data, @IdRes int viewId, UserInfo userInfo) {
		boolean saveToLocalData = super.onActivityResultOk(requestCode, resultCode, data, viewId, userInfo);
		T dto = getReflectObject();
		if (dto != null) {
			// Only request codes 123 and 125 are handled here; any other code returns the
			// superclass result unchanged.
			if (requestCode == 123 || requestCode == 125) {
				int customUserInfoIndex;
				if (viewId == R.id.scDescExternalId) {
					if (dto instanceof DTOSyncObject) {
						String externID = DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY");
						((DTOSyncObject) dto).setExternalId(externID);
						saveToLocalData = true;
					}
				} else if ((customUserInfoIndex = getCustomerInfoGroupViewIDPosition(viewId)) >= 0) {
					if (dto instanceof DTOSyncObject) {
						String inputText = DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY");
						InlineContainer inlineContainer = ((DTOSyncObject) dto).getSyncObjectKPIs();
						if (inlineContainer != null && inlineContainer.getInline() != null) {
							ArrayList<? extends IStreamParser> list = inlineContainer.getInline();
							// When the inline list has no entry at that index, no value is written
							// and saveToLocalData keeps its earlier value.
							if (list.size() > customUserInfoIndex) {
								((SyncObjectKPI) list.get(customUserInfoIndex)).setValue(inputText);
								saveToLocalData = true;
							}
						}
					}
				}
				// This runs for both handled request codes even when no branch matched, so
				// overrides can still ask for a save.
				saveToLocalData = onFieldValueChanged(viewId, data, saveToLocalData);
			}
		}
		return saveToLocalData;
	}
	
	/**
	 * Linear scan over slots 0 to 20 that returns -1 when the ID matches none of the 21 custom
	 * user-info view IDs.
	 */
	private static int getCustomerInfoGroupViewIDPosition(int viewAbsoluteID) {
		int position = -1;
		for (int i = 0; i <= 20; i++) {
			if (viewAbsoluteID == IDescriptor.getCustomerUserInfoId(i)) {
				position = i;
				break;
			}
		}
		return position;
	}
	
	/**
	 * Same scan as above but over the attachment view IDs, reduced to whether any slot matched.
	 */
	private static boolean isCreateAttachmentViewID(int absoluteViewID) {
		int position = -1;
		for (int i = 0; i <= 20; i++) {
			if (absoluteViewID == IDescriptor.getAttachmentViewId(i)) {
				position = i;
				break;
			}
		}
		return position >= 0;
	}
	
	/**
	 * this method is called after a text input activity result has been handled
	 *
	 * @param viewID the ID of the view that spawned the external activity request
	 * @param data the data intent that can be potentially invalid
	 * @param saveToLocalData the boolean flag that belongs to the overriding class to indicate
	 * if local data persistence is required
	 */
	protected boolean onFieldValueChanged(@IdRes int viewID, Intent data, boolean saveToLocalData) {
		// The all-attachments view always asks for a save. Overrides receive the flag as computed
		// so far.
		if (viewID == R.id.generalAllAttachments) {
			saveToLocalData = true;
		}
		return saveToLocalData;
	}
	
}
