/*
 * Splits an inquiry preview into patient info, disease description, body problems, and tongue and
 * face pictures. Each entry is a _$Bean that pairs a name with a loosely typed value. toString
 * joins the four parts; among the nested preview beans only _$Bean overrides toString, so the
 * other three print as class name and hash code.
 */
package com.kw13.app.model.response;

import java.util.HashMap;

public class GetInquiryDetail {


    public PatientInfoPreviewBean patient_info_preview;
    public DiseaseDescribePreviewBean disease_describe_preview;
    /**
     * Keyed by Integer, so the incoming keys must parse as integers. HashMap iteration order need
     * not follow key order.
     */
    public HashMap<Integer, _$Bean> body_problem_preview;
    public TongueFacePicturePreviewBean tongue_face_picture_preview;


    @Override
    public String toString() {
        return "GetInquiryDetail{" +
                "patientInfoPreview=" + patient_info_preview +
                ", diseaseDescribePreview=" + disease_describe_preview +
                ", bodyProblemPreview=" + body_problem_preview +
                ", tongueFacePicturePreview=" + tongue_face_picture_preview +
                '}';
    }


    public static class PatientInfoPreviewBean {
        public _$Bean name;
        public _$Bean sex;
        public _$Bean age;
        public _$Bean phone;
        public _$Bean allergy_history;
        public _$Bean lifestyle;
        public _$Bean previous_case;


    }

    public static class DiseaseDescribePreviewBean {
        public _$Bean main_symptoms;
        public _$Bean pulse_number;
    }

    public static class TongueFacePicturePreviewBean {
        public _$Bean tongue_picture;
        public _$Bean face_picture;
        public _$Bean laboratory_sheet_picture;
    }

    public static class _$Bean {
        /**
         * value is an Object whose runtime type depends on the incoming data, so callers must
         * check it before casting.
         */
        public Object value;
        public String name;

        @Override
        public String toString() {
            return "_$Bean{" +
                    "name='" + name + '\'' +
                    ", value=" + value +
                    '}';
        }
    }

}
