/*
 * Runs the screen for writing a new notice post or editing an existing one: title, body, photos
 * and a choice of whom to notify (no one, all patients, or chosen groups and patients). The view
 * widgets and the fields below hold the form state, and syncFormToPresenter copies that state into
 * the presenter before it builds, checks, uploads or publishes the post. A new post gets a draft
 * in shared preferences, rewritten every 3 seconds while the screen is resumed and restored on the
 * next open; an edited post gets no draft. The monthly notify limit and the patient groups load
 * after the view is created, which enables the notify choices and records the baseline that the
 * back handler compares against.
 */
package com.kw13.app.decorators.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.app.DLog;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.PreferencesUtils2;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.zenlenix.widget.WholeShowRV;
import com.google.gson.Gson;
import com.kw13.app.DoctorConstants;
import com.kw13.app.R;
import com.kw13.app.decorators.patient.PatientGroupMemberDecoratorTag;
import com.kw13.app.decorators.patient.PatientSelectDecorator;
import com.kw13.app.dialog.CacheDialog;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.ArticleListBean;
import com.kw13.app.model.bean.CreateDynamicsBean;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.response.GetDynamicsLimitInfo;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.widget.PhotoSelectedLayout;
import com.kw13.proxylib.StatisticProxyImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 【通知】-【发布动态】
 */
public class DynamicsEditDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId,
        Decorator.IMenuDecorator, DynamicsEditContract.View, Decorator.BackInstigator {
    //草稿保存自动保存本地的标识符key
    public static final String DYNAMICS_EDIT_SP = "DYNAMICS_EDIT_SP";
    @BindView(R.id.input_title)
    public EditText inputTitle;
    @BindView(R.id.input_content)
    public EditText inputContent;
    @BindView(R.id.grid_list_photo)
    public PhotoSelectedLayout gridListPhoto;
    @BindView(R.id.btn_notification_all)
    public RelativeLayout rlNotificationAll;
    @BindView(R.id.btn_notification_selected)
    public RelativeLayout rlNotificationSelected;
    //是否启用草稿自动保存，默认不启用
    public boolean hasDraft = false;
    /**
     * Comes from the screen argument when an existing post is edited; otherwise it stays null or
     * holds the draft read back from preferences in initData.
     */
    public CreateDynamicsBean editBean;
    /**
     * Autosave timer; startDraftSave replaces it on each resume and cancelDraftSave stops it.
     */
    public Subscription saveSubscription;
    public Gson gson = GsonUtils.getGson();
    /**
     * JSON of the post as it stood after the limit info loaded; while it is null, any back press
     * counts as a change.
     */
    public String savedSnapshot;
    /**
     * Patients chosen in the picker; ones restored from a draft or an edited post carry only their
     * id.
     */
    public ArrayList<PatientBean> selectedPatients;
    @BindView(R.id.not_notification_tag_show)
    public ImageView imgNotNotificationTag;
    @BindView(R.id.notification_all_tag_show)
    public ImageView imgNotificationAllTag;
    @BindView(R.id.notification_selected_tag_show)
    public ImageView imgNotificationSelectedTag;
    public DynamicsEditPresenterImpl presenter;
    @BindView(R.id.notification_all_text_show)
    public TextView tvNotifyAll;
    @BindView(R.id.notification_selected_text_show)
    public TextView tvNotifySome;
    @BindView(R.id.tv_add_select_patients)
    public TextView tvAddSelectPatients;
    @BindView(R.id.tv_left_time_show)
    public TextView tvLeftTime;
    @BindView(R.id.tv_selected_num_show)
    public TextView tvSelectedNum;
    /**
     * While this is 0 every notify choice, the patient picker and the group checkboxes ignore
     * input, so nothing can be chosen until the limit info arrives with a positive count.
     */
    public int remainingNotifyTimes = 0;//剩余单次通知次数

    /**
     * restoreFormState turns any other stored value into 0.
     */
    public int notifyType = 0;//0-不通知，1-全部， 2-指定

    @BindView(R.id.btn_add_select_patients)
    public LinearLayout llAddPatient;
    /**
     * Holds the group list and patient picker; shown only while notifyType is 2.
     */
    @BindView(R.id.llyLimitHolder)
    public LinearLayout limitHolder;

    @BindView(R.id.rv_group)
    public WholeShowRV rvGroup;

    public UniversalRVAdapter<GetDynamicsLimitInfo.GroupsBean> groupAdapter;
    /**
     * Comma-joined group ids with a trailing comma, e.g. "3,7," for ids 3 and 7; the comma is cut
     * before it reaches the presenter.
     */
    public String notifyGroups;
    /**
     * Patient counts in the same order as notifyGroups, e.g. "12,5," when group 3 has 12 patients
     * and group 7 has 5.
     */
    public String groupPatientCounts;
    /**
     * Maps each group id from the limit info to its patient count.
     */
    public Map<Integer, Integer> groupCountMap = new HashMap<>();
    /**
     * Group ids in the order their boxes were checked; a draft or edited post fills it from
     * notify_groups.
     */
    public ArrayList<Integer> selectedGroupIds = new ArrayList<>();
    /**
     * Time of the last publish tap, used to ignore taps less than 1000 ms apart.
     */
    public long lastClickTime = 0;


    /**
     * Chooses among three starts: a new post with no stored draft, a new post restored from the
     * stored draft, or an existing post from the argument; only the last one turns drafts off.
     */
    private void initData() {
        selectedPatients = new ArrayList<>();
        if (editBean == null) {
            //去取本地保存的草稿
            String draft = PreferencesUtils2.getSp(getActivity(), PreferencesUtils2.CACHE_NAME)
                    .getString(DYNAMICS_EDIT_SP, "");
            // hasDraft becomes true even with nothing stored, so onResume starts the autosave for
            // the new post.
            if (TextUtils.isEmpty(draft)) {
                // 默认显示不通知，草稿箱中也没有草稿
                notifyType = 0;
                imgNotNotificationTag.setSelected(true);
                hasDraft = true;
            } else {
                // The draft keeps images as strings; they are parsed back into Uris for the photo
                // grid.
                editBean = gson.fromJson(draft, CreateDynamicsBean.class);
                List<String> images = editBean.images;
                if (images != null && !images.isEmpty()) {
                    Uri[] uris = new Uri[images.size()];
                    for (int i = 0; i < images.size(); i++) {
                        uris[i] = Uri.parse(images.get(i));
                    }
                    editBean.imageUris = uris;
                }
                notifyGroups = editBean.notify_groups;
                // The presenter turns the stored group-id string into ids so the checkboxes show
                // as checked once the groups load.
                selectedGroupIds = presenter.handleStringToList(notifyGroups);
                notifyType = editBean.notify_type;
                if (CheckUtils.isAvailable(editBean.notify_patients)) {
                    for (Integer patientId : presenter.handleStringToList(editBean.notify_patients)) {
                        selectedPatients.add(new PatientBean(String.valueOf(patientId)));
                    }
                }
                // notifyType and editBean must be set before this, as restoreFormState reads both.
                restoreFormState();
                hasDraft = true;
            }
        } else {
            notifyGroups = editBean.notify_groups;
            selectedGroupIds = presenter.handleStringToList(notifyGroups);
            notifyType = editBean.notify_type;
            if (CheckUtils.isAvailable(editBean.notify_patients)) {
                for (Integer patientId : presenter.handleStringToList(editBean.notify_patients)) {
                    selectedPatients.add(new PatientBean(String.valueOf(patientId)));
                }
            }
            restoreFormState();
            // With drafts off, onBack finishes without asking and the error toast says the update
            // failed.
            hasDraft = false;
        }
    }

    /**
     * Runs after the limit info loads. A positive count with patients already chosen forces the
     * chosen-patients type; a count of 0 forces "no notify", hides the group area and greys the
     * labels, e.g. a draft saved with type 2 opened when no notifications are left comes back as
     * type 0.
     */
    private void refreshLimitUi() {
        if (remainingNotifyTimes > 0 && CheckUtils.isAvailable(selectedPatients)) {
            selectPartialNotify();
            tvSelectedNum.setText("已选" + selectedPatients.size());
        }
        tvLeftTime.setText("（本月还可通知" + remainingNotifyTimes + "次）");
        if (remainingNotifyTimes == 0) {
            resetNotifyTags();
            notifyType = 0;
            imgNotNotificationTag.setSelected(true);
            limitHolder.setVisibility(View.GONE);
            tvNotifyAll.setTextColor(ResourcesHelper.getColor(R.color.color_e5e5e5));
            tvNotifySome.setTextColor(ResourcesHelper.getColor(R.color.color_e5e5e5));
            tvAddSelectPatients.setTextColor(ResourcesHelper.getColor(R.color.color_e5e5e5));
            tvSelectedNum.setTextColor(ResourcesHelper.getColor(R.color.color_e5e5e5));
        } else {
            tvNotifyAll.setTextColor(ResourcesHelper.getColor(R.color.black));
            tvNotifySome.setTextColor(ResourcesHelper.getColor(R.color.black));
            tvAddSelectPatients.setTextColor(ResourcesHelper.getColor(R.color.color_6d7fa3));
            tvSelectedNum.setTextColor(ResourcesHelper.getColor(R.color.color_888888));
        }
    }

    /**
     * Once the upload finishes, uploadSuccess goes on to publish.
     */
    private void uploadPictures() {
        presenter.handlePictureUpload();
    }

    /**
     * Set false after a successful publish so later menu taps do nothing while the screen closes.
     */
    public boolean publishable = true;

    public void startStatistical(String eid) {
        StatisticProxyImpl.clickEvent(getActivity(), eid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_edit;
    }

    @Override
    public void inflateMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_single);
        // The single menu item serves as the publish button.
        MenuItem publish = toolbar.getMenu().findItem(R.id.menu_item_text);
        publish.setTitle("发布");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from every request are ignored here.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == KwLibConstants.RequestCode.REQUEST_IMAGE) {
            final List<Uri> result = data.
                    getParcelableArrayListExtra("select_result");
            if (result == null) return;
            // Adds only Uris not already shown, e.g. a grid of [a, b] and a result of [b, c] gives
            // [a, b, c]; the filter runs before addAll, so it compares against the grid's list.
            ArrayList<Uri> uris = new ArrayList<>(gridListPhoto.getPhotoList());
            uris.addAll(ListUtils.filter(result, uri -> !uris.contains(uri)));
            gridListPhoto.setPhotoList(uris);
            presenter.handlePictureSelected(uris);
        } else if (requestCode == KwLibConstants.RequestCode.REQUEST_PAGE) {
            // A result from request REQUEST_PAGE closes this screen and passes RESULT_OK upward.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT) {
            // The picker's list replaces the whole selection; an empty list still updates the
            // count label but leaves the notify type as it was.
            selectedPatients = data.getParcelableArrayListExtra("patients");
            tvSelectedNum.setText("已选" + selectedPatients.size());
            if (CheckUtils.isAvailable(selectedPatients)) {
                startStatistical("um_android_d_moments_notice_part_addPatient");
                selectPartialNotify();
            }
        }
    }

    /**
     * Closes at once when the form matches the snapshot. Otherwise a new post asks whether to keep
     * the draft: cancel deletes it, confirm writes the current form; an edited post just closes
     * and drops the changes. It always returns true, so the default back action never runs.
     */
    @Override
    public boolean onBack() {
        syncFormToPresenter();
        String curDraftSnapshot = gson.toJson(buildDynamicsBean());
        // savedSnapshot is only set once the limit info has loaded
        if (TextUtils.equals(savedSnapshot, curDraftSnapshot)) {
            getDecorated().finish();
        } else {
            if (hasDraft) {
                CacheDialog dialog = new CacheDialog(getActivity(),
                        getActivity().getString(R.string.save_edit_tip_notice), new CacheDialog.OnCacheListener() {
                    @Override
                    public void onCancel() {
                        clearDraft();
                        getDecorated().finish();
                    }

                    @Override
                    public void onConfirm() {
                        // Stops the timer first so no tick runs after this final write.
                        cancelDraftSave();
                        syncFormToPresenter();
                        PreferencesUtils2.getSp(getActivity(), PreferencesUtils2.CACHE_NAME)
                                .putString(DYNAMICS_EDIT_SP, gson.toJson(buildDynamicsBean()));
                        getDecorated().finish();
                    }
                });
                dialog.show();
            } else {
                getDecorated().finish();

            }
        }
        return true;
    }

    /**
     * Taps are debounced: with taps at 5000 and 5600 ms the second is dropped, and because
     * lastClickTime updates even on a dropped tap, steady fast tapping keeps being dropped. If the
     * presenter rejects the data, no loading view is shown. Local photos are uploaded before
     * publishing; otherwise it publishes at once. Always returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!publishable) return false;
        long last = lastClickTime;
        lastClickTime = System.currentTimeMillis();
        if (lastClickTime - last < 1000) return false;
        syncFormToPresenter();
        if (presenter.handleCheckArticleData()) {
            showLoading();
            if (!presenter.handleCheckLocalPic()) {
                publish();
            } else {
                uploadPictures();
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume this keeps the autosave running only while the screen is in
        // front.
        if (hasDraft) {
            cancelDraftSave();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasDraft) {
            startDraftSave();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("发布动态");
        // The presenter must exist before initData, which uses it to parse ids, and the adapter
        // must exist before loadLimitInfo, whose success handler fills it.
        editBean = (CreateDynamicsBean) getObjArgs();
        presenter = new DynamicsEditPresenterImpl(this, this);
        presenter.handleEditDynamics(editBean);
        initData();
        initGroupList();
        loadLimitInfo();
    }

    @OnClick({R.id.btn_not_notification, R.id.btn_notification_all, R.id.btn_notification_selected})
    public void selectedOnclick(View view) {
        // Ignored until the limit info reports at least one notification left.
        if (remainingNotifyTimes == 0) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_not_notification://不告知
                startStatistical("um_android_d_moments_notice_no");
                resetNotifyTags();
                notifyType = 0;
                imgNotNotificationTag.setSelected(true);

                limitHolder.setVisibility(View.GONE);
                break;

            case R.id.btn_notification_all://全部通知
                startStatistical("um_android_d_mements_notice_all");
                resetNotifyTags();
                notifyType = 1;
                imgNotificationAllTag.setSelected(true);
                limitHolder.setVisibility(View.GONE);
                break;

            case R.id.btn_notification_selected://指定通知
                startStatistical("um_android_d_moments_notice_part");
                selectPartialNotify();
                // Only the chosen-patients type shows the group and patient area; the other two
                // hide it.
                limitHolder.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void uploadSuccess() {
        publish();
    }

    private void publish() {
        presenter.handlePublish();
    }

    /**
     * isEditOld is true for an existing post, because only those run with drafts off. A new post
     * deletes its draft so the next open starts empty; the success screen opens before this one
     * closes with RESULT_OK.
     */
    @Override
    public void publishSuccess(ArticleListBean articleListBean) {
        getDecorated().hideLoading();
        boolean isEditOld = !hasDraft;
        publishable = false;

        if (hasDraft) {
            clearDraft();
        }

        NoticeSendSuccessDocorator.Companion.start(getActivity(), articleListBean, isEditOld);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        KwDataEvent.onEvent("notice_send_success", null);
    }

    @Override
    public void publishError() {
        // hasDraft is false for an edited post, so the two messages split publishing a new post
        // from updating an old one.
        if (hasDraft) {
            ToastUtils.show("发布失败！");
        } else {
            ToastUtils.show("更新失败！");
        }
        getDecorated().hideLoading();
    }

    private CreateDynamicsBean buildDynamicsBean() {
        return presenter.handleDynamicsData();
    }

    @Override
    public String getTitle() {
        return SafeValueUtils.getString(inputTitle);
    }

    @Override
    public String getContent() {
        return SafeValueUtils.getString(inputContent);
    }

    private void loadLimitInfo() {
        presenter.handleLimitInfo();
    }

    /**
     * Joins the chosen groups into two matching strings, e.g. ids [3, 7] with counts {3:12, 7:5}
     * give "3,7" and "12,5". With no group chosen the presenter gets a null group id and no
     * counts. Photos, patients and notify type are passed on every call.
     */
    private void syncFormToPresenter() {
        if (CheckUtils.isAvailable(selectedGroupIds)) {
            notifyGroups = "";
            groupPatientCounts = "";
            for (int groupId : selectedGroupIds) {
                notifyGroups = notifyGroups + groupId + ",";
                groupPatientCounts = groupPatientCounts + groupCountMap.get(groupId) + ",";
            }
            presenter.handleGroupId(notifyGroups.substring(0, notifyGroups.length() - 1));
            presenter.handleGroupPatientCount(groupPatientCounts.substring(0, groupPatientCounts.length() - 1));
        } else {
            presenter.handleGroupId(null);
        }
        presenter.handlePictureSelected((ArrayList<Uri>) gridListPhoto.getPhotoList());
        presenter.handleSelectedPatients(selectedPatients);
        presenter.handleNotifyType(notifyType);
    }

    /**
     * Syncs first so the snapshot holds the form as it is now, not what the presenter had before.
     */
    private void saveSnapshot() {
        syncFormToPresenter();
        savedSnapshot = gson.toJson(buildDynamicsBean());
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void getLimitSuccess(GetDynamicsLimitInfo info) {
        // Replaces the 0 that has blocked the notify choices until now.
        remainingNotifyTimes = info.notify_times;
        for (GetDynamicsLimitInfo.GroupsBean bean : info.groups) {
            groupCountMap.put(bean.group_id, bean.count);
        }
        groupAdapter.setData(info.groups);
        groupAdapter.notifyDataSetChanged();
        // refreshLimitUi can change notifyType, so the snapshot is taken after it; taken earlier,
        // that change alone would count as an unsaved edit on back.
        refreshLimitUi();
        saveSnapshot();
    }

    @OnClick(R.id.btn_add_select_patients)
    public void addPatient() {
        if (remainingNotifyTimes == 0) {
            return;
        }
        // Passes the current choice to the picker; the new list comes back through
        // onActivityResult.
        PatientSelectDecorator.multipleStart(getActivity(), selectedPatients);
    }

    /**
     * The adapter starts empty; getLimitSuccess fills it with the groups.
     */
    private void initGroupList() {
        rvGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupAdapter = new UniversalRVAdapter<GetDynamicsLimitInfo.GroupsBean>(getActivity(), R.layout.item_dynamics_edit_select_group) {
            @Override
            public void onBindViewHolder(final UniversalRVVH rvvh, GetDynamicsLimitInfo.GroupsBean bean, int position) {
                // Row label is the group name followed by its patient count.
                rvvh.setText(com.zenlenix.R.id.checkbox, bean.group_name+"（"+bean.count+"）");
                CheckBox view = (CheckBox) rvvh.getView(com.zenlenix.R.id.checkbox);
                // With no notifications left every box is dimmed, unchecked and not clickable,
                // whatever selectedGroupIds holds.
                if (remainingNotifyTimes > 0) {
                    rvvh.setCheck(com.zenlenix.R.id.checkbox, selectedGroupIds.contains(bean.group_id));
                    view.setAlpha(1.0f);
                    view.setClickable(true);
                } else {
                    view.setAlpha(0.3f);
                    view.setClickable(false);
                    rvvh.setCheck(com.zenlenix.R.id.checkbox, false);
                }
                int group_id = bean.group_id;
                String group_name = bean.group_name;
                // The detail icon opens the member list of this row's group.
                rvvh.setOnClickListener(R.id.ivGroupDetail, view1 -> {
                    PatientGroupMemberDecoratorTag.Companion.actionStart(getDecorated(), group_id, group_name);
                });
            }

            @Override
            public void onCreateViewHolder(UniversalRVVH rvvh, int viewType) {
                super.onCreateViewHolder(rvvh, viewType);
                // Set once per view holder; the item is looked up through the adapter at click
                // time, so a reused holder acts on the group it shows now.
                rvvh.setOnClickListener(com.zenlenix.R.id.checkbox, view -> {
                    rvvh.getItem(groupAdapter, bean -> {
                        if (((CheckBox) rvvh.getView(com.zenlenix.R.id.checkbox)).isChecked()) {
                            selectedGroupIds.add(bean.group_id);
                        } else {
                            // Removes by the position that indexOf finds, so the id is taken as a
                            // value and not as a position in the list.
                            selectedGroupIds.remove(selectedGroupIds.indexOf(bean.group_id));
                        }
                        DLog.e("jdoe", "ids.size=" + selectedGroupIds.size());
                    });
                });
                // Checking any group switches to the chosen-patients type; unchecking leaves the
                // type alone.
                rvvh.setOnCheckedChangeListener(com.zenlenix.R.id.checkbox, (buttonView, isChecked) -> {
                    if (isChecked) {
                        selectPartialNotify();
                    }
                });
            }
        };
        rvGroup.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * The three tags must show one choice at a time, so each caller clears all three before
     * marking its own.
     */
    private void resetNotifyTags() {
        imgNotNotificationTag.setSelected(false);
        imgNotificationAllTag.setSelected(false);
        imgNotificationSelectedTag.setSelected(false);
    }

    /**
     * Leaves limitHolder visibility to the caller.
     */
    private void selectPartialNotify() {
        resetNotifyTags();
        notifyType = 2;
        imgNotificationSelectedTag.setSelected(true);
    }

    private void startDraftSave() {
        // The first tick fires at once and then every 3 seconds. Each tick runs the sync and the
        // write on the main thread, and skips them once the draft was cleared. The timer runs only
        // between onResume and onPause.
        saveSubscription = Observable
                .interval(0, 3, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getActivity().runOnUiThread(() -> {
                            if (!hasDraft) return;
                            syncFormToPresenter();
                            // initData reads this same key on the next open.
                            PreferencesUtils2.getSp(getActivity(), PreferencesUtils2.CACHE_NAME)
                                    .putString(DYNAMICS_EDIT_SP, gson.toJson(buildDynamicsBean()));
                        });
                    }
                });
    }

    /**
     * Clearing hasDraft first makes pending ticks skip, stops onResume from restarting the timer,
     * and makes onBack close without asking; deleting the key means the next open finds no draft.
     */
    private void clearDraft() {
        hasDraft = false;
        cancelDraftSave();
        PreferencesUtils2.getSp(getActivity(), PreferencesUtils2.CACHE_NAME)
                .removeKey(DYNAMICS_EDIT_SP);
    }

    /**
     * Does nothing when the timer was never started or is already stopped.
     */
    private void cancelDraftSave() {
        if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
            saveSubscription.unsubscribe();
        }
    }

    /**
     * Reads editBean and the notifyType already set by the caller. Only type 2 opens the group
     * area; any value outside 0 to 2 leaves no tag selected and falls back to 0, e.g. a stored 5
     * becomes "no notify". Restored photos are also passed to the presenter so publishing includes
     * them.
     */
    private void restoreFormState() {
        ViewUtils.setText(inputTitle, editBean.title);
        ViewUtils.setText(inputContent, editBean.content);

        resetNotifyTags();
        switch (notifyType) {
            case 0:
                imgNotNotificationTag.setSelected(true);
                break;
            case 1:
                imgNotificationAllTag.setSelected(true);
                break;
            case 2:
                imgNotificationSelectedTag.setSelected(true);
                limitHolder.setVisibility(View.VISIBLE);

                break;
        }
        if (!imgNotNotificationTag.isSelected() && !imgNotificationAllTag.isSelected() && !imgNotificationSelectedTag.isSelected()) {
            imgNotNotificationTag.setSelected(true);
            notifyType = 0;
        }

        if (CheckUtils.isAvailable(editBean.imageUris)) {
            gridListPhoto.setPhotoList(Arrays.asList(editBean.imageUris));
            presenter.handlePictureSelected((ArrayList<Uri>) gridListPhoto.getPhotoList());
        }
    }


}
