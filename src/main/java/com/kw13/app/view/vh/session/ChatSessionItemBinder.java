package com.kw13.app.view.vh.session;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.view.multitype.OnClickListener;
import com.kw13.lib.view.multitype.viewbinder.ComboViewBinder;
import com.kw13.lib.view.multitype.viewbinder.CommonBaseViewBinder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds a recent-message row for item T. Each chained call adds one sub-binder and a transfer
 * that maps T to that view's value.
 */
public class ChatSessionItemBinder<T> extends ComboViewBinder<T> {

    public ChatSessionItemBinder() {
        super(com.kw13.app.R.layout.item_recent_message);
    }

    public ChatSessionItemBinder<T> avatar(final DataTransfer<Object, T> transfer) {
        addItem(new ImageViewBinder<Object>(com.kw13.app.R.id.avatar_show) {
            @Override
            public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull Object item) {
                // A String goes to ImageHelper.loadPatientAvatar. Integer resources, Bitmaps and
                // Drawables fall through to ImageViewBinder.
                if (item instanceof String) {
                    ImageHelper.loadPatientAvatar(((ImageView) holder.getView(resId)), (String) item);
                } else {
                    super.onBindViewHolder(holder, item);
                }
            }
        }, transfer);
        return this;
    }

    /**
     * Passed as the transfer by itemClick so the click binder receives the whole row item
     * unchanged.
     */
    public static <X> X identity(X o) {
        return o;
    }

    public ChatSessionItemBinder<T> name(final DataTransfer<String, T> transfer) {
        addItem(new TextViewBinder(com.kw13.lib.R.id.patient_name_show), o -> {
            String nameEx = transfer.transfer(o);
            int nameLength = nameEx.length();
            // Names longer than 10 characters keep their first 10 plus "...", so a 12-character
            // name becomes 13 characters. A null name throws at length().
            if (nameLength > 10) {
                return nameEx.substring(0, 10) + "...";
            } else {
                return nameEx;
            }
        });
        return this;
    }

    public ChatSessionItemBinder<T> tag(final DataTransfer<String, T> transfer) {
        addItem(new TextViewBinder(com.kw13.lib.R.id.tag_show), transfer);
        return this;
    }

    private Resources getAppResources() {
        return BaseApp.getInstance().getResources();
    }

    public static class TextViewBinder extends CommonBaseViewBinder<String> {
        public int resId;

        public TextViewBinder(int resId) {
            this.resId = resId;
        }

        @Override
        public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull String s) {
            holder.setText(resId, s);
        }
    }

    public static class ImageViewBinder<T> extends CommonBaseViewBinder<T> {
        public int resId;

        public ImageViewBinder(int resId) {
            this.resId = resId;
        }

        @Override
        public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull T item) {
            ImageView imageView = ((ImageView) holder.getView(resId));
            // Any other type leaves the ImageView's current image unchanged.
            if (item instanceof Integer) {
                imageView.setImageResource(((Integer) item));
            } else if (item instanceof Bitmap) {
                imageView.setImageBitmap((Bitmap) item);
            } else if (item instanceof Drawable) {
                imageView.setImageDrawable((Drawable) item);
            }
        }
    }

    public ChatSessionItemBinder<T> msgContent(final DataTransfer<String, T> transfer) {
        addItem(new TextViewBinder(com.zenlenix.R.id.content_show), transfer);
        return this;
    }

    public ChatSessionItemBinder<T> msgCount(final DataTransfer<Integer, T> transfer) {
        addItem(new CommonBaseViewBinder<Integer>(com.kw13.proxylib.R.id.count_show) {
            @Override
            public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull Integer item) {
                // Zero or negative hides the badge. 1 to 99 show the number and anything above
                // shows "99+". A null count throws when unboxed.
                if (item > 0) {
                    if (item > 99) {
                        ((TextView) holder.getView(com.kw13.proxylib.R.id.count_show)).setText("99+");
                    } else {
                        ((TextView) holder.getView(com.kw13.proxylib.R.id.count_show)).setText(String.valueOf(item));
                    }
                    holder.getView(com.kw13.proxylib.R.id.count_show).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(com.kw13.proxylib.R.id.count_show).setVisibility(View.GONE);
                }
            }
        }, transfer);
        return this;
    }

    public ChatSessionItemBinder<T> time(final DataTransfer<String, T> transfer) {
        addItem(new TextViewBinder(com.kw13.app.R.id.message_date_show), transfer);
        return this;
    }

    public ChatSessionItemBinder<T> itemClick(final OnClickListener<T> transfer) {
        // View id 0 tells ItemClickViewBinder to attach the listener to the whole row.
        addItem(new ItemClickViewBinder<>(transfer, 0), ChatSessionItemBinder::identity);
        return this;
    }

    public static class ItemClickViewBinder<T> extends CommonBaseViewBinder<T> {

        public OnClickListener<T> listener;
        public int viewId;

        public ItemClickViewBinder(OnClickListener<T> listener, int viewId) {
            super(viewId);
            this.listener = listener;
            this.viewId = viewId;
        }

        @Override
        public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull T item) {
            // A viewId of 0 means the listener goes on holder.itemView instead of a child view.
            if (viewId != 0) {
                holder.getView(viewId).setOnClickListener(v -> listener.onClick(item));
            } else {
                holder.itemView.setOnClickListener(v -> listener.onClick(item));
            }
        }
    }

    public static String getDataStr(long millisecond) {
        // Formatting with the year included means the String overload never needs to prepend one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        return getDataStr(sdf.format(new Date(millisecond)));
    }

    /**
     * Returns null when date is unavailable. Whole elapsed days >= 7 give "yyyy/MM/dd". 2 to 6
     * days give the week name when the date is in this week, otherwise the date. Anything else
     * gives "HH:mm" when interval is not 1 and the time is today, otherwise "昨天".
     */
    @Nullable
    public static String getDataStr(String date) {
        String dateStr = "昨天";
        if (CheckUtils.isAvailable(date)) {
            // 缺少年份时补上当前年份
            if (date.indexOf("/") < 4) {
                // Any first slash before index 4 counts as a missing year, including no slash at
                // all (-1).
                date = Calendar.getInstance().get(Calendar.YEAR) + "/" + date;
            }
            String chatTime = date.replace("/", "-");
            // Takes the "HH:mm" part of "yyyy-MM-dd HH:mm", which starts at index 11. Shorter
            // strings throw.
            String dataStr = chatTime.substring(11);
            Date date1 = new Date();
            Date date2 = DateUtils.getDateByFormat(chatTime, DateUtils.dateFormatYMDHM);
            // Integer division floors to whole days. A message at 23:00 yesterday seen at 01:00
            // today gives 0, and isToday then fails, so "昨天" is shown.
            long interval = (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);
            if (interval >= 7) {
                dateStr = date.substring(0, 10);
            } else if (interval > 1 && interval < 7) {
                if (DateUtils.isThisWeek(date2)) {
                    dateStr = DateUtils.getWeekNumber(date2);
                } else {
                    dateStr = date.substring(0, 10);
                }
            } else {
                if (interval != 1 && DateUtils.isToday(chatTime + ":00")) {
                    dateStr = dataStr;
                } else {
                    dateStr = "昨天";
                }
            }
        } else {
            dateStr = null;
        }
        return dateStr;
    }

    /**
     * Maps a message type to its preview text. Text, Notification and unknown types show msgBody
     * as-is. A null messageType throws in the switch.
     */
    public static String getContent(String messageType, String msgBody) {
        switch (messageType) {
            case "Text":
                return msgBody;
            case "Image":
                return "[图片]";
            case "Mixed":
                return "[问诊单]";
            case "Voice":
                return "[语音]";
            case "VideoNotAccept":
            case "VideoTime":
            case "VideoRefuse":
            case "VideoCancelPush":
            case "VideoClose":
            case "VideoConsultTip":
                return "[视频问诊]";
            case "PatientTip":
            case "DoctorTip":
                return "[系统消息]";
            case "Notification":
                return msgBody;
            default:
                return msgBody;
        }
    }
}
