/*
 * Wraps a list of MedicineBean items. Its getter and setter hand out and replace the same list
 * reference.
 */
package com.kw13.app.model.response;

import com.kw13.app.model.bean.MedicineBean;

import java.util.List;

public class GetMedicines {
    public List<MedicineBean> medicines;

    public List<MedicineBean> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<MedicineBean> medicines) {
        this.medicines = medicines;
    }

}
