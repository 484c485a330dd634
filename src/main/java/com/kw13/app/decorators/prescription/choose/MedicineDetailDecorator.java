/*
 * Shows the detail screen for one medicine. onViewCreated reads the CheckMedicine passed as
 * "obj_arguments", sets the title from the fields it holds, prepares the list and requests details
 * from the server. The response holds two-item lists of label and text. Those with text are added
 * in a fixed order to detailList for the adapter, while the image, name and pinyin entries fill
 * the header views. start turns an IMedicine into a CheckMedicine and opens the "medicine/detail"
 * route with it.
 */
package com.kw13.app.decorators.prescription.choose;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.IMedicine;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.inquiry.GetMedicalDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class MedicineDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    @BindView(R.id.medicine_img_show)
    public ImageView ivMedicineImg;   //药物图片展示

    @BindView(R.id.big_title_show)
    public TextView tvBigTitle;        //药物中文名展示

    @BindView(R.id.pinyin_show)
    public TextView tvPinyin;        //药物拼音展示

    @BindView(R.id.function_layout)
    public View functionLayout;

    @BindView(R.id.function_show)
    public TextView tvFunction;         //主治展示

    @BindView(R.id.desc_recycle)
    public WholeShowRV rvDesc;


    public int medicineId;
    /**
     * Set from the bundle in onViewCreated; its id is read right after without a null check.
     */
    public CheckMedicine medicine;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Bundle bundle = getBundleArgs();
        medicine = (CheckMedicine) bundle.getSerializable("obj_arguments");
        medicineId = medicine.id;

        String titleShow;

        // The title depends on the fields present. A special slicing name, set only by fromHerb,
        // gives 中药材. An enterprise, set only by fromMedicine, gives 成药. Anything else gives 养生方,
        // which covers Cpm records and herbs without special slicing.
        if (CheckUtils.isAvailable(medicine.specialSlicesMethodName)) {
            titleShow = "中药材";
        } else if (CheckUtils.isAvailable(medicine.enterprise)) {
            titleShow = "成药";
        } else {
            titleShow = "养生方";
        }

        getDecorators().setTitle(titleShow);
        initDescList();
        loadMedicineDetail();
    }

    /**
     * Rows collected by addDetail in the order the onSuccess calls make; the adapter is given this
     * same list.
     */
    public ArrayList<List<String>> detailList = new ArrayList<>();
    public UniversalRVAdapter<List<String>> adapter;

    private void initDescList() {
        rvDesc.setLayoutManager(new LinearLayoutManager(getDecorated()));
        adapter = new UniversalRVAdapter<List<String>>(getDecorated(), R.layout.item_medicine_detail) {
            @Override
            public void onCreateViewHolder(UniversalRVVH holder, int viewType) {
                super.onCreateViewHolder(holder, viewType);

            }

            @Override
            public void onBindViewHolder(UniversalRVVH holder, List<String> item, int position) {


                // Two-character labels get two em spaces between their characters, e.g. "用法"
                // becomes "用&emsp;&emsp;法", so they line up with four-character labels. The label
                // is rendered as HTML.
                String title = item.get(0);
                if (title.length() == 2) {
                    title = title.substring(0, 1) + "&emsp;&emsp;" + title.substring(1, 2);
                }

                String content = item.get(1);

                // The label is wrapped in 【】 and set as HTML so that the em-space entities render;
                // title_show comes from the library's R.
                holder.setHtmlText(com.zenlenix.R.id.title_show, "【" + title + "】");
                // Content longer than 30 characters is shown below the label, and shorter content
                // to its right, so exactly one of the two views is visible.
                if (SafeValueUtils.getString(content).length() > 30) {
                    holder.setVisible(R.id.right_content_show, false);
                    holder.setVisible(R.id.below_content_show, true);
                    holder.setText(R.id.below_content_show, content);
                } else {
                    holder.setVisible(R.id.right_content_show, true);
                    holder.setVisible(R.id.below_content_show, false);
                    holder.setText(R.id.right_content_show, content);
                }
            }
        };

        rvDesc.setAdapter(adapter);
    }

    private void addDetail(List<String> detail) {
        // Keeps only exactly two-item lists whose text passes CheckUtils.isAvailable, e.g. a
        // one-item list or a pair with empty text is dropped.
        if (CheckUtils.isAvailable(detail) && detail.size() == 2 && CheckUtils.isAvailable(detail.get(1))) {
            detailList.add(detail);
        }
    }

    private boolean isCpmMedicine() {
        return CpmBean.class.getSimpleName().equals(medicine.clzName);
    }


    private void loadMedicineDetail() {

        // A non-empty enterprise means the record came from fromMedicine and is fetched as
        // "medicines"; all other records, herbs included, are fetched as "cpms".
        String type = CheckUtils.isAvailable(medicine.enterprise) ? "medicines" : "cpms";
        // The loading indicator is hidden in both onSuccess and onError.
        showLoading();
        DoctorHttp.api()
                .getMedicalDetail(medicineId, type)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetMedicalDetailInfo>() {
                    @Override
                    public void onSuccess(GetMedicalDetailInfo getMedicalDetailInfo) {
                        hideLoading();

                        GetMedicalDetailInfo.DetailBean detail = getMedicalDetailInfo.detail;

                        // The order of these calls is the order in which the rows appear on
                        // screen.
                        addDetail(detail.common_name);   //别名
                        addDetail(detail.component);    //组成
                        addDetail(detail.function);    //功能
                        addDetail(detail.character);    //性状
                        addDetail(detail.usage);    //用法
                        addDetail(detail.notes);    //注意事项
                        addDetail(detail.drug_interaction);    //药物相互作用
                        addDetail(detail.standard);    //规格
                        addDetail(detail.storage);    //贮藏
                        addDetail(detail.packageX);    //包装
                        addDetail(detail.valid_period);    //有效期
                        addDetail(detail.executive_standard);  //执行标准
                        addDetail(detail.approval_num);    //批准文号
                        addDetail(detail.merchant);    //生产厂商
                        addDetail(detail.taboo);    //禁忌
                        addDetail(detail.adverse_reactions);    //不良反应

                        // The adapter gets the list after every row is added, so one
                        // notifyDataSetChanged redraws it all.
                        adapter.setData(detailList);
                        adapter.notifyDataSetChanged();

                        //图片
                        if (CheckUtils.isAvailable(detail.image) && detail.image.size() > 1 && CheckUtils.isAvailable(detail.image.get(1))) {
                            // The image is the second entry of detail.image, which the condition
                            // requires to exist and be available; any shorter or empty list hides
                            // the image view.
                            ImageHelper.loadInto(ivMedicineImg, getMedicalDetailInfo.detail.image.get(1));
                        } else {
                            ivMedicineImg.setVisibility(View.GONE);

                        }


                        //药标题
                        if (CheckUtils.isAvailable(detail.name) && detail.name.size() == 2) {
                            // Name and pinyin change the header only when the list has exactly two
                            // entries; otherwise the layout's own text stays.
                            ViewUtils.setText(tvBigTitle, detail.name.get(1));
                        }

                        //药品拼音
                        if (CheckUtils.isAvailable(detail.pinyin) && detail.pinyin.size() == 2) {
                            ViewUtils.setText(tvPinyin, detail.pinyin.get(1));
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list stays empty after an error; only the loading indicator is
                        // dismissed here.
                        super.onError(e);
                        hideLoading();

                    }
                });
    }


    public static void start(Context context, IMedicine medicine) {
        // The medicine is first turned into a serializable CheckMedicine so that it can travel
        // with the navigation and be read back in onViewCreated.
        IntentUtils.gotoActivity(context, "medicine/detail", CheckMedicine.fromIMedcine(medicine));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medicine_detail;
    }
}
