package com.kw13.app.model.response;

import com.kw13.app.model.bean.DoctorBean;
import com.kw13.lib.model.ILogin;

public class Login implements ILogin {

	public String token;
	public DoctorBean doctor;

	public void setToken(String token) {
		this.token = token;
	}


	/**
	 * Reads doctor.id directly, so doctor must be set before this is called.
	 */
	@Override
	public String getUserId() {
		return doctor.id;
	}

	@Override
	public DoctorBean getUser() {
		return doctor;
	}

	@Override
	public String getToken() {
		return token;
	}

	public void setDoctor(DoctorBean doctor) {
		this.doctor = doctor;
	}
}
