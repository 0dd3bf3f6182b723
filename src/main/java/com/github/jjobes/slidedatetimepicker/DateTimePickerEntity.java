package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * The picked dates, posted on EventBus when the dialog closes; all fields are null after cancel.
 */
public class DateTimePickerEntity {

	private Date date;
	private String dateStr;
	private Date endDate;
	private String endDateStr;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}
}
