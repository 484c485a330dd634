/*
 * Response for the recent-message list: an unread total and a list of SimpleMessageBean rows, each
 * either a chat or a notification entry. SimpleMessageBean can also be built from a MessageBean,
 * turning its creation time into epoch seconds. It classifies a row through predicates on its
 * type, id, is_top and type_value strings. ScheduleLabel is a separate parcelable name and type
 * pair with string constants, and PatientsBean splits rows into unread and read lists.
 */
package com.kw13.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.model.MessageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetRecentMessage {

	public String active;
	public String type;
	public int unreadCount;

	/**
	 * Holds SimpleMessageBean rows directly, not a PatientsBean.
	 */
	public ArrayList<PatientsBean.SimpleMessageBean> patients;


	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public ArrayList<PatientsBean.SimpleMessageBean> getPatients() {
		return patients;
	}

	public void setPatients(ArrayList<PatientsBean.SimpleMessageBean> recent_msg) {
		this.patients = recent_msg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	@Override
	public String toString() {
		return "GetRecentMessage{" +
			"type='" + type + '\'' +
			", unreadCount=" + unreadCount +
			", patients=" + patients +
			", active='" + active + '\'' +
			'}';
	}

	/**
	 * Parcelled as name then type, read back by the constructor in the same order. The constants
	 * are fixed label strings; nothing in this class assigns them.
	 */
	public static class  ScheduleLabel implements Parcelable {
		public static final String FREE = "Free";
		public static final String COMPLETE = "Complete";

		public static final String ONLINE = "Online";
		public static final String OFFLINE = "Offline";
		public static final String VIDEO = "Video";


		public String name;
		public String type;

		public ScheduleLabel(Parcel in) {
			name = in.readString();
			type = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(type);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<ScheduleLabel> CREATOR = new Creator<ScheduleLabel>() {
			@Override
			public ScheduleLabel createFromParcel(Parcel in) {
				return new ScheduleLabel(in);
			}

			@Override
			public ScheduleLabel[] newArray(int size) {
				return new ScheduleLabel[size];
			}
		};
	}

	public static class PatientsBean {

		public List<SimpleMessageBean> unread;

		public List<SimpleMessageBean> read;

		public List<SimpleMessageBean> getRead() {
			return read;
		}

		public List<SimpleMessageBean> getUnread() {
			return unread;
		}

		public void setRead(List<SimpleMessageBean> read) {
			this.read = read;
		}

		public void setUnread(List<SimpleMessageBean> unread) {
			this.unread = unread;
		}

		@Override
		public String toString() {
			return "PatientsBean{" +
				"unread=" + unread +
				", read=" + read +
				'}';
		}

		/**
		 * Serializable, so it can be stored or passed as a Serializable; ext values and the Tag
		 * items in new_tags must themselves be serializable for that to succeed.
		 */
		public static class SimpleMessageBean implements Serializable {

			/**
			 * Values that type is compared against; every one except ITEM_TYPE_CHAT is counted by
			 * isServiceType.
			 */
			public static final String ITEM_TYPE_CHAT = "chat";


			public static final String ITEM_TYPE_SERVICE = "CustServNotification";

			public static final String ITEM_TYPE_PRIVATE_CHINESE_MEDICINE = "PersonalDoctor";

			public static final String ITEM_TYPE_NEW_PATIENT = "NewPatientNotification";

			public static final String ITEM_TYPE_OTHER_NOTIFICATION = "OtherNotification";

			public static final String ITEM_TYPE_PROFIT = "ProfitNotification";

			public static final String ITEM_TYPE_SCHEDULE = "ScheduleNotification";


			public int id;
			public int message_id;
			public String type;

			public Map<String,Object> ext;
			public String phone;
			public String name;
			public String group_name;
			public String avatar;
			public String is_top;
			public String source;
			public String message_content;
			public String current_chat_text;
			public String is_partner_new;
			public boolean can_set_unread;
			public ArrayList<String> label_text;
			public boolean is_logout;
			public String new_patient_mark;
			public long message_time;
			public String top_time;
			public String type_value;
			/**
			 * Initialised, so that a bean created with new, as in build, starts with zero unread
			 * and an empty tag list rather than null.
			 */
			public int unread_count = 0;
			public ArrayList<Tag> new_tags = new ArrayList<>();

			public boolean isItemCheck;


			public boolean isShowDeleteAgain;


			public String getAvatar() {
				return avatar;
			}

			public int getId() {
				return id;
			}

			public String getMessage_content() {
				return message_content;
			}

			public String getName() {
				return name;
			}

			public String getPhone() {
				return phone;
			}

			public String getType() {
				return type;
			}

			/**
			 * Copies patient id, avatar, name, type, content and is_top from a MessageBean, and
			 * the other fields keep their defaults. message_time is created_at parsed with
			 * DateUtils.dateFormatYMDHMS, with its millisecond value divided by 1000 to give epoch
			 * seconds; for example, 1700000000123 ms becomes 1700000000.
			 */
			public static SimpleMessageBean build(MessageBean msgBean) {
				SimpleMessageBean bean = new SimpleMessageBean();
				bean.id = msgBean.getPatient_id();
				bean.avatar = msgBean.patient_avatar;
				bean.name = msgBean.patient_name;
				bean.type = msgBean.getType();
				bean.message_content = msgBean.getContent();
				bean.is_top = msgBean.is_top;
				bean.message_time = DateUtils.getDateByFormat(msgBean.getCreated_at(), DateUtils.dateFormatYMDHMS).getTime() / 1000 ;
				return bean;
			}


			/**
			 * True only when is_top is exactly "Y"; null, empty, "N" or a lowercase "y" all give
			 * false.
			 */
			public boolean isSticky() {
				return !TextUtils.isEmpty(is_top) && TextUtils.equals(is_top, "Y");
			}

			/**
			 * Epoch seconds of top_time, parsed with the same format and divided by 1000 as in
			 * build. When StringUtils.isEmpty reports top_time as empty, the result is 0 and no
			 * parsing happens.
			 */
			public long getTopTime() {
				return StringUtils.isEmpty(top_time) ? 0 : DateUtils.getDateByFormat(top_time, DateUtils.dateFormatYMDHMS).getTime() / 1000 ;
			}



			/**
			 * A row with id 0 counts as a system alert unless its type is PersonalDoctor.
			 * Examples: OtherNotification with id 0 gives true, PersonalDoctor with id 0 gives
			 * false, and any non-zero id gives false.
			 */
			public boolean isSystemAlertType() {
				return !TextUtils.equals(type, ITEM_TYPE_PRIVATE_CHINESE_MEDICINE) && id == 0;
			}

			/**
			 * Silent only when type_value is set to something other than "Y": "N" gives true,
			 * while "Y", null or empty give false.
			 */
			public boolean isModeSilence() {
				return !TextUtils.isEmpty(type_value) && !TextUtils.equals(type_value, "Y");
			}


			/**
			 * True for the six notification type constants; "chat", null or any other value gives
			 * false, and each comparison is exact and case-sensitive.
			 */
			public boolean isServiceType() {
				return ITEM_TYPE_SERVICE.equals(type) ||
					ITEM_TYPE_PRIVATE_CHINESE_MEDICINE.equals(type) ||
					ITEM_TYPE_PROFIT.equals(type) ||
					ITEM_TYPE_SCHEDULE.equals(type) ||
					ITEM_TYPE_NEW_PATIENT.equals(type) ||
					ITEM_TYPE_OTHER_NOTIFICATION.equals(type);
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setMessage_content(String message_content) {
				this.message_content = message_content;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

			public void setType(String type) {
				this.type = type;
			}
		}
	}
}
