/*
 * Parses a rowDescriptions block of checklist XML into per-row description elements and returns
 * the one that matches the element's current row index as its value. Parsing reads forward until
 * the closing rowDescriptions tag. Each rowDescription start tag is handed to a new child element,
 * which is stored under its inner index. initialize passes the translation listener on to every
 * row. The element always counts as filled and is never required. The report output writes one
 * child per row and forces rows hidden while the parent is hidden.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.widgets.checklist.RowDescriptionsChecklistElementView;
import com.galderel.extensions.AnyExtensions;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import utilities.Trace;

public class RowDescriptionsChecklistElement extends AbstractChecklistElement {

	/**
	 * Rows are kept in XML order, which is also the order of the report's children. A duplicate
	 * inner index replaces the earlier row but keeps that row's position.
	 */
	private final Map<Integer, RowDescriptionChecklistElement> rowDescriptionCollection;

	public RowDescriptionsChecklistElement() {
		super();
		rowDescriptionCollection = new LinkedHashMap<>(0);
	}

	@Override
	public void parseElementDescription(@NonNull final XmlPullParser parser, final String parentId) {
		// The base class reads the common attributes first. The loop then starts from the current
		// event without advancing, so an opening rowDescriptions tag is checked too; it is ignored
		// because its name is not rowDescription.
		super.parseElementDescription(parser, parentId);
		try {

			int eventType;
			boolean readEnd = false;
			// Get the tag
			eventType = parser.getEventType();
			// The loop ends only on the closing rowDescriptions tag. A parser or I/O error is
			// logged and stops parsing, and the rows read so far are kept.
			while (!readEnd) {
				switch (eventType) {
					case XmlPullParser.START_TAG: {
						if (parser.getName().equalsIgnoreCase("rowDescription")) {
							// The child's parent id joins the given parent id and this element's
							// relative id; for example "sec1" and "rd" give "sec1.rd".
							final RowDescriptionChecklistElement rowDescriptionChecklistElement = parseRowDescriptionChecklistElement(parser, parentId, getRelativeElementId());
							// Keying by inner index lets getValueFromInstance find a row directly
							// from getRowIndex.
							rowDescriptionCollection.put(rowDescriptionChecklistElement.getInnerIndex(), rowDescriptionChecklistElement);
						}
						break;
					}
					case XmlPullParser.END_TAG: {
						if (parser.getName().equalsIgnoreCase("rowDescriptions")) {
							readEnd = true;
						}
						break;
					}
					default: {
						break;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException | IOException exc) {
			Trace.e(AnyExtensions.getTAG(this), "Error parsing element's description", exc);
		}
	}

	@NonNull
	RowDescriptionChecklistElement parseRowDescriptionChecklistElement(@NonNull XmlPullParser parser, String parentId, String relativeElementId) {
		final RowDescriptionChecklistElement rowDescriptionChecklistElement = new RowDescriptionChecklistElement();
		rowDescriptionChecklistElement.parseElementDescription(parser, parentId + "." + relativeElementId);

		return rowDescriptionChecklistElement;
	}

	@Override
	@Nullable
	public String getValueFromInstance() {
		// For example, row index 2 looks up key 2. If no row has that inner index, the result is
		// null.
		final RowDescriptionChecklistElement rowDescriptionChecklistElement = rowDescriptionCollection.get(getRowIndex());
		if (rowDescriptionChecklistElement != null) {
			return rowDescriptionChecklistElement.getValueFromInstance();
		}

		return null;
	}

	@NonNull
	public Map<Integer, RowDescriptionChecklistElement> getRowDescriptionCollection() {
		// This is the live map, so changes made by callers affect this element.
		return rowDescriptionCollection;
	}

	@Override
	public void initialize() {
		super.initialize();
		for (RowDescriptionChecklistElement rowDescriptionChecklistElement : rowDescriptionCollection.values()) {
			// Rows get the listener only here, so they must already be parsed when initialize
			// runs.
			rowDescriptionChecklistElement.setOnTranslationListener(getOnTranslationListener());
		}
	}

	@Override
	public boolean isElementFilled() {
		// The element shows fixed descriptions and takes no input, so it never blocks completion.
		return true;
	}

	@Override
	public boolean isElementRequired() {
		return false;
	}

	@Override
	public RowDescriptionsChecklistElementView createElementView(@NonNull Context context) {
		return new RowDescriptionsChecklistElementView(context);
	}

	@Nullable
	@Override
	public String getJavaScriptValidValue(boolean inRegion) {
		// The script value comes from the detail label, not from the current row's description.
		return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), inRegion);
	}

	@NonNull
	@Override
	public RowDescriptionsChecklistElement cloneElement() {
		// The map is copied and each row object is cloned, so the original and the clone do not share rows.
		RowDescriptionsChecklistElement clone = new RowDescriptionsChecklistElement();
		for (Map.Entry<Integer, RowDescriptionChecklistElement> rowDescriptionChecklistElement : rowDescriptionCollection.entrySet()) {
			clone.rowDescriptionCollection.put(rowDescriptionChecklistElement.getKey(), rowDescriptionChecklistElement.getValue().cloneElement());
		}
		// Base-class state is copied onto the clone after its rows are filled in.
		cloneElement(clone);
		return clone;
	}

	@SuppressWarnings("RedundantThrows")
	@Override
	public void writeToHtmlReportData(@NotNull IStreamWriter out) throws IOException, GalderelException {
		out.beginObject();

		out.name("id").value(getRelativeElementId());
		out.name("type").value("rowDescriptions");

		final boolean isInvisibleByCondition = isInvisibleByCondition();
		out.name("isVisible").value(!isInvisibleByCondition);

		out.name("children");

		out.beginArray();
		for (RowDescriptionChecklistElement rowChecklistElement : rowDescriptionCollection.values()) {
			// A hidden parent hides every row in the output; the rows' visibility flag is restored
			// afterwards.
			final boolean wasRowInvisible = rowChecklistElement.isInvisibleByCondition();
			// For example, a hidden parent with a visible row writes the row as hidden. The
			// finally block then restores visible, even if the write throws.
			rowChecklistElement.setInvisibleByCondition(isInvisibleByCondition || wasRowInvisible);
			try {
				rowChecklistElement.writeToHtmlReportData(out);
			} finally {
				rowChecklistElement.setInvisibleByCondition(wasRowInvisible);
			}
		}
		out.endArray();

		// This writes the current row's description, or null when no row matches.
		out.name("value").value(getValueFromInstance());

		AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, out);

		out.endObject();
	}
}
