/*
 * Room row for table "collection", keyed by the pair title and order, that can also cross an
 * Android Parcel. The protected Parcel constructor and writeToParcel move title, order, content
 * and priority in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter;

import android.arch.persistence.room.Entity;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

@Entity(tableName = "collection", primaryKeys = {"title", "order"})
public class CollectionBean implements android.os.Parcelable {

	@NonNull
	private String title = "";
	@NonNull
	private String order = "";
	private String content;
	private int priority;

	public CollectionBean() {

	}

	protected CollectionBean(Parcel in) {
		title = in.readString();
		order = in.readString();
		content = in.readString();
		priority = in.readInt();
	}

	public int getDefaultValue() {
		return 0;
	}

	public static final Creator<CollectionBean> CREATOR = new ParcelCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "title: " + title +
				", order: " + order +
				", content: " + (content == null ? null : content.substring(0, Math.min(50, content.length()))) +
				"...";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor's reads; swapping two lines on one side
		// shifts every later field.
		dest.writeString(title);
		dest.writeString(order);
		dest.writeString(content);
		dest.writeInt(priority);
	}

	static class ParcelCreator implements Parcelable.Creator<CollectionBean> {
		@Override
		public CollectionBean createFromParcel(Parcel source) {
			return new CollectionBean(source);
		}

		@Override
		public CollectionBean[] newArray(int size) {
			return new CollectionBean[size];
		}
	}
}
