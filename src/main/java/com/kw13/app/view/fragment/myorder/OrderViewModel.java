/*
 * Holds three paged lists of prescription orders (drafts, submitted orders and shared ones), each
 * order wrapped in an item view model that the UI binds to. The append methods turn server beans
 * into DraftItemVM, SubmitItemVM or SecreteItemVM and give each item the matching action object
 * kept in this class. When a bound item is tapped, the item calls its action, and the action
 * pushes the item or its bean into a private DiffLiveData for that kind of event. The host
 * subscribes to those events through the on... methods, passing a LifecycleOwner. Long clicks from
 * all three item kinds share one stream, and deletion of a shared item goes out through the public
 * deleteItem instead.
 */
package com.kw13.app.view.fragment.myorder;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zenlenix.interfaces.Callback1;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.kw13.app.model.response.GetPrescriptions2;
import com.kw13.lib.databinding.KwViewModel;
import com.kw13.lib.databinding.livedata.DiffLiveData;
import com.kw13.lib.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action2;

public class OrderViewModel extends KwViewModel<List<Object>> {
    public MutableLiveData<List<SubmitItemVM>> submitList = new MutableLiveData<>();
    public MutableLiveData<List<DraftItemVM>> draftList = new MutableLiveData<>();
    public MutableLiveData<List<SecreteItemVM>> secreteList = new MutableLiveData<>();
    /**
     * Each private stream below carries one kind of user event. The action objects fill it and the
     * matching on... registration method consumes it.
     */
    private DiffLiveData<DraftItemVM> draftDeleteList = DiffLiveData.createNoNull();
    private DiffLiveData<DraftItemVM> draftEditList = DiffLiveData.createNoNull();
    private DiffLiveData<SubmitItemVM> submitOpenAgainList = DiffLiveData.createNoNull();
    private DiffLiveData<SubmitItemVM> submitDetailList = DiffLiveData.createNoNull();
    private DiffLiveData<SubmitItemVM> submitSendPatientList = DiffLiveData.createNoNull();
    private DiffLiveData<SubmitItemVM> submitCancelList = DiffLiveData.createNoNull();
    private DiffLiveData<GetPrescriptions2.PrescriptionOrderBean> secreteDetailList = DiffLiveData.createNoNull();
    private DiffLiveData<SecreteItemVM> secreteOpenAgainList = DiffLiveData.createNoNull();
    private DiffLiveData<SecreteItemVM> secreteStateList = DiffLiveData.createNoNull();//禁止购买
    private DiffLiveData<SecreteItemVM> securePublishList = DiffLiveData.createNoNull();//发布到主页
    /**
     * Shared by the draft, submit and shared actions, so one onItemLongClick subscription receives
     * long presses from every list.
     */
    private DiffLiveData<GetPrescriptions2.PrescriptionOrderBean> itemLongClickList= DiffLiveData.createNoNull();
    /**
     * Deletion of a shared item is published here, not through a private stream with a
     * registration method, so the host observes this field directly.
     */
    public MutableLiveData<GetPrescriptions2.PrescriptionOrderBean> deleteItem = new MutableLiveData<>();

    /**
     * Draft items forward their clicks here. Tapping a draft and pressing its edit control both
     * end up in onEdit.
     */
    public IDraftAction draftAction = new IDraftAction() {
        @Override
        public void onDelete(DraftItemVM item) {
            draftDeleteList.postValue(item);
        }

        @Override
        public void onEdit(DraftItemVM item) {
            draftEditList.postValue(item);
        }

        @Override
        public void onLongClick(DraftItemVM item) {
            itemLongClickList.postValue(item.bean);
        }
    };


    /**
     * Does nothing when orderList is null. With isNewPage set, the list already shown is dropped
     * before the new page is added, so a refresh replaces the list and a later page appends to it.
     * For example, 10 shown items plus a page of 10 gives 20, or just the 10 new ones when
     * isNewPage is true.
     */
    public void appendDaftItems(List<GetPrescriptions2.PrescriptionOrderBean> orderList, boolean isNewPage) {
        if (orderList != null) {
            final List<DraftItemVM> result = ListUtils.transformEach(orderList, t -> new DraftItemVM(t, draftAction));
            List<DraftItemVM> origin = SafeValueUtils.getList(draftList);
            if (isNewPage) {
                origin.clear();
            }
            origin.addAll(result);
            draftList.setValue(origin);
        }
    }
    /**
     * Follows the same null and paging rules as appendDaftItems. Each SubmitItemVM also builds its
     * sub-order items from the bean's subPres.
     */
    public void appendSubmitItems(List<GetPrescriptions2.PrescriptionOrderBean> orderList, boolean isNewPage) {
        if (orderList != null) {
            List<SubmitItemVM> origin = SafeValueUtils.getList(submitList);
            if (isNewPage) {
                origin.clear();
            }
            origin.addAll(ListUtils.transformEach(orderList, t -> new SubmitItemVM(t, submitAction)));
            submitList.setValue(origin);
        }
    }

    /**
     * Follows the same null and paging rules as the other append methods, and also ties each
     * item's isAllow to secreteStateList.
     */
    public void appendSharedItems(List<GetPrescriptions2.PrescriptionOrderBean> orderList, boolean isNewPage) {
        if (orderList != null) {
            List<SecreteItemVM> origin = SafeValueUtils.getList(secreteList);
            if (isNewPage) {
                origin.clear();
            }
            origin.addAll(ListUtils.transformEach(orderList, t -> {
                SecreteItemVM vm = new SecreteItemVM(t, secreteAction);
                // observeForever needs no lifecycle and is never removed in this class. After this
                // point, every change to isAllow, whether from toggleAllowPurchase or
                // resetStateShow, republishes this item to secreteStateList.
                vm.isAllow.observeForever(it->{
                    secreteStateList.postValue(vm);
                });
                return vm;
            }));
            secreteList.setValue(origin);
        }
    }


    /**
     * Hands the host the bean rather than the item view model. The other registration methods for
     * drafts, submitted orders and shared reopen do the same.
     */
    public void onDelete(LifecycleOwner lifecycleOwner, Callback1<GetPrescriptions2.PrescriptionOrderBean> call) {
        draftDeleteList.observe(lifecycleOwner, it -> call.call(it.bean));
    }

    public void onEdit(LifecycleOwner lifecycleOwner, Callback1<GetPrescriptions2.PrescriptionOrderBean> call) {
        draftEditList.observe(lifecycleOwner, it -> call.call(it.bean));
    }

    public void delete(GetPrescriptions2.PrescriptionOrderBean bean){
        //默认不删除，请重写这个方法
    }

    /**
     * Submitted order items forward their button and long-press events here.
     */
    public ISubmitAction submitAction = new ISubmitAction() {
        @Override
        public void onOpenAgain(SubmitItemVM item) {
            submitOpenAgainList.postValue(item);
        }

        @Override
        public void onShowDetail(SubmitItemVM item) {
            submitDetailList.postValue(item);
        }

        @Override
        public void onShareSendPatient(SubmitItemVM item) {
            submitSendPatientList.postValue(item);
        }

        @Override
        public void onCancel(SubmitItemVM item) {
            // Unlike the other handlers, this uses setValue instead of postValue, so a cancel is
            // delivered synchronously to observers of submitCancelList.
            submitCancelList.setValue(item);
        }

        @Override
        public void onLongClick(SubmitItemVM item) {
            itemLongClickList.postValue(item.bean);
        }
    };


    public void onOpenAgain(LifecycleOwner lifecycleOwner, Callback1<GetPrescriptions2.PrescriptionOrderBean> call) {
        submitOpenAgainList.observe(lifecycleOwner, item -> {
            call.call(item.bean);
        });
    }

    public void onSubmitSendPatient(LifecycleOwner lifecycleOwner, Callback1<GetPrescriptions2.PrescriptionOrderBean> call) {
        submitSendPatientList.observe(lifecycleOwner, item -> {
            call.call(item.bean);
        });
    }

    public void onSubmitCancel(LifecycleOwner lifecycleOwner, Callback1<GetPrescriptions2.PrescriptionOrderBean> call) {
        submitCancelList.observe(lifecycleOwner, item -> {
            call.call(item.bean);
        });
    }

    /**
     * Unlike most registrations, this one passes the whole SubmitItemVM, so the host also gets
     * isSub and subOrderList.
     */
    public void onShowSubmitDetail(LifecycleOwner lifecycleOwner, Callback1<SubmitItemVM> call) {
        submitDetailList.observe(lifecycleOwner, call::call);
    }

    /**
     * The Boolean is read from isAllow when the event is delivered, so the callback sees the value
     * that toggleAllowPurchase has just set.
     */
    public void onSecreteStateChange(LifecycleOwner lifecycleOwner, Action2<SecreteItemVM, Boolean> call) {
        secreteStateList.observe(lifecycleOwner, it->{
            call.call(it, SafeValueUtils.getBool(it.isAllow));
        });
    }

    /**
     * Passes penddingPublish, the state the user has asked for. isPublish still holds the state
     * currently shown.
     */
    public void onPublishStateChange(LifecycleOwner lifecycleOwner, Action2<SecreteItemVM, Boolean> call) {
        securePublishList.observe(lifecycleOwner, it->{
            call.call(it, it.penddingPublish);
        });
    }

    public void onShowDetail(LifecycleOwner lifecycleOwner, Callback1<GetPrescriptions2.PrescriptionOrderBean> call) {
        secreteDetailList.observe(lifecycleOwner, call::call);
    }

    public void onShareOpenAgain(LifecycleOwner lifecycleOwner, Callback1<GetPrescriptions2.PrescriptionOrderBean> call) {
        secreteOpenAgainList.observe(lifecycleOwner, it->{
            call.call(it.bean);
        });
    }

    public void onItemLongClick(LifecycleOwner lifecycleOwner, Callback1<GetPrescriptions2.PrescriptionOrderBean> call) {
        itemLongClickList.observe(lifecycleOwner, call::call);
    }

    /**
     * Shared items forward their events here. onShowDetail and onDelete publish the bean, while
     * the others publish the item itself.
     */
    public ISecreteAction secreteAction = new ISecreteAction() {
        @Override
        public void onOpenAgain(SecreteItemVM item) {
            secreteOpenAgainList.postValue(item);
        }

        @Override
        public void onShowDetail(SecreteItemVM item) {
            secreteDetailList.postValue(item.bean);
        }

        @Override
        public void onPublishToHomepage(SecreteItemVM item) {
            securePublishList.postValue(item);
        }

        @Override
        public void onDelete(SecreteItemVM item) {
            deleteItem.postValue(item.bean);
        }

        @Override
        public void onLongClick(SecreteItemVM item) {
            itemLongClickList.postValue(item.bean);
        }
    };

    /**
     * Base of the three item view models. bean is set by every subclass constructor and must be
     * non-null before any getter runs.
     */
    public static class BaseOrdeItemVM {
        public GetPrescriptions2.PrescriptionOrderBean bean;
        /**
         * The result is empty unless patient_name is available. A sex, an age above zero and a
         * non-zero month part are each added when present. For example, name "张三", age "30" and
         * age_month "30,6" give "张三,<sex>,30岁6个月".
         */
        public String getPatientInfo() {
            String patientInfo = "";
            if (CheckUtils.isAvailable(bean.patient_name)) {
                patientInfo = SafeValueUtils.getString(bean.patient_name);
                if (CheckUtils.isAvailable(bean.patient_sex)) {
                    patientInfo += "," + StringConverter.getSexZH(bean.patient_sex);
                }
                // patient_age must parse as an int, because Integer.parseInt throws
                // NumberFormatException on any other text.
                if (CheckUtils.isAvailable(bean.patient_age) && Integer.parseInt(bean.patient_age) > 0) {
                    patientInfo += "," + bean.patient_age + "岁";
                }
                if (CheckUtils.isAvailable(bean.age_month)) {
                    // Only the second of exactly two comma-separated parts is used, as a month
                    // count. The month count follows "岁" directly when an age was written, and
                    // otherwise starts a new comma-separated part.
                    String[] months = bean.age_month.split(",");
                    if (months.length == 2 && !"0".equals(months[1])) {
                        if (patientInfo.endsWith("岁")) {
                            patientInfo += months[1] + "个月";
                        } else {
                            patientInfo += "," + months[1] + "个月";
                        }
                    }
                }
            }
            return patientInfo;
        }
    }

    /**
     * A submitted order. Sub-orders are nested SubmitItemVMs with isSub set, and they share the
     * same action object.
     */
    public static class SubmitItemVM extends BaseOrdeItemVM {
        public List<SubmitItemVM> subOrderList = new ArrayList<>();
        public boolean isShowPayUrl;
        public boolean isShowCancelOrder;
        /**
         * 是否是子单
         */
        public boolean isSub;

        public ISubmitAction action;

        public SubmitItemVM(GetPrescriptions2.PrescriptionOrderBean bean, ISubmitAction action) {
            this(bean, false,action);
        }

        public SubmitItemVM(GetPrescriptions2.PrescriptionOrderBean bean, boolean isSubModel,ISubmitAction actionIn) {
            this.bean = bean;
            this.action = actionIn;
            this.isSub = isSubModel;
            //待发货,已拆单,已发货,退货中,已退货,退款中,已退款没有支付地址
            boolean isShowPayUrl = "待发货 已拆单 已发货 退货中 已退货 退款中 已退款".contains(SafeValueUtils.getString(bean.statusText));
            // The local variable means "a status without a pay link", so the field is its
            // negation.
            this.isShowPayUrl = !isShowPayUrl;
            List<GetPrescriptions2.PrescriptionOrderBean> subPres = bean.subPres;
            if (CheckUtils.isAvailable(subPres)) {
                for (GetPrescriptions2.PrescriptionOrderBean subPre : subPres) {
                    // This recursion builds the items for the sub-orders' own subPres as well, and
                    // each nested item works out its own flags.
                    subOrderList.add(new SubmitItemVM(subPre, true, action));
                }
            }
            boolean isShowCancelOrder = "审核中 待支付 待发货".contains(SafeValueUtils.getString(bean.statusText));
            //任一子单处于可取消状态时也显示取消订单
            boolean isExistSub = ListUtils.any(subOrderList, it -> {
                return it.getStateText() != null && "审核中 待支付 待发货".contains(it.getStateText());
            });
            this.isShowCancelOrder = isShowCancelOrder || isExistSub;
        }

        public void onClick() {
            action.onShowDetail(this);
        }

        public void onOpenAgain() {
            action.onOpenAgain(this);
        }

        public void onSendToPatient() {
            action.onShareSendPatient(this);
        }

        public void onCancelOrder() {
            action.onCancel(this);
        }

        /**
         * Returns true, which is the value Android long-click handlers use to mark an event as
         * consumed.
         */
        public boolean onLongClick() {
            action.onLongClick(this);
            return true;
        }

        public String getStateText() {
            return bean.statusText;
        }

        public String getTimeShow() {
            return "开方时间:" + bean.created_at;
        }

        public String getSubOrderNumberShow() {
            return "子订单编号：" + bean.id;
        }

        public String getOrderNumberShow() {
            return "处方编号：" + bean.id;
        }

        /**
         * Lists only the non-zero counts, joined by commas. For example, 12 herbs, 0 medicines and
         * 2 products give "处方：草药12味,养生方2件". With all counts at zero the result is just "处方：".
         */
        public String getMedicineShow() {
            StringBuilder sb = new StringBuilder();
            int herbCount = bean.herb_count;
            if (herbCount > 0) {
                sb.append(String.format(Locale.CHINA, "草药%d味", herbCount));
            }
            if (bean.medicine_count > 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(String.format(Locale.CHINA, "成药%d件", bean.medicine_count));
            }
            if (bean.product_count > 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(String.format(Locale.CHINA, "养生方%d件", bean.product_count));
            }
            return "处方：" + sb.toString();
        }

        public String getTotalPrice() {
            return "合计：¥" + bean.total_price;
        }
    }

    /**
     * A draft order. It has no sub-orders and no state of its own beyond its bean.
     */
    public static class DraftItemVM extends BaseOrdeItemVM {
        public IDraftAction action;

        public DraftItemVM(GetPrescriptions2.PrescriptionOrderBean bean, IDraftAction action) {
            this.bean = bean;
            this.action = action;
        }
        public String getOrderNumberShow() {
            return "处方编号：" + bean.id;
        }
        public void onDelete() {
            action.onDelete(this);
        }
        public void onEdit() {
            action.onEdit(this);
        }
        public void onClick() {
            action.onEdit(this);
        }
        public boolean onLongClick() {
            action.onLongClick(this);
            return true;
        }

        public String getStateText() {
            return bean.statusText;
        }

        public String getTimeShow() {
            return "开方时间:" + bean.created_at;
        }

        /**
         * Same formatting as SubmitItemVM.getMedicineShow.
         */
        public String getMedicineShow() {
            StringBuilder sb = new StringBuilder();
            int herbCount = bean.herb_count;
            if (herbCount > 0) {
                sb.append(String.format(Locale.CHINA, "草药%d味", herbCount));
            }
            if (bean.medicine_count > 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(String.format(Locale.CHINA, "成药%d件", bean.medicine_count));
            }
            if (bean.product_count > 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(String.format(Locale.CHINA, "养生方%d件", bean.product_count));
            }
            return "处方：" + sb.toString();
        }

        public String getTotalPrice() {
            return "合计：¥" + bean.total_price;
        }
    }

    /**
     * A shared order whose purchase permission and homepage publishing the user can switch. The
     * displayed text comes from LiveData, so bound views update when the flags change.
     */
    public static class SecreteItemVM extends BaseOrdeItemVM {
        //能否购买
        public MutableLiveData<Boolean> isAllow;
        /**
         * isAllow is assigned inside this initializer. It must stay declared before state, which
         * maps it, and field initializers run before the constructor body, so resetStateShow can
         * already call setValue on it. btnText names the action the button would take, so it is
         * the opposite of state: with isAllow true, state reads "允许购买" and btnText reads "禁止购买".
         */
        public LiveData<String> btnText = Transformations.map(isAllow = DiffLiveData.createNotEquals(), input -> {
            return !SafeValueUtils.toBool(input) ? "允许购买" : "禁止购买";
        });
        public LiveData<String> state = Transformations.map(isAllow, input -> {
            return SafeValueUtils.toBool(input) ? "允许购买" : "禁止购买";
        });
        //是否发布到主页
        public boolean penddingPublish;
        public MutableLiveData<Boolean>  isPublish;
        /**
         * isPublish is created inside this initializer for the same ordering reason as isAllow.
         * The button offers to publish when isPublish is false and to remove when it is true.
         */
        public LiveData<String> publishToHomepageBtn = Transformations.map(isPublish = DiffLiveData.createNotEquals(), input -> !SafeValueUtils.toBool(input) ? "发布到主页" : "从主页移除");

        public ISecreteAction action;

        /**
         * Sets both displayed flags from the bean before action is assigned. penddingPublish
         * starts out equal to the published state.
         */
        public SecreteItemVM(GetPrescriptions2.PrescriptionOrderBean bean, ISecreteAction action) {
            this.bean = bean;
            resetStateShow();
            resetPublishStateShow();
            this.action = action;
            penddingPublish = "Y".equals(bean.is_publish_home) ;
        }

        public void onClick() {
            action.onShowDetail(this);
        }

        /**
         * Records the opposite of the shown state as the requested one and reports it. isPublish
         * itself stays unchanged until resetPublishStateShow reads the bean again.
         */
        public void onPublishToHomeClick(){
            penddingPublish = !SafeValueUtils.getBool(isPublish);
            action.onPublishToHomepage(this);
        }

        public void onOpenAgain() {
            action.onOpenAgain(this);
        }
        public void onDelete() {
            action.onDelete(this);
        }
        public boolean onLongClick() {
            action.onLongClick(this);
            return true;
        }

        /**
         * Changes only the local flag. The observer attached in appendSharedItems forwards the
         * item to onSecreteStateChange subscribers.
         */
        public void toggleAllowPurchase() {
            isAllow.setValue(!SafeValueUtils.getBool(isAllow));
        }

        /**
         * A bean.state of "SecretPr" means purchase is allowed. Any other value, including null,
         * means it is not. Calling this after a failed request puts the display back to the bean's
         * state.
         */
        public void resetStateShow(){
            isAllow.setValue("SecretPr".equals(bean.state));
        }

        public void resetPublishStateShow(){
            isPublish.setValue("Y".equals(bean.is_publish_home));
        }
        public String getTimeShow() {
            return "开方时间:" + bean.created_at;
        }

        public String getFunctionShow() {
            return "功效：" + SafeValueUtils.getString(bean.effect);
        }

        public String getTotalPrice() {
            return "合计（不含运费）：¥" + bean.total_price;
        }

        public String getPurchaseShow() {
            // The sales count is converted with SafeValueUtils.toInt before being formatted with
            // %d.
            return String.format(Locale.CHINA, "已购份数：%d份", SafeValueUtils.toInt(bean.sales_num));
        }
        public String getOrderNumberShow() {
            return "订单编号：" + bean.id;
        }

    }

    /**
     * Implemented by the submitAction field of the enclosing view model, which passes each call on
     * to a private event stream.
     */
    public interface ISubmitAction {
        void onOpenAgain(SubmitItemVM item);

        void onShareSendPatient(SubmitItemVM item);

        void onShowDetail(SubmitItemVM item);

        void onCancel(SubmitItemVM item);

        void onLongClick(SubmitItemVM item);
    }
    
    /**
     * Implemented by the draftAction field. DraftItemVM calls onEdit both for a plain click and
     * for its edit control.
     */
    public interface IDraftAction {
        void onDelete(DraftItemVM item);
        
        void onEdit(DraftItemVM item);

        void onLongClick(DraftItemVM item);

    }

    /**
     * Implemented by the secreteAction field. Only onDelete reaches the host through the public
     * deleteItem.
     */
    public interface ISecreteAction {
        void onOpenAgain(SecreteItemVM item);

        void onShowDetail(SecreteItemVM item);

        void onPublishToHomepage(SecreteItemVM item);
        void onDelete(SecreteItemVM item);
        void onLongClick(SecreteItemVM item);
    }
}
