package com.kw13.app.model.response;

import com.kw13.app.model.MessageBean;
import com.kw13.app.model.bean.PatientBean;

import java.util.List;

/**
 * A chat with a patient: the patient, the messages (msg in the assistant's chat), the ids of the
 * messages the patient has not read, whether the patient is blacklisted ("Y"/"N"), the phone chat
 * state, the video call id and the text the assistant is composing.
 */
public class GetPatientChat {
    public PatientBean patient;
    public List<MessageBean> messages;
    public List<MessageBean> msg;
    public List<Integer> patient_unread;
    public String blacklisted;
    public String exists_phone_chat;
    public String phone_chat;
    public int facetime_id;
    public String current_chat_text;
    /** The patient's pending appointment request, if any (answered by its id). */
    public ApplyAppointment apply_appointment;

    public static class ApplyAppointment {
        public int id;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public List<MessageBean> getMessages() {
        return messages;
    }
}
