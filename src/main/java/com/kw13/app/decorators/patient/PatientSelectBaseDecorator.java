/*
 * Base for patient-picker screens built on paged refresh and load. getListFrom takes each page's
 * list and keeps load-more on while currentPage is below lastPage. The first page replaces the
 * adapter's rows and later pages are appended, both after dropping patients with an empty id. The
 * lazily created adapter binds each row and passes a tapped row's patient to selectPatient. Every
 * selectPatient overload ends in selectPatient(Intent), which sets RESULT_OK and finishes, so
 * subclasses only choose the extras the caller reads.
 */
package com.kw13.app.decorators.patient;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.utils.SafeValueUtils;
import com.kw13.app.R;
import com.kw13.app.binding.ImageViewAttrAdapter;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.response.GetPatientList;
import com.kw13.lib.decorators.RefreshLoadBaseDecorator;
import com.kw13.lib.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;

public abstract class PatientSelectBaseDecorator extends RefreshLoadBaseDecorator<GetPatientList, PatientBean> {
    /**
     * Created once in getAdapter; initListShow, appendListShow and clearListShow use it directly,
     * so getAdapter must have run before them.
     */
    public UniversalRVAdapter<PatientBean> patientAdapter;

    @Override
    public void initListShow(List<PatientBean> data) {
        // This first-page path and appendListShow for later pages both go through
        // filterValidPatients.
        patientAdapter.setData(filterValidPatients(data));
        patientAdapter.notifyDataSetChanged();
    }

    private List<PatientBean> filterValidPatients(List<PatientBean> patients) {
        //过滤掉 id 为空的患者
        List<PatientBean> list = new ArrayList<>();
        for (PatientBean bean : patients) {
            if (!TextUtils.isEmpty(bean.getId())) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void appendListShow(List<PatientBean> data) {
        // The old count is read before adding, so the inserted range starts at the previous end.
        // For example, 20 existing rows plus 5 valid patients notifies positions 20 to 24.
        int position = patientAdapter.getItemCount();
        List<PatientBean> validPatients = filterValidPatients(data);
        patientAdapter.addData(validPatients);
        // The filtered size is used, so dropped patients are not counted in the range.
        patientAdapter.notifyItemRangeInserted(position, validPatients.size());
    }

    @Override
    public void clearListShow() {
        patientAdapter.clearData();
        patientAdapter.notifyDataSetChanged();
    }

    @Override
    public List<PatientBean> getListFrom(GetPatientList response) {
        // For example, page 2 of 3 keeps load-more on, while page 3 of 3 turns it off.
        getDecorators().canLoadMore(response.currentPage < response.lastPage);
        return response.list;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Reusing the one instance keeps the rows already loaded when getAdapter is called again.
        if (patientAdapter == null) {
            patientAdapter = new UniversalRVAdapter<PatientBean>(getActivity(), R.layout.item_patient_select) {
                @Override
                public void onCreateViewHolder(UniversalRVVH rv, int position) {
                    super.onCreateViewHolder(rv, position);
                    // The click listener is attached once when the holder is created, not on every
                    // bind.
                    rv.setOnClickListener(v -> getHoldItem(rv));
                }

                @Override
                public void onBindViewHolder(UniversalRVVH rv, PatientBean item, int position) {
                    // Binding delegates to the outer method so subclasses can override it.
                    PatientSelectBaseDecorator.this.onBindViewHolder(rv, item, position);
                }
            };
        }
        return patientAdapter;
    }

    public void onBindViewHolder(UniversalRVVH rv, PatientBean item, int position) {
        // set avatar
        ImageView imgAvatar = (ImageView) rv.getView(R.id.imgAvatar);
        ImageViewAttrAdapter.INSTANCE.loadCircleImage(imgAvatar, item.avatar,
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_patient_default));
        rv.setText(R.id.tvPatientName, handleLongName(item.name));

        final StringBuilder sb = new StringBuilder();
        // Any value other than "M", including null, is shown as female.
        if ("M".equals(item.sex))
            sb.append("男");
        else
            sb.append("女");

        // The age text is appended directly after the sex character with no separator.
        rv.setText(com.kw13.lib.R.id.tvPatientInfo, sb.append(StringConverter.formatToAge(item.age_month)).toString());
        rv.setText(R.id.tvPatientPhoneNumber, item.phone);
    }

    public String handleLongName(String string) {
        String preString = SafeValueUtils.getString(string);
        // The length is checked on the null-safe copy. A 7-character name keeps its first 4
        // characters plus "...", while a 4-character name is returned unchanged.
        if (preString.length() > 4) {
            return string.substring(0, 4) + "...";
        }
        return string;
    }

    public void getHoldItem(UniversalRVVH rv) {
        // The cast selects the selectPatient(PatientBean) overload out of the four.
        rv.getItem(patientAdapter, (rx.functions.Action1<PatientBean>) this::selectPatient);
    }

    /**
     * Group ids go under "groups" next to the patients under "patients"; the caller reads both
     * from the same Intent.
     */
    public void selectPatient(ArrayList<PatientBean> patients, ArrayList<Integer> groupIds) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("patients", patients);
        intent.putIntegerArrayListExtra("groups", groupIds);

        selectPatient(intent);
    }

    public void selectPatient(PatientBean patient) {
        Intent intent = new Intent();
        intent.putExtra("patient", patient);

        selectPatient(intent);
    }

    public void selectPatient(ArrayList<PatientBean> patients) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("patients", patients);

        selectPatient(intent);
    }

    /**
     * The caller receives RESULT_OK with whichever extras the overload set: "patient", or
     * "patients" with optional "groups".
     */
    public void selectPatient(Intent intent) {
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
