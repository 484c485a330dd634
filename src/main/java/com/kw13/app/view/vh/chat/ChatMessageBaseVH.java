/*
 * Root holder for all chat rows: the constructor looks up the shared avatar, time, send-status and
 * read-status views, any of which may be absent, and holds the adapter only through a weak
 * reference. Binding is abstract; display is then driven through showAvatar, showTime,
 * showSendStatus and showReadStatus. showSendStatus must run before showReadStatus and
 * createChatMsgMenu, because both read the sendStatus it stores. The clickAble flag, changed
 * through setClickAble, gates subclass click handlers, which either open their target or show the
 * prescribing tip.
 */
package com.kw13.app.view.vh.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.utils.ToastUtils;
import com.kw13.app.R;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.view.popup.ChatMsgOptPopWindow;
import com.kw13.lib.view.popup.MsgOperationView;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 最基础的VH，封装了各类头像的操作，网络向用户展示的状态进行统一操作的方法
 */

public abstract class ChatMessageBaseVH extends RecyclerView.ViewHolder {

    /**
     * 消息发送中的三种状态
     */
    public static final int NOTHING = -1;
    /**
     * These are the values stored in sendStatus; NOTHING (-1) is also the field's starting value.
     */
    public static final int SENDING = 0;
    public static final int COMPLETED = 1;
    public static final int SENDERROR = 2;

    /**
     * Null when the row layout has no avatar_show view.
     */
    public ImageView avatarShow;

    /**
     * 用于控制头像是否可以点击，false的时候，是医生在进行opt，则不可以进入其他的页面
     */
    public boolean clickAble = true;
    /**
     * 消息发送的状态
     */
    public int sendStatus = -1;
    /**
     * Null when the layout has no send-status view; in that case showSendStatus only records the
     * status.
     */
    public ImageView sendStatusShow;
    public TextView readStatusShow;
    /**
     * When false, showReadStatus leaves the read label exactly as it was.
     */
    public boolean canShowReadStatus = true;
    public TextView timeShow;
    /**
     * A new animation is loaded each time a SENDING status is shown.
     */
    public Animation sendAnimation;
    /**
     * Held weakly so that a holder does not keep the adapter alive; getSafeAdapter resolves it
     * before each use.
     */
    public WeakReference<ChatRecyclerAdapter> adapterRef;
    public Context context;

    /**
     * This constructor leaves adapterRef, context and every view field null; getSafeAdapter
     * dereferences adapterRef, so holders built this way must not call it.
     */
    public ChatMessageBaseVH(View itemView) {
        super(itemView);
    }

    public ChatMessageBaseVH(ChatRecyclerAdapter adapter, View itemView) {
        super(itemView);
        adapterRef = new WeakReference<>(adapter);
        this.context = itemView.getContext();
        avatarShow = (ImageView) itemView.findViewById(R.id.avatar_show);
        timeShow = (TextView) itemView.findViewById(com.kw13.lib.R.id.tv_time);
        sendStatusShow = (ImageView) itemView.findViewById(R.id.send_status_show);
        readStatusShow = (TextView) itemView.findViewById(R.id.read_status_show);
        if (readStatusShow != null) {
            // The label is preset to the unread text and hidden until showReadStatus decides what
            // to show.
            readStatusShow.setText("未读");
            readStatusShow.setVisibility(View.GONE);
        }
        if (avatarShow != null) {
            avatarShow.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Clips the avatar to an oval the size of the view, so a square view shows a
                    // circle and a non-square one an ellipse.
                    outline.setOval(0 , 0, view.getWidth(), view.getHeight());

                }
            });
            avatarShow.setClipToOutline(true);
        }
    }

    public abstract void onBindViewHolder(final MessageBean message, final int position);

    /**
     * 如果子类的业务需要对点击事件进行拦截，需要调用这个方法
     *
     * @param task 点击事件回调
     */
    public void checkClickAble(Function0<Unit> task) {
        if (isClickAble()) {
            task.invoke();
        } else {
            showUnAbleClickTip();
        }
    }


    /**
     * 展示开方期间不能点击事件的提示
     */
    public void showUnAbleClickTip() {
        ToastUtils.show("你正在进行开方，暂不支持查看此类信息~");
    }

    /**
     * 展示头像，区分医生和患者
     */
    public void showAvatar(String avatar, boolean isDoctor) {
        if (isDoctor) {
            ImageHelper.loadDoctorAvatar(avatarShow, avatar);
        } else {
            ImageHelper.loadPatientAvatar(avatarShow, avatar);
        }
    }

    /**
     * 展示已读和未读的状态
     */
    public void showReadStatus(boolean isNoRead, boolean isSomeBody) {
        if (readStatusShow != null && canShowReadStatus) {
            // When isSomeBody is false, the label appears only once sendStatus is COMPLETED; for
            // example, a row in SENDING (0) or SENDERROR (2) hides it and returns. When isSomeBody
            // is true, the send status is not consulted.
            if (!isSomeBody && sendStatus != COMPLETED) {
                readStatusShow.setVisibility(View.GONE);
                return;
            }
            // Unread is shown in the darker grey #636363 and read in the lighter #A6A6A6; both
            // cases set the label VISIBLE.
            if (isNoRead) {
                readStatusShow.setVisibility(View.VISIBLE);
                readStatusShow.setText("未读");
                readStatusShow.setTextColor(Color.parseColor("#636363"));
            } else {
                readStatusShow.setText("已读");
                readStatusShow.setVisibility(View.VISIBLE);
                readStatusShow.setTextColor(Color.parseColor("#A6A6A6"));
            }
        }
    }

    /**
     * 更新是否显示已读和未读的状态
     *
     * @param canShowReadStatus 是否展示已读和未读的状态
     */
    public void updateCanShowReadStatus(boolean canShowReadStatus) {
        this.canShowReadStatus = canShowReadStatus;
    }


    /**
     * 展示条目的发送状态
     *
     * @param status   当前条目的发送状态
     * @param message  发送状态错误的时候需要点击再次发送，所以有消息体，在参数中传进来
     * @param position 当前条目的位置
     */
    public void showSendStatus(final int status, final MessageBean message, final int position, final ChatRecyclerAdapter.OnSendErrorListener onSendErrorListener) {
        // The status is stored before the null check, so showReadStatus and createChatMsgMenu
        // still see it on layouts without a status icon.
        sendStatus = status;
        if (sendStatusShow == null) {
            return;
        }
        // Removes a retry listener left by a recycled row; only the SENDERROR case installs a new
        // one.
        sendStatusShow.setOnClickListener(null);
        switch (status) {
            case SENDING:
                // Builds a linear spinner that repeats forever; it runs until a later SENDERROR or
                // COMPLETED call clears it.
                sendAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.update_loading_progressbar_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                sendAnimation.setInterpolator(interpolator);
                sendAnimation.setRepeatCount(Animation.INFINITE);
                sendStatusShow.setBackgroundResource(R.drawable.ic_loading);
                sendStatusShow.startAnimation(sendAnimation);
                sendAnimation.startNow();
                sendStatusShow.setVisibility(View.VISIBLE);
                break;
            case SENDERROR:
                // Stops any spinner left running from an earlier SENDING call before the failure
                // icon is shown.
                sendStatusShow.clearAnimation();
                sendStatusShow.setBackgroundResource(R.drawable.ic_msg_send_fail);
                sendStatusShow.setVisibility(View.VISIBLE);
                sendStatusShow.setOnClickListener(v -> {
                    //用点击时的adapterPosition，条目移除后位置可能已经变化
                    int currentPos = getAdapterPosition();
                    // A null listener leaves the failure icon visible but does nothing on tap.
                    if (onSendErrorListener != null) {
                        onSendErrorListener.onClick(currentPos, message);
                    }
                });
                break;
            case COMPLETED:
                sendStatusShow.clearAnimation();
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                sendStatusShow.setVisibility(View.INVISIBLE);
                break;
            default:
                // Any other value, NOTHING included, hides the icon but does not clear a running
                // animation.
                sendStatusShow.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isClickAble() {
        return clickAble;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public void showTime(String showTime) {
        if (timeShow != null) {
            if (showTime != null) {
                timeShow.setVisibility(View.VISIBLE);
                timeShow.setText(showTime);
            } else {
                timeShow.setVisibility(View.GONE);
            }
        }
    }


    public ChatMsgOptPopWindow createChatMsgMenu(
            Object msgBean,
            List<MsgOperationView.Item> list,
            MsgOperationView.MsgMenuItemListener listener) {
        // Delegates with showLongClickToast set to true, which the builder receives as
        // setShowRight.
        return createChatMsgMenu(true, msgBean, list, listener);
    }

    /**
     * 点击按住之后的opt视图的创建，只在发送完成或无发送状态时创建
     */
    public ChatMsgOptPopWindow createChatMsgMenu(
            boolean showLongClickToast,
            Object msgBean,
            List<MsgOperationView.Item> list,
            MsgOperationView.MsgMenuItemListener listener) {
        Context context = itemView.getContext();
        if (context == null) {
            return null;
        }
        // Only COMPLETED (1) or NOTHING (-1) get a menu; for example, status 0 or 2 returns null,
        // so callers must handle a null result.
        if (sendStatus != COMPLETED && sendStatus != NOTHING) {
            return null;
        }
        return new ChatMsgOptPopWindow.Builder(context)
                .setMessage(msgBean)
                .setMenuItemList(list)
                .setShowRight(showLongClickToast)
                .setAutoDismiss(true)
                .setMsgMenuItemListener(listener).build();
    }


    /**
     * Receives the adapter, and only while it is still reachable.
     */
    public interface Callback {
        void call(ChatRecyclerAdapter adapter);
    }

    /**
     * 对adapter的一个保护，防止内存泄漏
     *
     * @param callback 传出去一个回调来拦截非法操作
     */
    public void getSafeAdapter(Callback callback) {
        // If the adapter has been collected or the callback is null, nothing happens and no error
        // is raised.
        ChatRecyclerAdapter safeAdapter = adapterRef.get();
        if (safeAdapter != null) {
            if (callback != null) {
                callback.call(safeAdapter);
            }

        }
    }

}
