/*
 * Handles a repeating group of checklist elements. Template elements parsed from the series XML
 * are turned into per-index instances by createSeriesElementsSynchronous and kept in a map from
 * series index to element list. Checks for required, validation and change notification look at
 * every instance while holding the map's lock. Removing an item moves later indexes down by one
 * and stores the new item count under ".count", which isElementFilled reads back. The description
 * and display name are looked up through getValueFromTemplate, with the parsed attribute passed as
 * the fallback.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.ChecklistElementFactoryUtils;
import com.galderel.android.entities.checklist.element.series.BaseSeriesChecklistElement;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.checklist.SeriesChecklistElementView;
import com.galderel.extensions.AnyExtensions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

public class SeriesChecklistElement extends BaseSeriesChecklistElement {

	/**
	 * The end tag that stops parsing; it is also the type written to the report.
	 */
	static final String SERIES_TAG_NAME = "series";
	/**
	 * Suffix used for display-name keys. For example, series id "s1" and index 2 give
	 * "s1.2.Element".
	 */
	static final String ELEMENT_KEY = ".Element";
	static final String DESCRIPTION_KEY_DESCRIPTION = "description";
	static final String DESCRIPTION_KEY_DISPLAY_NAME = "displayName";

	private String description;
	private String displayName;

	@Override
	public void serializeElementValues(@NonNull final XmlSerializer serializer) {
		// The lock is the map object itself, the same one taken by the other methods that walk or
		// change the series.
		synchronized (getSeriesElements()) {
			for (Map.Entry<Integer, List<AbstractChecklistElement>> entry : getSeriesElements().entrySet()) {
				for (int i = 0, size = entry.getValue().size(); i < size; i++) {
					entry.getValue().get(i).serializeElement(serializer);
				}
			}
		}
	}

	@Override
	public void parseElementDescription(@NonNull final XmlPullParser parser, final String parentId) {
		super.parseElementDescription(parser, parentId);
		// The attributes are read while the parser is still on the series start tag, before it
		// advances.
		description = parser.getAttributeValue("", DESCRIPTION_KEY_DESCRIPTION);
		displayName = parser.getAttributeValue("", DESCRIPTION_KEY_DISPLAY_NAME);
		// Clearing first means parsing again does not duplicate the templates.
		getTemplateElements().clear();
		try {
			// Starting with next() keeps the series start tag itself from reaching the factory.
			int eventType = parser.next();
			boolean readingEnd = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !readingEnd) {
				switch (eventType) {
					case XmlPullParser.START_TAG: {
						final String tagName = parser.getName();
						// Tag names the factory does not know give null and are skipped.
						final AbstractChecklistElement checklistElement = ChecklistElementFactoryUtils.createChecklistElementForName(tagName);
						if (checklistElement != null) {
							checklistElement.parseElementDescription(parser, getAbsoluteId());
							checklistElement.setTagName(tagName);
							checklistElement.setSeriesElement(true);
							getTemplateElements().add(checklistElement);
						}
						break;
					}

					case XmlPullParser.END_TAG: {
						if (SERIES_TAG_NAME.equalsIgnoreCase(parser.getName())) {
							//reading is completed,go back to the main caller.
							readingEnd = true;

							// Instances are built as soon as all templates have been read.
							createSeriesElementsSynchronous();
						}
						break;
					}

					default: {
						break;
					}
				}

				// The parser is not advanced after the closing tag, so the caller receives it
				// still on the series end tag.
				if (!readingEnd) {
					eventType = parser.next();
				}
			}
		} catch (XmlPullParserException | IOException exc) {
			Trace.e(AnyExtensions.getTAG(this), "Error parsing element's description", exc);
		}

	}

	@Override
	public boolean isElementRequired() {
		// True when any instance is required or needs validation. The break only leaves the
		// current index's list; later lists are still scanned, but they cannot reset the flag.
		boolean hasRequired = false;

		// Check the series elements.
		synchronized (getSeriesElements()) {
			for (List<AbstractChecklistElement> elementList : getSeriesElements().values()) {
				if (elementList != null) {
					for (AbstractChecklistElement element : elementList) {
						if (element != null && (element.isRequired() || element.isValidationRequired())) {
							hasRequired = true;
							break;
						}
					}
				}
			}
		}

		return hasRequired;
	}

	@Override
	public boolean isValidationPassed() {
		// False as soon as any instance in any index fails validation.
		boolean validationSuccessful = true;

		synchronized (getSeriesElements()) {
			for (List<AbstractChecklistElement> elementList : getSeriesElements().values()) {
				if (elementList != null) {
					for (AbstractChecklistElement element : elementList) {
						if (element != null && !element.isValidationPassed()) {
							validationSuccessful = false;
							break;
						}
					}
				}
			}
		}

		return validationSuccessful;
	}

	@Override
	public boolean isValidationRequired() {
		boolean hasPartSelectedWithQuantityLabel = false;

		// Check the series elements.
		synchronized (getSeriesElements()) {
			for (List<AbstractChecklistElement> elementList : getSeriesElements().values()) {
				if (elementList != null) {
					for (AbstractChecklistElement element : elementList) {
						if (element != null && (element.isValidationRequired())) {
							hasPartSelectedWithQuantityLabel = true;
							break;
						}
					}
				}
			}
		}

		return hasPartSelectedWithQuantityLabel;
	}

	@Override
	public boolean isRequired() {
		// Requires a listener, a checklist instance that is not closed, an instance that requires
		// input, and visibility.
		return (getOnTranslationListener() != null) && !getOnTranslationListener().getChecklistInstance().getClosed() && isElementRequired() && !isInvisibleByCondition();
	}

	@Override
	@Nullable
	public String getDetailLabel() {
		return getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), "." + DESCRIPTION_KEY_DESCRIPTION, description);
	}

	@Override
	@NonNull
	public SeriesChecklistElement cloneElement() {
		SeriesChecklistElement clone = new SeriesChecklistElement();
		// Template and series elements are added by reference, so the clone and this element share
		// the same element objects and index lists.
		clone.getTemplateElements().addAll(getTemplateElements());
		clone.getSeriesElements().putAll(getSeriesElements());
		clone.description = this.description;
		clone.displayName = this.displayName;
		cloneElement(clone);
		return clone;
	}

	@Override
	public void notifyElementChanged(@NonNull AbstractChecklistElement changedElement) {
		// Notify the series elements.
		synchronized (getSeriesElements()) {
			for (Map.Entry<Integer, List<AbstractChecklistElement>> entry : getSeriesElements().entrySet()) {
				for (AbstractChecklistElement element : entry.getValue()) {
					element.notifyElementChanged(changedElement);
				}
			}
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		// Instances are rebuilt on initialize as well as at the end of parsing.
		createSeriesElementsSynchronous();
	}

	@Nullable
	public String getDescription() {
		return getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), "." + DESCRIPTION_KEY_DESCRIPTION, description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Nullable
	public String getDisplayName(final int index) {
		// Get the value of the element.
		final String displayName = getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId() + "." + index + ELEMENT_KEY, "." + DESCRIPTION_KEY_DISPLAY_NAME, this.displayName);
		if (JavaUtils.isNullOrEmptyString(displayName)) {
			return getLabel();
		}
		return displayName;
	}

	@NonNull
	public List<AbstractChecklistElement> getElementsAtSeriesIndex(final int seriesIndex) {
		// Returns the live list stored for that index.
		return getSeriesElements().get(seriesIndex);
	}

	public void removeSeriesItemAtIndex(int index) {
		synchronized (getSeriesElements()) {
			// With an empty map nothing is removed and the count is not rewritten.
			if (!getSeriesElements().isEmpty()) {
				final List<AbstractChecklistElement> elementList = getSeriesElements().remove(index);

				// The removed instances lose their values and are also removed from the checklist
				// instance through the listener.
				removeSeriesElements(elementList);

				if (!getSeriesElements().isEmpty()) {
					// The map is rebuilt from a copy. For example, removing index 1 from keys 0,
					// 1, 2 keeps 0 and moves 2 to 1.
					final Map<Integer, List<AbstractChecklistElement>> temp = new HashMap<>(getSeriesElements());
					getSeriesElements().clear();

					final List<Integer> keys = new ArrayList<>(temp.keySet());
					// Keys are processed in ascending order. Each key above the removed one moves
					// to key - 1, and no two keys land on the same slot.
					Collections.sort(keys);

					//Shift the items after the removed index down by one.
					for (final Integer key : keys) {
						final List<AbstractChecklistElement> entities = temp.get(key);
						if (key > index) {
							for (final AbstractChecklistElement element : entities) {
								if (getOnTranslationListener() != null) {
									// The listener moves the element's stored data to the new
									// index before the element's own index changes.
									getOnTranslationListener().switchSeries(element, key - 1);
								}

								element.setSeriesIndex(key - 1);
							}
							getSeriesElements().put(key - 1, entities);
						} else {
							getSeriesElements().put(key, entities);
						}
					}
				}
				//Update the stored count.
				setValueToInstance(".count", String.valueOf(getSeriesElements().size()));
			}
		}
	}

	@Override
	public void clearValues() {
		// Instances are dropped before the base class clears its own values.
		getSeriesElements().clear();
		super.clearValues();
	}

	void removeSeriesElements(List<AbstractChecklistElement> elementList) {
		for (final AbstractChecklistElement element : elementList) {
			// Each element is cleared before the listener removes its element and value records.
			element.clearValues();
			if (getOnTranslationListener() != null) {
				getOnTranslationListener().removeSeriesElementFromInstance(element);
				getOnTranslationListener().removeSeriesValueFromInstance(element);
			}
		}
	}

	@Override
	public boolean isError() {
		// Error when validation is required, or when a required series has no items.
		return isValidationRequired() || isRequiredFromTemplate() && createSeriesElementsSynchronous() == 0;
	}

	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	@Override
	public boolean isElementFilled() {
		boolean hasRequired = false;

		// The count is stored as text. "3" counts as filled; "0", "abc" or a missing value does
		// not.
		final String countValue = getValueFromInstance(getSeriesAbsoluteId(), ".count");

		if (JavaUtils.isNotNullNorEmptyString(countValue)) {
			try {
				int count = Integer.parseInt(countValue);
				hasRequired = count > 0;
			} catch (NumberFormatException exc) {
				// not a number: treated as not filled.
			}
		}

		return hasRequired;
	}

	@Override
	public SeriesChecklistElementView createElementView(final @NonNull Context context) {
		return new SeriesChecklistElementView(context);
	}

	@Nullable
	@Override
	public String getJavaScriptValidValue(boolean inRegion) {
		// The script value is based on the detail label.
		return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), inRegion);
	}

	@SuppressWarnings("RedundantThrows")
	@Override
	public void writeToHtmlReportData(@NotNull IStreamWriter out) throws IOException, GalderelException {
		out.beginObject();

		out.name("id").value(getRelativeElementId());
		out.name("type").value(SERIES_TAG_NAME);
		out.name("title").value(getLabel());

		final boolean isInvisibleByCondition = isInvisibleByCondition();
		out.name("isVisible").value(!isInvisibleByCondition);

		out.name("children");

		out.beginArray();

		// Instances are built before writing, so the report reflects the current items.
		createSeriesElementsSynchronous();
		for (List<AbstractChecklistElement> list : getSeriesElements().values()) {
			// Each non-empty index becomes its own nested array inside children. Empty indexes are
			// left out.
			if (!list.isEmpty()) {
				out.beginArray();
				for (AbstractChecklistElement checklistElement : list) {
					// A hidden parent hides every child, and the flag stays set on the child after
					// writing.
					checklistElement.setInvisibleByCondition(isInvisibleByCondition || checklistElement.isInvisibleByCondition());
					checklistElement.writeToHtmlReportData(out);
				}
				out.endArray();
			}
		}
		out.endArray();

		// Base fields are written before the object is closed.
		AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, out);

		out.endObject();
	}
}
