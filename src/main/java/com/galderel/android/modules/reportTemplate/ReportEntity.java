/*
 * Holds the settings of one report request: template, language, parameter map, type and time zone.
 * It can travel either through a Parcel or through Java serialization. The Parcel path writes and
 * reads the five fields in a fixed order that both sides must share.
 */
package com.galderel.android.modules.reportTemplate;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class ReportEntity implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public static final Creator<ReportEntity> CREATOR = new Creator<ReportEntity>() {
		@Override
		public ReportEntity createFromParcel(Parcel source) {
			return new ReportEntity(source);
		}

		@Override
		public ReportEntity[] newArray(int size) {
			return new ReportEntity[size];
		}
	};

	private String reportTemplate;
	private String reportLanguage;
	/**
	 * Parcelled with writeSerializable, so every value put in this map has to be serializable for
	 * parcelling to succeed.
	 */
	private HashMap<String, Object> reportParameters;
	private String reportType;
	private String reportTimeZone;

	public ReportEntity() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes: template, language, parameters, type, time
	 * zone; reordering either side shifts every later field.
	 */
	protected ReportEntity(Parcel in) {
		this.reportTemplate = in.readString();
		this.reportLanguage = in.readString();
		//noinspection unchecked
		this.reportParameters = (HashMap<String, Object>) in.readSerializable();
		this.reportType = in.readString();
		this.reportTimeZone = in.readString();
	}

	public void setReportTemplate(String reportTemplate) {
		this.reportTemplate = reportTemplate;
	}

	public String getReportLanguage() {
		return reportLanguage;
	}

	public void setReportLanguage(String reportLanguage) {
		this.reportLanguage = reportLanguage;
	}

	public HashMap<String, Object> getParameterMap() {
		return reportParameters;
	}

	public void setParameterMap(HashMap<String, Object> parameterMap) {
		this.reportParameters = parameterMap;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public void setReportTimeZone(String reportTimeZone) {
		this.reportTimeZone = reportTimeZone;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.reportTemplate);
		dest.writeString(this.reportLanguage);
		// The map is the only field written as a serialized object; the others are plain strings.
		dest.writeSerializable(this.reportParameters);
		dest.writeString(this.reportType);
        dest.writeString(this.reportTimeZone);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
}
