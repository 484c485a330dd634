package com.kw13.app.decorators.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.zenlenix.network.KwLifecycleObserver;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorHttp;
import com.kw13.app.decorators.RecentMessageObs;
import com.kw13.app.model.bean.Activity;
import com.kw13.app.model.bean.ActivitySummary;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.model.bean.GuideTask;
import com.kw13.app.model.bean.SocketMessageResponse;
import com.kw13.app.model.response.AllMessageSession;
import com.kw13.app.model.response.FilterMessageSession;
import com.kw13.app.model.response.FilterTagTip;
import com.kw13.app.model.response.GetRecentMessage;
import com.kw13.app.model.response.NoticeActivity;
import com.kw13.app.model.response.PatientPending;
import com.kw13.lib.databinding.KwViewModel;

import java.util.List;

import rx.Subscription;

public class MainViewModel extends KwViewModel<Object> {
    public static final String COMMON = "Common";
    public static final String CONSULTATION = "Consultation";
    public MutableLiveData<List<Activity>> activity;
    public MutableLiveData<List<ActivitySummary>> activitySummary;
    public final AllMessageSession allMessageSession;
    public Subscription applyCountSubscription;
    public int currentTabIndex;
    public MutableLiveData<Integer> currentTab;
    public MutableLiveData<DoctorBean> doctorBean;
    public MutableLiveData<String> doctorPartnerBean;
    public MutableLiveData<GuideTask> guideTask;
    public KwLifecycleObserver kwLifecycleObserve;
    public MutableLiveData<Boolean> loadPending;
    public boolean loadingMessages;
    public MutableLiveData<List<NoticeActivity>> notices;
    public MutableLiveData<String> messageFilterType = new MutableLiveData<>("All");
    public MutableLiveData<PatientPending> pendingCount = new MutableLiveData<>();
    public MutableLiveData<Integer> mUnreadCount = new MutableLiveData<>();
    public MutableLiveData<Boolean> isReplyEdit = new MutableLiveData<>(false);
    public MutableLiveData<List<GetRecentMessage.PatientsBean.SimpleMessageBean>> messageListBean = new MutableLiveData<>();
    public final FilterTagTip messageFilterTip = new FilterTagTip();
    public int messageTab = 1;
    public boolean noticeRequested = false;

    public MainViewModel() {
        MutableLiveData<List<Activity>> mutableLiveData = new MutableLiveData<>();
        this.activity = mutableLiveData;
        this.activitySummary = new MutableLiveData<>();
        this.notices = new MutableLiveData<>();
        this.loadPending = new MutableLiveData<>();
        this.guideTask = new MutableLiveData<>();
        this.currentTabIndex = 0;
        this.currentTab = new MutableLiveData<>(0);
        AllMessageSession allMessageSession = new AllMessageSession();
        this.allMessageSession = allMessageSession;
        this.loadingMessages = false;
        this.doctorBean = new MutableLiveData<>(DoctorApp.getDoctor());
        this.doctorPartnerBean = new MutableLiveData<>();
    }

    private void applyMessageSession(FilterMessageSession filterMessageSession, String category, String filterType) {
        if (filterMessageSession == null) {
            return;
        }
        updateUnreadCount(filterMessageSession);
        if (TextUtils.equals(category, CONSULTATION)) {
            this.allMessageSession.refreshMessageSession(filterMessageSession, filterType);
        }
        // only the currently selected filter is shown
        if (TextUtils.equals(filterType, this.messageFilterType.getValue())) {
            this.messageFilterTip.refreshFilterCount(filterMessageSession);
            this.messageListBean.setValue(this.allMessageSession.getMessageSession(filterType));
        }
    }

    private void requestFilteredMessages(KwLifecycleObserver kwLifecycleObserver, String filterType, String category) {
        // skip while a request is still running
        if (this.loadingMessages) {
            return;
        }
        this.loadingMessages = true;
        RecentMessageObs.getObs(this.kwLifecycleObserve, filterType, category).subscribe(new SimpleNetAction<FilterMessageSession>() {
            @Override
            public void onError(Throwable e) {
                MainViewModel.this.loadingMessages = false;
                super.onError(e);
            }

            @Override
            public void onSuccess(FilterMessageSession filterMessageSession) {
                MainViewModel.this.loadingMessages = false;
                MainViewModel.this.applyMessageSession(filterMessageSession, category, filterType);
            }
        });
    }

    private void updateUnreadCount(FilterMessageSession filterMessageSession) {
        this.mUnreadCount.postValue(filterMessageSession.getUnread_count());
    }

    public void deleteMessages(GetRecentMessage.PatientsBean.SimpleMessageBean simpleMessageBean) {
        DoctorHttp.api().messageSessionDelete(simpleMessageBean.getId()).compose(this.kwLifecycleObserve.netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onSuccess(Object obj) {
                MainViewModel.this.requestMessages(MainViewModel.this.kwLifecycleObserve);
            }
        });
    }

    public void getApplyCount(KwLifecycleObserver kwLifecycleObserver) {
        Subscription subscription = this.applyCountSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        this.applyCountSubscription = DoctorHttp.api().getPendingCount().compose(kwLifecycleObserver.netTransformer()).subscribe(new SimpleNetAction<PatientPending>() {
            @Override
            public void onSuccess(PatientPending patientPending) {
                MainViewModel.this.pendingCount.setValue(patientPending);
            }

            // failures are ignored silently
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void increase(int i) {
        MutableLiveData<Integer> mutableLiveData = this.mUnreadCount;
        mutableLiveData.postValue(SafeValueUtils.getInt(mutableLiveData) + i);
    }

    public void markGuideTaskComplete(String taskKey, String taskValue) {
        DoctorHttp.api().markGuideTask(taskKey, "FinishedClickRewardPopups", taskValue).compose(this.kwLifecycleObserve.netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void onSocketMessage(String json) {
        if (this.currentTabIndex != this.messageTab) {
            incrementUnreadCount();
            return;
        }
        GetRecentMessage.PatientsBean.SimpleMessageBean messageBean = GetRecentMessage.PatientsBean.SimpleMessageBean.build(GsonUtils.getGson().fromJson(json, SocketMessageResponse.class).getData());
        this.allMessageSession.insertMessageToSession(messageBean, "All");
        this.allMessageSession.insertMessageToSession(messageBean, "PendReply");
        String value = this.messageFilterType.getValue();
        if (CheckUtils.isAvailable(value)) {
            this.messageListBean.setValue(this.allMessageSession.getMessageSession(value));
        }
    }

    public void refreshMessages() {
        this.messageListBean.setValue(this.allMessageSession.getMessageSession(this.messageFilterType.getValue()));
    }

    public void replyIds(Integer[] ids) {
        DoctorHttp.api().replyIds(ids).compose(this.kwLifecycleObserve.netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onSuccess(Object obj) {
                MainViewModel.this.requestMessages(MainViewModel.this.kwLifecycleObserve);
            }
        });
    }

    public void requestActivity(KwLifecycleObserver kwLifecycleObserver) {
        DoctorBean doctor = DoctorApp.getDoctor();
        if (doctor == null) {
            return;
        }
        DoctorHttp.api().activity(doctor.id).compose(kwLifecycleObserver.netTransformer()).subscribe(new SimpleNetAction<List<Activity>>() {
            @Override
            public void onSuccess(List<Activity> list) {
                MainViewModel.this.activity.postValue(list);
            }
        });
    }

    public void requestActivitySummary(KwLifecycleObserver kwLifecycleObserver) {
        DoctorBean doctor = DoctorApp.getDoctor();
        if (doctor == null) {
            return;
        }
        DoctorHttp.api().activitySummaryDialog(doctor.id).compose(kwLifecycleObserver.netTransformer()).subscribe(new SimpleNetAction<List<ActivitySummary>>() {
            @Override
            public void onSuccess(List<ActivitySummary> list) {
                MainViewModel.this.activitySummary.postValue(list);
            }
        });
    }

    public void requestMessages(KwLifecycleObserver kwLifecycleObserver) {
        if (this.isReplyEdit.getValue().booleanValue()) {
            return;
        }
        String category = COMMON;
        if (this.currentTabIndex == this.messageTab) {
            category = CONSULTATION;
        }
        requestFilteredMessages(kwLifecycleObserver, this.messageFilterType.getValue(), category);
    }

    public void requestMessagesFirst() {
        requestFilteredMessages(this.kwLifecycleObserve, this.messageFilterType.getValue(), CONSULTATION);
    }

    public void requestNoticeActivity(KwLifecycleObserver kwLifecycleObserver) {
        DoctorHttp.api().getNoticeActivity().compose(kwLifecycleObserver.netTransformer()).subscribe(new SimpleNetAction<List<NoticeActivity>>() {
            @Override
            public void onSuccess(List<NoticeActivity> list) {
                MainViewModel.this.notices.postValue(list);
            }
        });
    }

    public void requestOtherNotice(KwLifecycleObserver kwLifecycleObserver) {
        if (!this.noticeRequested) {
            DoctorBean doctor = DoctorApp.getDoctor();
            if (doctor != null && !doctor.hasCertSuccess()) {
                return;
            }
            this.noticeRequested = true;
            requestNoticeActivity(kwLifecycleObserver);
            requestActivity(kwLifecycleObserver);
            requestActivitySummary(kwLifecycleObserver);
        }
    }

    public void setMessageUnRead(String sessionId, String unread, final KwLifecycleObserver kwLifecycleObserver) {
        DoctorHttp.api().setMessageUnRead(sessionId, unread).compose(kwLifecycleObserver.netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onSuccess(Object obj) {
                MainViewModel.this.requestMessages(kwLifecycleObserver);
            }
        });
    }

    public void updateDoctorInfo() {
        DoctorApp.getInstance().updateUserInfo(this.kwLifecycleObserve, () -> {
            this.doctorBean.setValue(DoctorApp.getDoctor());
            this.doctorPartnerBean.setValue(DoctorApp.getDoctor().bean);
        }, null);
    }

    public void updateMessageSessionNotify(String sessionId, String key, String value) {
        DoctorHttp.api().updateMessageSessionNotify(sessionId, key, value).compose(this.kwLifecycleObserve.netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onSuccess(Object obj) {
                MainViewModel.this.requestMessages(MainViewModel.this.kwLifecycleObserve);
            }
        });
    }

    public void updatePatientMessageNotify(String patientId, String top) {
        DoctorHttp.api().setPatientMessageTop(patientId, top).compose(this.kwLifecycleObserve.netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onSuccess(Object obj) {
                MainViewModel.this.requestMessages(MainViewModel.this.kwLifecycleObserve);
            }
        });
    }

    private void incrementUnreadCount() {
        MutableLiveData<Integer> mutableLiveData = this.mUnreadCount;
        mutableLiveData.postValue(Integer.valueOf((mutableLiveData.getValue() != null ? this.mUnreadCount.getValue().intValue() : 0) + 1));
    }
}
