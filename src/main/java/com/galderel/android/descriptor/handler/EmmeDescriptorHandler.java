/*
 * Handles row actions for screens that edit a DTOEmmeInstance and adds recurrence handling on top
 * of ViewDescriptorHandler. Toggling one of the three recurrence switches flips the object's
 * recurrence flag. Picking one of the three until-dates stores the chosen instant as the
 * repeat-until value. Both paths then ask the shared BaseExpenseRepeatUntilHandler to adjust the
 * repeat-until value, and any other view ID goes to the superclass. As a Chargeable.Requester it
 * writes a charge option straight onto the edited object.
 */
package com.galderel.android.descriptor.handler;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.emme.EmmeBehavior;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.sap.fsm.R;

public abstract class EmmeDescriptorHandler<T extends DTOEmmeInstance> extends ViewDescriptorHandler<T> implements Chargeable.Requester {
	
	@NonNull
	private final BaseExpenseRepeatUntilHandler<T> repeatUntilHandler;
	@Nullable
	private final ScreenConfigValuesLoader<T> screenConfig;
	
	public EmmeDescriptorHandler(@NonNull Context context, @NonNull OnRowActionHandlerListener handlerListener, T obj, ScreenConfigValuesLoader screenConfig) {
		super(context, handlerListener, obj);
		this.screenConfig = screenConfig;
		// The repeat-until helper is built once, around the same object that is passed to super.
		repeatUntilHandler = new BaseExpenseRepeatUntilHandler<>(obj);
	}
	
	@Nullable
	protected final ScreenConfigValuesLoader<T> getScreenConfig() {
		return screenConfig;
	}
	
	@Override
	@NonNull
	public DTOEmmeInstance getDto() {
		return (DTOEmmeInstance) getReflectObject();
	}
	
	@Override
	public void updateChargeableFlag(String value) {
		// The edited object is cast to EmmeBehavior, and the null check skips the update when
		// there is no object.
		EmmeBehavior emmeBehavior = (EmmeBehavior) getReflectObject();
		if (emmeBehavior != null) {
			emmeBehavior.setChargeOption(value);
		}
	}
	
	@Override
	protected boolean onSwitchAction(@IdRes final int viewId) {
		DTOEmmeInstance dto = (DTOEmmeInstance) getReflectObject();
		boolean consumed = false;
		if (dto != null) {
			// Expense, material and mileage screens each have their own recurrence switch. All
			// three flip the flag before adjustRepeatUntil runs.
			if (viewId == R.id.expenseRecurrence || viewId == R.id.materialRecurrence || viewId == R.id.mileageRecurrence) {
				dto.setRecurrenceEnabled(!dto.isRecurrenceEnabled());
				repeatUntilHandler.adjustRepeatUntil();
				consumed = true;
			}
		}
		// An unmatched switch, or a null object, still reaches the superclass, which decides
		// whether the action is consumed.
		return consumed || super.onSwitchAction(viewId);
	}
	
	@Override
	protected boolean onPickDateAction(@IdRes int viewId, long selectedInstant) {
		DTOEmmeInstance dto = (DTOEmmeInstance) getReflectObject();
		boolean consumed;
		if ((viewId == R.id.expenseUntilDate) || viewId == R.id.materialUntilDate || viewId == R.id.mileageUntilDate) {
			dto.setRepeatUntil(selectedInstant);
			repeatUntilHandler.adjustRepeatUntil();
			consumed = true;
		} else {
			consumed = super.onPickDateAction(viewId, selectedInstant);
		}
		return consumed;
	}
	
	/**
	 * Subclasses call this to re-run the repeat-until adjustment outside the switch and
	 * date-picker paths.
	 */
	protected final void onDateChanged() {
		repeatUntilHandler.adjustRepeatUntil();
	}
}
