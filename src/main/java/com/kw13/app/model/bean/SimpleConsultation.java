package com.kw13.app.model.bean;

/**
 * Every flag is a String, not a boolean. is_agree_and_conf_revisit uses "1" for agree and "0" for
 * refuse, so compare string values.
 */
public class SimpleConsultation {
    public String is_diabetes;//糖尿病
    public String is_malaise;//全身不适
    public String is_myocardial_ischemia;//心肌缺血
    public String revisit_upload;//如果复诊上传

    public String is_profession_fitting;// 是否戴了不合适的假牙
    public String gestation_lactation;//是否处于孕期或哺乳期
    public String is_hypertension;//高血压
    public String is_ear_surgery;//耳部手术
    public String is_inform_informed_letter;//告知知情同意书
    public String is_inform_indications;//告知检查适应症
    public String is_agree_and_conf_revisit;//是否同意并且确定复诊？"1": "确认并且同意","0": "不同意"
    public String is_revisit;//是否复诊
    public String is_ear_fluid_flow;
    public String is_inform_adverse;//告知患者检查的不良反应
    public String is_fever;//发烧
    public String drug_allergy;
}
