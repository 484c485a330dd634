/*
 * Binds a system chat message announcing a new patient, showing the name, source, creation time
 * and an avatar with rounded corners. The constructor installs an outline provider on the avatar
 * once. onBindViewHolder resets the fields, then, for content_type "json", parses the content as a
 * string-to-string map and reads the keys name, source, created_at and avatar. Only a non-null map
 * makes the card clickable, and a click opens the patient chat route with target_id as a string,
 * subject to isClickAble.
 */
package com.kw13.app.view.vh.chat;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.google.gson.reflect.TypeToken;
import com.kw13.app.model.MessageBean;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.decorator.utils.IntentUtils;

import java.util.Map;

public class SystemChatNewPatientVH extends BaseSystemChatVH {
    public TextView nameView;
    public TextView sourceView;
    public ImageView avatarView;
    public View dataLayout;
    public TextView timeView;
    public TextView titleView;

    public SystemChatNewPatientVH(ChatRecyclerAdapter adapter, View parent) {
        super(adapter, parent);
        dataLayout = parent.findViewById(R.id.data_ll);
        nameView = (TextView) parent.findViewById(R.id.tv_patient_name);
        sourceView = (TextView) parent.findViewById(com.kw13.app.R.id.tv_patient_source);
        avatarView = (ImageView) parent.findViewById(com.kw13.app.R.id.patient_avatar_show);
        timeView = (TextView) parent.findViewById(com.kw13.app.R.id.tv_patient_time);
        titleView = (TextView) parent.findViewById(com.kw13.proxylib.R.id.title_tv);
        // The outline is a round rect over the view's current width and height, with a radius of
        // DisplayUtils.dip2px(context, 10). Because getOutline reads the size each time it is
        // called, it follows layout changes.
        avatarView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(final View view, final Outline outline) {
                Context context = view.getContext();
                outline.setRoundRect(0,0,view.getWidth(),view.getHeight(), DisplayUtils.dip2px(context, 10));
            }
        });
        // Without clipping, the outline would only shape shadows and the image would still draw
        // square corners.
        avatarView.setClipToOutline(true);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        titleView.setText(bean.title);
        nameView.setText("");
        sourceView.setText("");
        timeView.setText("");
        // The avatar is loaded with a null source and the default drawable before parsing, along
        // with the cleared text and listener, so content that isn't JSON leaves the card in this
        // reset state.
        ImageHelper.loadInto(avatarView, null, com.kw13.app.R.drawable.ic_patient_default);
        dataLayout.setOnClickListener(null);
        if ("json".equals(bean.content_type)) {
            // Keys absent from the parsed map give null from get, and that null is what reaches
            // SafeValueUtils.getString and loadInto for missing fields.
            Map<String, String> map = (Map<String, String>) GsonUtils.get().toObj(bean.getContent(),new TypeToken<Map<String, String>>(){}.getType());
            if (map != null) {
                nameView.setText(SafeValueUtils.getString(map.get("name")));
                sourceView.setText(SafeValueUtils.getString(map.get("source")));
                timeView.setText(SafeValueUtils.getString(map.get("created_at")));
                ImageHelper.loadInto(avatarView, map.get("avatar"), com.kw13.app.R.drawable.ic_patient_default);
                dataLayout.setOnClickListener(view -> {
                    if (isClickAble()) {
                        SafeValueUtils.safeRun(() -> IntentUtils.gotoActivity(itemView.getContext(), "patient/chat",
                                new IntentUtils.SimpleSetArgs(String.valueOf(bean.target_id))));
                    } else {
                        showUnAbleClickTip();
                    }
                });
            }
        }
    }
}
