/*
 * Describes one product entry: a code, a start and end date, and a number, all as text. It is
 * nested once inside ProductList.
 */
package com.belvenix.zyborder.entitys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 酒店订单中的房型
 */
@XStreamAlias("product")
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;
	private String productCode;
	/**
	 * startDate and endDate are strings with no check that start comes before end.
	 */
	private String startDate;
	private String endDate;
	/**
	 * number is text, so a value like "2" must be parsed by the caller before use.
	 */
	private String number;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
