/*
 * Response for a prescription list page: a list of prescription orders plus a CountBean that
 * tallies orders as today, yesterday and others.
 */
package com.kw13.app.model.response;

import java.util.List;

public class GetPrescriptionList {

	public CountBean count;
	public List<GetPrescriptions2.PrescriptionOrderBean> prescriptions;
	

	
	public CountBean getCount() {
		return count;
	}

	public List<GetPrescriptions2.PrescriptionOrderBean> getPrescriptions() {
		return prescriptions;
	}

	public void setCount(CountBean count) {
		this.count = count;
	}

	public void setPrescriptions(List<GetPrescriptions2.PrescriptionOrderBean> prescriptions) {
		this.prescriptions = prescriptions;
	}

	public static class CountBean {
		public int today;
		public int yesterday;
		public int others;
		

		/**
		 * Prints the three tallies for logging, e.g. CountBean{today=2, yesterday=0, others=5}.
		 */
		@Override
		public String toString() {
			return "CountBean{" +
			"today=" + today +
			", yesterday=" + yesterday +
			", others=" + others +
			'}';
		}
	}

}
